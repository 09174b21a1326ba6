// Stand-in for the archive model's generated WAR file class: holds the WAR's bindings.
package com.ibm.etools.commonarchive.gen;

import com.ibm.ejs.models.base.bindings.webappbnd.WebAppBinding;
import com.ibm.etools.commonarchive.ModuleFile;

public class WARFileGen extends ModuleFile
{
  private WebAppBinding bindings;

  public WARFileGen(String uri, Object module)
  {
    super(uri, module);
  }

  public WebAppBinding getBindings()
  {
    return bindings;
  }

  public void setBindings(WebAppBinding bindings)
  {
    this.bindings = bindings;
  }
}
