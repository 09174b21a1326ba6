/*
 * Adds an application archive name and a module archive name to the server runtime command, for
 * subclasses to pass to the admin service; a null application means every application.
 * addTargetObjects appends the two names after the base class's six target objects, so in
 * getResult they take slots 6 and 7. That pushes the exception and access result to 8 and 9, which
 * the overridden getters report.
 */
package com.ibm.websphere.install.commands;

import com.ibm.ejs.models.base.config.applicationserver.ApplicationServer;
import com.ibm.ejs.models.base.config.applicationserver.Domain;
import com.ibm.ejs.models.base.config.applicationserver.Node;

import java.util.Vector;

/**
 * The base of the runtime commands that act on an application and/or one of its modules. A null
 * application means every application.
 */
public abstract class ApplicationsCmd extends ServerRuntimeCmd
{
  /**
   * Fixed result slots: application 6, module 7, exception 8, access result 9.
   */
  public static final int boundExceptionResultNo = 8;
  public static final int accessResultNo = 9;

  protected String _applicationArchive;
  protected String _moduleArchive;

  public ApplicationsCmd(Domain domain, Node node, ApplicationServer server, String applicationArchive, String moduleArchive)
  {
    super(domain, node, server);
    _applicationArchive = applicationArchive;
    _moduleArchive = moduleArchive;
  }

  public ApplicationsCmd(String configFile, boolean alreadyLocalized, String nodeName, String serverName, String applicationArchive, String moduleArchive)
  {
    super(configFile, alreadyLocalized, nodeName, serverName);
    _applicationArchive = applicationArchive;
    _moduleArchive = moduleArchive;
  }

  public ApplicationsCmd(String dbHostName, Integer dbPortNo, String applicationArchive, String moduleArchive)
  {
    super(dbHostName, dbPortNo);
    _applicationArchive = applicationArchive;
    _moduleArchive = moduleArchive;
  }

  public int getExceptionResultNo()
  {
    return boundExceptionResultNo;
  }

  public int getAccessResultNo()
  {
    return accessResultNo;
  }

  /**
   * super must run first so the six base targets keep slots 0 to 5.
   */
  public void addTargetObjects(Vector targetObjects)
  {
    super.addTargetObjects(targetObjects);
    targetObjects.addElement(_applicationArchive);
    targetObjects.addElement(_moduleArchive);
  }
}
