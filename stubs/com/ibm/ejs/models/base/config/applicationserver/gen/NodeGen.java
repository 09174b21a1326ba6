// Stand-in for the server configuration model's node: its name, host, path map, applications and servers.
package com.ibm.ejs.models.base.config.applicationserver.gen;

import com.ibm.ejs.models.base.config.server.PathMap;
import com.ibm.etools.emf.ref.EList;

public class NodeGen
{
  protected String name;
  protected String hostName;
  protected PathMap pathMap;
  protected EList installedApps = new EList();
  protected EList servers = new EList();

  public String getName() { return name; }
  public String getHostName() { return hostName; }
  public PathMap getPathMap() { return pathMap; }
  public EList getInstalledApps() { return installedApps; }
  public EList getServers() { return servers; }
}
