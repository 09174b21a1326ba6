// Stand-in for the server configuration model's application server: its containers and trace settings.
package com.ibm.ejs.models.base.config.applicationserver.gen;

import com.ibm.ejs.models.base.config.applicationserver.ObjectLevelTrace;
import com.ibm.ejs.models.base.config.server.gen.ServerGen;

public class ApplicationServerGen extends ServerGen
{
  protected EJBContainerGen ejbContainer;
  protected WebContainerGen webContainer;
  protected ObjectLevelTrace objectLevelTrace;

  public EJBContainerGen getEjbContainer() { return ejbContainer; }
  public WebContainerGen getWebContainer() { return webContainer; }
  public ObjectLevelTrace getObjectLevelTrace() { return objectLevelTrace; }
}
