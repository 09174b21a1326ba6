// Stand-in for the server configuration model's web container.
package com.ibm.ejs.models.base.config.applicationserver.gen;

import com.ibm.etools.emf.ref.EList;

public class WebContainerGen
{
  protected EList installedWebModules = new EList();

  public EList getInstalledWebModules() { return installedWebModules; }
}
