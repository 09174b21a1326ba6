/*
 * Asks a running server, through a DrClientAccessor, for the state of an application archive and a
 * module archive, with a limited flag that narrows the query. The flag fixed at construction is
 * passed to the accessor call and is also appended to the target objects. A failed access is
 * recorded as a bound exception while the access result is still handed back.
 */
package com.ibm.websphere.install.commands;

import com.ibm.ejs.models.base.config.applicationserver.ApplicationServer;
import com.ibm.ejs.models.base.config.applicationserver.Domain;
import com.ibm.ejs.models.base.config.applicationserver.Node;
import com.ibm.ejs.sm.util.debug.DrAccessResult;
import com.ibm.ejs.sm.util.debug.DrClientAccessor;
import com.ibm.ejs.sm.util.process.exception.ProcessOpException;

import java.util.Vector;

public class GetApplicationStatesCmd extends ApplicationsCmd
{
  /**
   * Passed unchanged to getStatesWeb as its limited argument, and appended as a Boolean after the
   * inherited target objects.
   */
  protected boolean _limited;

  /**
   * getExceptionResultNo and getAccessResultNo return the last two of these three numbers.
   */
  public static final int limitedResultNo = 8;
  public static final int boundExceptionResultNo = 9;
  public static final int accessResultNo = 10;

  public GetApplicationStatesCmd(Domain domain, Node node, ApplicationServer server, String applicationArchive, boolean limited, String moduleArchive)
  {
    super(domain, node, server, applicationArchive, moduleArchive);
    _limited = limited;
  }

  public GetApplicationStatesCmd(String configFile, String nodeName, String serverName, String applicationArchive, boolean limited, String moduleArchive)
  {
    // Same as the next constructor with alreadyLocalized passed as false.
    this(configFile, false, nodeName, serverName, applicationArchive, limited, moduleArchive);
  }

  public GetApplicationStatesCmd(String configFile, boolean alreadyLocalized, String nodeName, String serverName, String applicationArchive, boolean limited, String moduleArchive)
  {
    super(configFile, alreadyLocalized, nodeName, serverName, applicationArchive, moduleArchive);
    _limited = limited;
  }

  public GetApplicationStatesCmd(String dbHostName, Integer dbPortNo, String applicationArchive, boolean limited, String moduleArchive)
  {
    super(dbHostName, dbPortNo, applicationArchive, moduleArchive);
    _limited = limited;
  }

  public String getLabel()
  {
    return "Get Application and Module States";
  }

  public String getDescription()
  {
    return "Retrieve application and/or module state information.";
  }

  public DrAccessResult basicExecute(DrClientAccessor accessor)
  {
    // The result is returned whether or not the access succeeded, so only the bound exception
    // marks a failure.
    DrAccessResult result = accessor.getStatesWeb(_applicationArchive, _limited, _moduleArchive);

    // Any earlier bound exception is replaced here, whereas GetServerNamesCmd keeps the first one
    // it has.
    if (!result.allowMethodProcessing())
    {
      _boundException = new ProcessOpException("Failed to retrieve state information.");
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

  public void addTargetObjects(Vector targetObjects)
  {
    super.addTargetObjects(targetObjects);
    // The flag goes after the superclass entries, so it is the last target object; a false flag
    // still adds an element.
    targetObjects.addElement(new Boolean(_limited));
  }
}
