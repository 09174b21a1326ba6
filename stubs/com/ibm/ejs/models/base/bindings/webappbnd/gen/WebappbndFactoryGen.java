// Stand-in for the generated factory of the web application bindings.
package com.ibm.ejs.models.base.bindings.webappbnd.gen;

import com.ibm.ejs.models.base.bindings.webappbnd.WebAppBinding;

public class WebappbndFactoryGen
{
  public WebAppBinding createWebAppBinding()
  {
    return new WebAppBinding();
  }
}
