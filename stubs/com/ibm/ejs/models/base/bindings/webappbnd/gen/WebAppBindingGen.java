// Stand-in for the generated web application binding class: virtual host and web application.
package com.ibm.ejs.models.base.bindings.webappbnd.gen;

public class WebAppBindingGen
{
  private String virtualHostName;
  private Object webapp;

  public String getVirtualHostName()
  {
    return virtualHostName;
  }

  public void setVirtualHostName(String virtualHostName)
  {
    this.virtualHostName = virtualHostName;
  }

  public Object getWebapp()
  {
    return webapp;
  }

  public void setWebapp(Object webapp)
  {
    this.webapp = webapp;
  }
}
