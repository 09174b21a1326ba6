// Stand-in for the server configuration model's standard stream redirects.
package com.ibm.ejs.models.base.config.server.gen;

public class OutputRedirectGen
{
  protected String stdinFilename;
  protected String stdoutFilename;
  protected String stderrFilename;

  public String getStdinFilename() { return stdinFilename; }
  public String getStdoutFilename() { return stdoutFilename; }
  public String getStderrFilename() { return stderrFilename; }
}
