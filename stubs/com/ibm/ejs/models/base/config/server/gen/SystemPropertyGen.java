// Stand-in for the server configuration model's name and value pair.
package com.ibm.ejs.models.base.config.server.gen;

public class SystemPropertyGen
{
  protected String name;
  protected String value;

  public String getName() { return name; }
  public String getValue() { return value; }
}
