// Stand-in for the process utilities' creation parameters: what to run, and how.
package com.ibm.ejs.sm.util.process;

public class CreationParams
{
  protected String executable;
  protected String[] commandLineArgs = new String[0];
  protected String[] environment = new String[0];
  protected String userId;
  protected String groupId;
  protected int umask;
  protected int processPriority;
  protected String[] stdFileNames = new String[3];
  protected String processName;
  protected String workingDirectory;

  public void setExecutable(String executable) { this.executable = executable; }
  public void setCommandLineArgs(String[] args) { this.commandLineArgs = args; }
  public void setEnvironment(String[] environment) { this.environment = environment; }
  public void setUserId(String userId) { this.userId = userId; }
  public void setGroupId(String groupId) { this.groupId = groupId; }
  public void setUmask(int umask) { this.umask = umask; }
  public void setProcessPriority(int priority) { this.processPriority = priority; }
  public void setProcessName(String processName) { this.processName = processName; }
  public void setWorkingDirectory(String directory) { this.workingDirectory = directory; }

  /** Stream 0 is stdin, 1 stdout, 2 stderr; a null name leaves the stream as it is. */
  public void setStdFileName(int stream, String fileName) { stdFileNames[stream] = fileName; }

  public String getExecutable() { return executable; }
  public String[] getCommandLineArgs() { return commandLineArgs; }
  /** Entries of the form "NAME=value". */
  public String[] getEnvironment() { return environment; }
  public String getStdFileName(int stream) { return stdFileNames[stream]; }
  public String getWorkingDirectory() { return workingDirectory; }
}
