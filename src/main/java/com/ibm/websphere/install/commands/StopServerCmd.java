/*
 * Stops a running server. execute, from ServerRuntimeCmd, finds its admin service and passes an
 * accessor to basicExecute, which calls stopServer. This class keeps the base result slots, so the
 * exception sits at 6 and the access result at 7.
 */
package com.ibm.websphere.install.commands;

import com.ibm.ejs.models.base.config.applicationserver.ApplicationServer;
import com.ibm.ejs.models.base.config.applicationserver.Domain;
import com.ibm.ejs.models.base.config.applicationserver.Node;
import com.ibm.ejs.sm.util.debug.DrAccessResult;
import com.ibm.ejs.sm.util.debug.DrClientAccessor;
import com.ibm.ejs.sm.util.process.exception.ProcessOpException;

/**
 * Stops a running server through stopServer.
 */
public class StopServerCmd extends ServerRuntimeCmd
{
  public StopServerCmd(String configFile, String nodeName, String serverName)
  {
    super(configFile, nodeName, serverName);
  }

  public StopServerCmd(String configFile, boolean alreadyLocalized, String nodeName, String serverName)
  {
    super(configFile, alreadyLocalized, nodeName, serverName);
  }

  public StopServerCmd(Domain domain, Node node, ApplicationServer server)
  {
    super(domain, node, server);
  }

  public StopServerCmd(String dbHostName, Integer dbPortNo)
  {
    super(dbHostName, dbPortNo);
  }

  public String getLabel()
  {
    return "Stop Server";
  }

  public String getDescription()
  {
    return "Stops a running server.";
  }

  public DrAccessResult basicExecute(DrClientAccessor accessor)
  {
    DrAccessResult result = accessor.stopServer();

    // A refused request records a ProcessOpException but still returns the access result, so both
    // slots can be filled.
    if (!result.allowMethodProcessing())
    {
      _boundException = new ProcessOpException("Failed to stop the server.");
    }

    return result;
  }
}
