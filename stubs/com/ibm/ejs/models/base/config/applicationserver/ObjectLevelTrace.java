// Stand-in for the server configuration model's trace and debug settings.
package com.ibm.ejs.models.base.config.applicationserver;

public class ObjectLevelTrace
{
  protected Boolean enable;
  protected String hostname;
  protected Integer port;
  protected Boolean debug;
  protected String sourcePath;

  public Boolean getEnable() { return enable; }
  public String getHostname() { return hostname; }
  public Integer getPort() { return port; }
  public Boolean getDebug() { return debug; }
  public String getSourcePath() { return sourcePath; }
}
