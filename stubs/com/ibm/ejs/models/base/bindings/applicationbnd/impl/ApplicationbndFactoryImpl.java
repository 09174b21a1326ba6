// Stand-in for the factory of the application bindings: one shared instance.
package com.ibm.ejs.models.base.bindings.applicationbnd.impl;

import com.ibm.ejs.models.base.bindings.applicationbnd.gen.ApplicationbndFactoryGen;

public class ApplicationbndFactoryImpl extends ApplicationbndFactoryGen
{
  private static final ApplicationbndFactoryImpl activeFactory = new ApplicationbndFactoryImpl();

  public static ApplicationbndFactoryImpl getActiveFactory()
  {
    return activeFactory;
  }
}
