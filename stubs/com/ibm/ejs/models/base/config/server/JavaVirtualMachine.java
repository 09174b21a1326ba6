// Stand-in for the server configuration model's JVM settings.
package com.ibm.ejs.models.base.config.server;

import com.ibm.ejs.models.base.config.server.gen.JavaVirtualMachineGen;

public class JavaVirtualMachine extends JavaVirtualMachineGen
{
}
