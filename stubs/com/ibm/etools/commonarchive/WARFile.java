// Stand-in for the archive model's WAR file.
package com.ibm.etools.commonarchive;

import com.ibm.etools.application.WebModule;
import com.ibm.etools.commonarchive.gen.WARFileGen;

public class WARFile extends WARFileGen
{
  public WARFile(WebModule module)
  {
    super(module.getUri(), module);
  }
}
