/*
 * Stops an application and/or module on a running server, mirroring StartApplicationsCmd. execute,
 * inherited from ServerRuntimeCmd, resolves the admin service's host and port, and basicExecute
 * sends stopWeb with the application and module names, where a null application stands for every
 * application. A refused request leaves a ProcessOpException as the bound exception at result slot
 * 8, beside the access result at slot 9.
 */
package com.ibm.websphere.install.commands;

import com.ibm.ejs.models.base.config.applicationserver.ApplicationServer;
import com.ibm.ejs.models.base.config.applicationserver.Domain;
import com.ibm.ejs.models.base.config.applicationserver.Node;
import com.ibm.ejs.sm.util.debug.DrAccessResult;
import com.ibm.ejs.sm.util.debug.DrClientAccessor;
import com.ibm.ejs.sm.util.process.exception.ProcessOpException;

/**
 * Stops an application and/or module through stopWeb.
 */
public class StopApplicationsCmd extends ApplicationsCmd
{
  public StopApplicationsCmd(Domain domain, Node node, ApplicationServer server, String applicationArchive, String moduleArchive)
  {
    super(domain, node, server, applicationArchive, moduleArchive);
  }

  /**
   * Passes alreadyLocalized as false, so the configuration path is normalized before it is loaded.
   */
  public StopApplicationsCmd(String configFile, String nodeName, String serverName, String applicationArchive, String moduleArchive)
  {
    // Defaults alreadyLocalized to false.
    this(configFile, false, nodeName, serverName, applicationArchive, moduleArchive);
  }

  public StopApplicationsCmd(String configFile, boolean alreadyLocalized, String nodeName, String serverName, String applicationArchive, String moduleArchive)
  {
    super(configFile, alreadyLocalized, nodeName, serverName, applicationArchive, moduleArchive);
  }

  /**
   * With a port given, no configuration is read and the host is used as passed.
   */
  public StopApplicationsCmd(String dbHostName, Integer dbPortNo, String applicationArchive, String moduleArchive)
  {
    super(dbHostName, dbPortNo, applicationArchive, moduleArchive);
  }

  public String getLabel()
  {
    return "Stop Applications and Modules";
  }

  public String getDescription()
  {
    return "Stop applications and/or modules.";
  }

  public DrAccessResult basicExecute(DrClientAccessor accessor)
  {
    DrAccessResult result = accessor.stopWeb(_applicationArchive, _moduleArchive);

    // On failure any earlier bound exception is replaced. The access result is still returned to
    // the caller.
    if (!result.allowMethodProcessing())
    {
      _boundException = new ProcessOpException("Failed to perform stop.");
    }

    return result;
  }
}
