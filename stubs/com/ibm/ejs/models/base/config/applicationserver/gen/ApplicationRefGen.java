// Stand-in for the server configuration model's installed application: its name, archive and module references.
package com.ibm.ejs.models.base.config.applicationserver.gen;

import java.util.LinkedHashSet;
import java.util.Set;

public class ApplicationRefGen
{
  protected String name;
  protected String archiveURL;
  protected Set ejbModuleRefs = new LinkedHashSet();
  protected Set webModuleRefs = new LinkedHashSet();

  public String getName() { return name; }
  public String getArchiveURL() { return archiveURL; }
  public Set getEJBModuleRefs() { return ejbModuleRefs; }
  public Set getWebModuleRefs() { return webModuleRefs; }
}
