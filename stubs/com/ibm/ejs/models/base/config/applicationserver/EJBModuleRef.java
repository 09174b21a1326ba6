// Stand-in for the server configuration model's reference to an installed EJB module.
package com.ibm.ejs.models.base.config.applicationserver;

public class EJBModuleRef
{
  protected String uri;

  public String getUri() { return uri; }
}
