// Stand-in for the server configuration model's Java process definition.
package com.ibm.ejs.models.base.config.server;

import com.ibm.ejs.models.base.config.server.gen.JavaProcessDefGen;

public class JavaProcessDef extends JavaProcessDefGen
{
}
