/*
 * Starts an application and/or module on a running server. ServerRuntimeCmd.execute finds the
 * admin service, then calls basicExecute, which asks for startWeb with the two archive names and
 * stores a ProcessOpException when the server refuses. The constructors choose how the service is
 * found: from loaded configuration objects, from a configuration file with node and server names,
 * or straight from a host and port.
 */
package com.ibm.websphere.install.commands;

import com.ibm.ejs.models.base.config.applicationserver.ApplicationServer;
import com.ibm.ejs.models.base.config.applicationserver.Domain;
import com.ibm.ejs.models.base.config.applicationserver.Node;
import com.ibm.ejs.sm.util.debug.DrAccessResult;
import com.ibm.ejs.sm.util.debug.DrClientAccessor;
import com.ibm.ejs.sm.util.process.exception.ProcessOpException;

/**
 * Starts an application and/or module through startWeb.
 */
public class StartApplicationsCmd extends ApplicationsCmd
{
  public StartApplicationsCmd(Domain domain, Node node, ApplicationServer server, String applicationArchive, String moduleArchive)
  {
    super(domain, node, server, applicationArchive, moduleArchive);
  }

  public StartApplicationsCmd(String configFile, String nodeName, String serverName, String applicationArchive, String moduleArchive)
  {
    // Defaults alreadyLocalized to false.
    this(configFile, false, nodeName, serverName, applicationArchive, moduleArchive);
  }

  /**
   * With alreadyLocalized false, the file path has its separators normalized to this JVM's before
   * it is loaded.
   */
  public StartApplicationsCmd(String configFile, boolean alreadyLocalized, String nodeName, String serverName, String applicationArchive, String moduleArchive)
  {
    super(configFile, alreadyLocalized, nodeName, serverName, applicationArchive, moduleArchive);
  }

  /**
   * A non-null port makes execute skip the configuration lookup entirely.
   */
  public StartApplicationsCmd(String dbHostName, Integer dbPortNo, String applicationArchive, String moduleArchive)
  {
    super(dbHostName, dbPortNo, applicationArchive, moduleArchive);
  }

  public String getLabel()
  {
    return "Start Applications and Modules";
  }

  public String getDescription()
  {
    return "Start applications and/or modules.";
  }

  public DrAccessResult basicExecute(DrClientAccessor accessor)
  {
    DrAccessResult result = accessor.startWeb(_applicationArchive, _moduleArchive);

    // On failure any earlier bound exception is replaced. The access result is still returned to
    // the caller.
    if (!result.allowMethodProcessing())
    {
      _boundException = new ProcessOpException("Failed to perform start.");
    }

    return result;
  }
}
