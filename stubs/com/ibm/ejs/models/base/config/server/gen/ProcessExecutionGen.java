// Stand-in for the server configuration model's process execution settings.
package com.ibm.ejs.models.base.config.server.gen;

public class ProcessExecutionGen
{
  protected String runAsUser;
  protected String runAsGroup;
  protected String umask;
  protected Integer processPriority;

  public String getRunAsUser() { return runAsUser; }
  public String getRunAsGroup() { return runAsGroup; }
  public String getUmask() { return umask; }
  public Integer getProcessPriority() { return processPriority; }
}
