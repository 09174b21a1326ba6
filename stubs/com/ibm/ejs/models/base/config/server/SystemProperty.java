// Stand-in for the server configuration model's name and value pair.
package com.ibm.ejs.models.base.config.server;

import com.ibm.ejs.models.base.config.server.gen.SystemPropertyGen;

public class SystemProperty extends SystemPropertyGen
{
}
