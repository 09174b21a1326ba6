// Stand-in for the application descriptor's web module.
package com.ibm.etools.application;

public class WebModule
{
  private String uri;

  public WebModule(String uri)
  {
    this.uri = uri;
  }

  public String getUri()
  {
    return uri;
  }
}
