// Stand-in for the factory of the web application bindings: one shared instance.
package com.ibm.ejs.models.base.bindings.webappbnd.impl;

import com.ibm.ejs.models.base.bindings.webappbnd.gen.WebappbndFactoryGen;

public class WebappbndFactoryImpl extends WebappbndFactoryGen
{
  private static final WebappbndFactoryImpl activeFactory = new WebappbndFactoryImpl();

  public static WebappbndFactoryImpl getActiveFactory()
  {
    return activeFactory;
  }
}
