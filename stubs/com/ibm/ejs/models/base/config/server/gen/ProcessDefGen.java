// Stand-in for the server configuration model's process definition: executable, arguments, environment and settings.
package com.ibm.ejs.models.base.config.server.gen;

import com.ibm.etools.emf.ref.EList;

public class ProcessDefGen
{
  protected String executableName;
  protected String commandLineArguments;
  protected String workingDirectory;
  protected EList environment = new EList();
  protected ProcessExecutionGen executionSettings;
  protected OutputRedirectGen ioRedirect;

  public String getExecutableName() { return executableName; }
  public String getCommandLineArguments() { return commandLineArguments; }
  public String getWorkingDirectory() { return workingDirectory; }
  public EList getEnvironment() { return environment; }
  public ProcessExecutionGen getExecutionSettings() { return executionSettings; }
  public OutputRedirectGen getIoRedirect() { return ioRedirect; }
}
