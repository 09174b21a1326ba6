// Stand-in for the server configuration model's JVM settings.
package com.ibm.ejs.models.base.config.server.gen;

import com.ibm.etools.emf.ref.EList;

public class JavaVirtualMachineGen
{
  protected String classpath;
  protected String bootClasspath;
  protected Integer initialHeapSize;
  protected Integer maximumHeapSize;
  protected EList systemProperties = new EList();
  protected Boolean debugMode;
  protected String debugArgs;
  protected Boolean verboseModeClass;
  protected Boolean verboseModeGarbageCollection;
  protected Boolean verboseModeJNI;
  protected Boolean disableJIT;
  protected Boolean runHProf;
  protected String hprofArguments;
  protected String genericCommandLineArgs;

  public String getClasspath() { return classpath; }
  public String getBootClasspath() { return bootClasspath; }
  public Integer getInitialHeapSize() { return initialHeapSize; }
  public Integer getMaximumHeapSize() { return maximumHeapSize; }
  public EList getSystemProperties() { return systemProperties; }
  public Boolean getDebugMode() { return debugMode; }
  public String getDebugArgs() { return debugArgs; }
  public Boolean getVerboseModeClass() { return verboseModeClass; }
  public Boolean getVerboseModeGarbageCollection() { return verboseModeGarbageCollection; }
  public Boolean getVerboseModeJNI() { return verboseModeJNI; }
  public Boolean getDisableJIT() { return disableJIT; }
  public Boolean getRunHProf() { return runHProf; }
  public String getHprofArguments() { return hprofArguments; }
  public String getGenericCommandLineArgs() { return genericCommandLineArgs; }
}
