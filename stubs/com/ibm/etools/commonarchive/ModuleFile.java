// Stand-in for the archive model's module file: one module archive of an EAR.
package com.ibm.etools.commonarchive;

public class ModuleFile
{
  private String uri;
  private Object module;

  public ModuleFile(String uri, Object module)
  {
    this.uri = uri;
    this.module = module;
  }

  public String getUri()
  {
    return uri;
  }

  /** The descriptor's module of this file; null when it is not a web module. */
  public Object getModule()
  {
    return module;
  }
}
