// Stand-in for the server configuration model's process definition.
package com.ibm.ejs.models.base.config.server;

import com.ibm.ejs.models.base.config.server.gen.ProcessDefGen;

public class ProcessDef extends ProcessDefGen
{
}
