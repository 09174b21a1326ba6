// Stand-in for the server configuration model's installed application.
package com.ibm.ejs.models.base.config.applicationserver;

import com.ibm.ejs.models.base.config.applicationserver.gen.ApplicationRefGen;

public class ApplicationRef extends ApplicationRefGen
{
}
