// Stand-in for the server configuration model's Java process definition: its target and JVM settings.
package com.ibm.ejs.models.base.config.server.gen;

import com.ibm.ejs.models.base.config.server.JavaVirtualMachine;
import com.ibm.ejs.models.base.config.server.ProcessDef;

public class JavaProcessDefGen extends ProcessDef
{
  protected Integer executableTargetKind;
  protected String executableTarget;
  protected JavaVirtualMachine jvmSettings;

  public Integer getExecutableTargetKind() { return executableTargetKind; }
  public String getExecutableTarget() { return executableTarget; }
  public JavaVirtualMachine getJvmSettings() { return jvmSettings; }
}
