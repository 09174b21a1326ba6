// Stand-in for the server configuration model's EJB container.
package com.ibm.ejs.models.base.config.applicationserver.gen;

import com.ibm.etools.emf.ref.EList;

public class EJBContainerGen
{
  protected EList installedEJBModules = new EList();

  public EList getInstalledEJBModules() { return installedEJBModules; }
}
