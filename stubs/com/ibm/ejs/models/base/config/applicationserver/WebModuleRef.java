// Stand-in for the server configuration model's reference to an installed web module.
package com.ibm.ejs.models.base.config.applicationserver;

public class WebModuleRef
{
  protected String uri;

  public String getUri() { return uri; }
}
