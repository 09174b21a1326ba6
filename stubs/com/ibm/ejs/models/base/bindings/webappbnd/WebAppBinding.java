// Stand-in for the web application binding of a WAR.
package com.ibm.ejs.models.base.bindings.webappbnd;

import com.ibm.ejs.models.base.bindings.webappbnd.gen.WebAppBindingGen;

public class WebAppBinding extends WebAppBindingGen
{
}
