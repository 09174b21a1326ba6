/*
 * Fetches the id and full name of a running server through a DrClientAccessor and exposes them as
 * result objects. basicExecute fills the two name fields when the access succeeds, and
 * addResultObjects places them ahead of the inherited results. initializeResults clears them, so a
 * rerun does not report names from an earlier call.
 */
package com.ibm.websphere.install.commands;

import com.ibm.ejs.models.base.config.applicationserver.ApplicationServer;
import com.ibm.ejs.models.base.config.applicationserver.Domain;
import com.ibm.ejs.models.base.config.applicationserver.Node;
import com.ibm.ejs.sm.util.debug.DrAccessResult;
import com.ibm.ejs.sm.util.debug.DrClientAccessor;
import com.ibm.ejs.sm.util.process.exception.ProcessOpException;

import java.util.Vector;

public class GetServerNamesCmd extends ServerRuntimeCmd
{
  /**
   * getExceptionResultNo and getAccessResultNo report the last two of these numbers.
   */
  public static final int serverIdResultNo            = 6;
  public static final int serverFullNameResultNo      = 7;
  public static final int boundExceptionResultNo      = 8;
  public static final int accessResultNo              = 9;

  protected String _serverId;
  protected String _serverFullName;

  public GetServerNamesCmd(String configFile, String nodeName, String serverName)
  {
    super(configFile, nodeName, serverName);
  }

  public GetServerNamesCmd(String configFile, boolean alreadyLocalized, String nodeName, String serverName)
  {
    super(configFile, alreadyLocalized, nodeName, serverName);
  }

  public GetServerNamesCmd(Domain domain, Node node, ApplicationServer server)
  {
    super(domain, node, server);
  }

  public GetServerNamesCmd(String dbHostName, Integer dbPortNo)
  {
    super(dbHostName, dbPortNo);
  }

  public String getLabel()
  {
    return "Get Server Names";
  }

  public String getDescription()
  {
    return "Gets the name information of a running server.";
  }

  public DrAccessResult basicExecute(DrClientAccessor accessor)
  {
    DrAccessResult result = accessor.retrieveServerNames();

    if (result.allowMethodProcessing())
    {
      // The first final result must be a Vector of at least two Strings: index 0 is taken as the
      // server id and index 1 as the full name; a shorter Vector makes elementAt throw.
      Vector finalResult = (Vector) result.finalResultAt(0);
      _serverId = (String) finalResult.elementAt(0);
      _serverFullName = (String) finalResult.elementAt(1);
    }
    else if (_boundException == null)
    {
      // A failed access keeps any exception already bound and only creates one when none exists.
      _boundException = new ProcessOpException("Failed to retrieve server names.");
    }

    return result;
  }

  public int getExceptionResultNo()
  {
    return boundExceptionResultNo;
  }

  public int getAccessResultNo()
  {
    return accessResultNo;
  }

  public void addResultObjects(Vector resultObjects)
  {
    // The two names go before the superclass entries, so they are the first two result objects;
    // after a failed access they are still added, as null if initializeResults ran first.
    resultObjects.addElement(_serverId);
    resultObjects.addElement(_serverFullName);

    super.addResultObjects(resultObjects);
  }

  public void initializeResults()
  {
    super.initializeResults();
    // Cleared after the superclass reset, so names from a previous execution cannot leak into the
    // next result.
    _serverId = null;
    _serverFullName = null;
  }
}
