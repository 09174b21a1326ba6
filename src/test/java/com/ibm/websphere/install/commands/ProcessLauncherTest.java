/*
 * Checks ProcessLauncher against a one-node, one-server configuration written to a temporary file.
 * Its path map sets WAS_ROOT to /opt/was, JAVA_HOME to /opt/jdk and TMP to the temporary folder,
 * so ${...} references expand to known values. Most tests compare the argument array built from a
 * process definition, trace settings and overrides. Others read the script written instead of
 * launching, on Unix and on a simulated Windows platform, and one starts /bin/sh for real and
 * reads its redirected output. The expected paths and script text assume a Unix JVM.
 */
package com.ibm.websphere.install.commands;

import static org.junit.Assert.*;

import com.ibm.ejs.models.base.config.applicationserver.ApplicationServer;
import com.ibm.ejs.models.base.config.applicationserver.Domain;
import com.ibm.ejs.models.base.config.applicationserver.Node;

import java.io.File;
import java.nio.file.Files;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProcessLauncherTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * The port is appended to this prefix, so it must match the agent option exactly.
   */
  private static final String DEBUG = "-Xrunjdwp:transport=dt_socket,server=y,suspend=n,address=";

  /** A launcher for the process definition and trace settings, in a one-node, one-server configuration. */
  private ProcessLauncher launcher(String olt, String processDef, ProcessLauncher.Overrides overrides,
      String script, PlatformDetector platform) throws Exception
  {
    File config = tmp.newFile();
    Files.writeString(config.toPath(), "<Domain><nodes><Node name='n'><pathMap><entries>"
      + "<SystemProperty name='WAS_ROOT' value='/opt/was'/><SystemProperty name='JAVA_HOME' value='/opt/jdk'/>"
      + "<SystemProperty name='TMP' value='" + tmp.getRoot() + "'/></entries></pathMap>"
      + "<servers><ApplicationServer name='s'><objectLevelTrace " + olt + "/>" + processDef
      + "</ApplicationServer></servers></Node></nodes></Domain>");
    Node node = (Node) Domain.load(config.getPath()).getNodes().get(0);
    ApplicationServer server = (ApplicationServer) node.getServers().get(0);
    return new ProcessLauncher(server.getProcessDefinition(), node.getPathMap(), server.getObjectLevelTrace(),
      overrides, script, platform);
  }

  @Test
  public void javaCommandLineFromSettingsWithOverridePortReplacingTheProperty() throws Exception
  {
    ProcessLauncher.Overrides overrides = new ProcessLauncher.Overrides();
    overrides.jdwpPort = 9001;
    ProcessLauncher launcher = launcher("enable='true' hostname='trhost' port='2102' debug='true' sourcePath='${WAS_ROOT}/src'",
      "<processDefinition type='JavaProcessDef' executableName='${JAVA_HOME}/bin/java' commandLineArguments='-Dfrom.def=1 -Xss1m'"
      + " executableTargetKind='0' executableTarget='com.x.Main'><jvmSettings bootClasspath='${WAS_ROOT}/boot.jar'"
      + " classpath='${WAS_ROOT}/a.jar:${WAS_ROOT}/b.jar' initialHeapSize='64' maximumHeapSize='256' debugMode='true'"
      + " debugArgs='-Ddbg=${WAS_ROOT}' genericCommandLineArgs='start ${WAS_ROOT}/cfg'><systemProperties>"
      + "<SystemProperty name='com.ibm.debug.jdwpport' value='8000'/><SystemProperty name='home' value='${WAS_ROOT}'/>"
      + "</systemProperties></jvmSettings></processDefinition>", overrides, null, null);
    // The expected order is the definition's own arguments, the boot classpath with JAVA_HOME's
    // tools.jar first, the classpath, heap sizes with m added, expanded debugArgs, then the trace
    // and debug defines, the system properties, the main class and the split generic arguments.
    // The 8000 port property is gone, and the override 9001 appears in both the agent address and
    // the JDWP_PORT_PROPERTY define.
    assertArrayEquals(new String[] { "-Dfrom.def=1", "-Xss1m",
      "-Xbootclasspath/a:/opt/jdk/lib/tools.jar:/opt/was/boot.jar", "-classpath", "/opt/was/a.jar:/opt/was/b.jar",
      "-Xms64m", "-Xmx256m", "-Ddbg=/opt/was", "-Djava.compiler=NONE", "-Dcom.ibm.CORBA.EnableApplicationOLT=true",
      "-Dcom.ibm.CORBA.OLTApplicationHost=trhost", "-Dcom.ibm.CORBA.OLTApplicationPort=2102", "-Xdebug", "-Xnoagent",
      DEBUG + "9001", "-Denv.class.path=/opt/was/src", "-Dcom.ibm.CORBA.requestTimeout=0", "-Dwas.debug.enabled=true",
      "-D" + ProcessLauncher.JDWP_PORT_PROPERTY + "=9001", "-Dhome=/opt/was", "com.x.Main", "start", "/opt/was/cfg" },
      launcher.getProcessArguments().getCommandLineArgs());
    assertEquals("/opt/jdk/bin/java", launcher.getProcessArguments().getExecutable());
  }

  @Test
  public void jarTargetAndOverridesWinOverDisabledSettings() throws Exception
  {
    ProcessLauncher.Overrides overrides = new ProcessLauncher.Overrides();
    overrides.oltHost = "ovhost";
    overrides.oltPort = 3000;
    overrides.jdwpPort = 9002;
    // Tracing and debugging are disabled in the configuration, but the overrides still switch both
    // on with their own host and ports; the jar path's backslash becomes a slash, and target kind
    // 1 puts -jar before it.
    ProcessLauncher launcher = launcher("enable='false' hostname='cfghost' port='1' debug='false'",
      "<processDefinition type='JavaProcessDef' executableName='java' executableTargetKind='1'"
      + " executableTarget='${WAS_ROOT}\\app.jar'><jvmSettings/></processDefinition>", overrides, null, null);
    assertArrayEquals(new String[] { "-Xbootclasspath/a:/opt/jdk/lib/tools.jar", "-Djava.compiler=NONE",
      "-Dcom.ibm.CORBA.EnableApplicationOLT=true", "-Dcom.ibm.CORBA.OLTApplicationHost=ovhost",
      "-Dcom.ibm.CORBA.OLTApplicationPort=3000", "-Xdebug", "-Xnoagent", DEBUG + "9002",
      "-Dcom.ibm.CORBA.requestTimeout=0", "-Dwas.debug.enabled=true", "-D" + ProcessLauncher.JDWP_PORT_PROPERTY + "=9002",
      "-jar", "/opt/was/app.jar" }, launcher.getCommandLineArgs());
  }

  @Test
  public void tracingWithNoPortSetLeavesThePortPropertyOut() throws Exception
  {
    // Tracing is on with no port and debug unset, so only the enable and host defines precede the
    // main class.
    ProcessLauncher launcher = launcher("enable='true' hostname='trhost'", "<processDefinition type='JavaProcessDef'"
      + " executableName='java' executableTargetKind='0' executableTarget='com.x.Main'><jvmSettings/></processDefinition>",
      null, null, null);
    assertArrayEquals(new String[] { "-Dcom.ibm.CORBA.EnableApplicationOLT=true",
      "-Dcom.ibm.CORBA.OLTApplicationHost=trhost", "com.x.Main" }, launcher.getCommandLineArgs());
  }

  @Test
  public void nonJavaDefinitionGetsOnlyItsOwnExpandedArguments() throws Exception
  {
    // A definition that isn't a JavaProcessDef gets no JVM options even with tracing and debug on,
    // and an unknown ${NOPE} is left as written.
    ProcessLauncher launcher = launcher("enable='true' hostname='h' port='1' debug='true'",
      "<processDefinition executableName='${WAS_ROOT}/bin/tool' commandLineArguments='-f ${WAS_ROOT}/x.cfg ${NOPE}/y'/>",
      null, null, null);
    assertEquals("/opt/was/bin/tool", launcher.getProcessArguments().getExecutable());
    assertArrayEquals(new String[] { "-f", "/opt/was/x.cfg", "${NOPE}/y" }, launcher.getCommandLineArgs());
  }

  /**
   * Exercises quoting with an apostrophe in an argument, a space in an environment value, a
   * working directory and all three redirects.
   */
  private static final String SCRIPTED = "<processDefinition executableName='${WAS_ROOT}/bin/tool'"
    + " commandLineArguments='-v it&apos;s' workingDirectory='${WAS_ROOT}/work'>"
    + "<environment><SystemProperty name='GREETING' value='hello world'/></environment>"
    + "<ioRedirect stdinFilename='${WAS_ROOT}/in' stdoutFilename='${WAS_ROOT}/out' stderrFilename='${WAS_ROOT}/err'/>"
    + "</processDefinition>";

  @Test
  public void scriptFileIsWrittenInsteadOfLaunching() throws Exception
  {
    File script = new File(tmp.getRoot(), "launch.sh");
    // Given a script path, launchProcess writes the file and returns null; on Unix the file is
    // made executable, each word is single-quoted, it's becomes 'it'\''s' and exec replaces the
    // shell.
    assertNull(launcher("", SCRIPTED, null, script.getPath(), null).launchProcess());
    assertTrue(script.canExecute());
    assertEquals("#!/bin/sh\n# Generic Process Launch\nGREETING='hello world'\nexport GREETING\ncd '/opt/was/work'\n"
      + "exec '/opt/was/bin/tool' '-v' 'it'\\''s' < '/opt/was/in' > '/opt/was/out' 2> '/opt/was/err'\n",
      Files.readString(script.toPath()));
  }

  @Test
  public void dosPlatformsGetBatchScriptsAndTheirPathConventions() throws Exception
  {
    String osName = System.getProperty("os.name");
    String osArch = System.getProperty("os.arch");
    PlatformDetector windows;
    try
    {
      // SunOS with os.arch x86 gives 4, Windows 98 gives 7 and Windows 10 gives 0; the finally
      // block restores both properties even when an assertion inside fails, so later tests see the
      // real platform.
      System.setProperty("os.arch", "x86");
      System.setProperty("os.name", "SunOS");
      assertEquals(4, new PlatformDetector().getPlatform());
      System.setProperty("os.name", "Windows 98");
      assertEquals(7, new PlatformDetector().getPlatform());
      System.setProperty("os.name", "Windows 10");
      windows = new PlatformDetector();
    }
    finally
    {
      System.setProperty("os.name", osName);
      System.setProperty("os.arch", osArch);
    }
    assertEquals(0, windows.getPlatform());
    assertEquals(";", windows.getPathSeparator());
    assertEquals("c:\\a\\b", windows.correctFilePath("c:/a\\b"));
    File script = new File(tmp.getRoot(), "launch.bat");
    launcher("", SCRIPTED, null, script.getPath(), windows).launchProcess();
    // The batch script uses set without quotes, cd /d, and double quotes that leave the apostrophe
    // alone. Only the executable path is turned to backslashes, while the directory and redirect
    // paths keep their slashes. The trailing empty string yields the final line separator.
    assertEquals(String.join(System.lineSeparator(), "@echo off", "rem Generic Process Launch",
      "set GREETING=hello world", "cd /d \"/opt/was/work\"", "\"\\opt\\was\\bin\\tool\" \"-v\" \"it's\""
      + " < \"/opt/was/in\" > \"/opt/was/out\" 2> \"/opt/was/err\"", ""), Files.readString(script.toPath()));
  }

  @Test
  public void processIsLaunchedWithArgumentsEnvironmentDirectoryAndRedirect() throws Exception
  {
    // The script prints its arguments, GREETING with the inherited PATH, and the physical working
    // directory.
    Files.writeString(tmp.newFile("echo.sh").toPath(), "echo \"args: $*\"\necho \"env: $GREETING $PATH\"\npwd -P\n");
    // echo.sh is a relative path, so it is found only because the process starts in ${TMP}; stdout
    // goes to out.txt there.
    String id = launcher("", "<processDefinition executableName='/bin/sh' commandLineArguments='echo.sh a b'"
      + " workingDirectory='${TMP}'><environment><SystemProperty name='GREETING' value='hi there'/></environment>"
      + "<ioRedirect stdoutFilename='${TMP}/out.txt'/></processDefinition>", null, null, null).launchProcess();
    assertTrue(id, id.matches("\\d+"));
    Optional<ProcessHandle> process = ProcessHandle.of(Long.parseLong(id));
    // A process that has already ended has no handle, so the wait is skipped.
    if (process.isPresent())
    {
      process.get().onExit().get(10, TimeUnit.SECONDS);
    }
    // PATH must equal this JVM's, so the environment entry is added to the inherited environment;
    // pwd -P prints the canonical path, hence getCanonicalPath.
    assertEquals("args: a b\nenv: hi there " + System.getenv("PATH") + "\n" + tmp.getRoot().getCanonicalPath() + "\n",
      Files.readString(new File(tmp.getRoot(), "out.txt").toPath()));
  }
}
