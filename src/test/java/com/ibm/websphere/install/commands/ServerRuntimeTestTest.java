/*
 * Runs ServerRuntimeTest.main end to end against a DrAdminServer started in a background thread of
 * this process. The server is given a free port, a full name and two applications with their
 * modules. Each test gets a fresh server from startServer, which waits until it answers, and
 * stopServer ends it. Tests drive the tool through run, which captures stdout and stderr into out
 * and err, then check the exit status and printed text. State changes made by -stop, -start and
 * -restart persist only within one test.
 */
package com.ibm.websphere.install.commands;

import static org.junit.Assert.*;

import com.ibm.ejs.sm.util.debug.DrAdminServer;
import com.ibm.ejs.sm.util.debug.DrClientAccessor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * ServerRuntimeTest against the admin-service stand-in, started in-process on a free port.
 */
public class ServerRuntimeTestTest
{
  /**
   * Used only by the configuration-file test.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private String port;
  /**
   * The tests expect this thread to finish once a stop request reaches the server.
   */
  private Thread server;
  /**
   * out and err hold the output of the latest run call only; each call overwrites them.
   */
  private String out;
  private String err;

  @Before
  public void startServer() throws Exception
  {
    // Port 0 lets the OS choose a free port; the socket is closed so the server can bind that
    // number.
    try (ServerSocket free = new ServerSocket(0))
    {
      port = String.valueOf(free.getLocalPort());
    }
    server = new Thread(() -> {
      try
      {
        // The arguments are the port, the full name, then application=module lists: Sample.ear
        // holds web.war and ejb.jar, Other.ear holds other.war.
        DrAdminServer.main(new String[] { port, "Test Server", "Sample.ear=web.war,ejb.jar", "Other.ear=other.war" });
      }
      catch (Exception e)
      {
        throw new RuntimeException(e);
      }
    });
    server.start();
    // Polls until a names request comes back without a transfer error, for at most 200 × 25 ms = 5
    // s; after that the test goes on regardless.
    for (int i = 0; i < 200 && new DrClientAccessor("localhost", Integer.parseInt(port)).retrieveServerNames().transferError != null; i++)
    {
      Thread.sleep(25);
    }
  }

  @After
  public void stopServer() throws Exception
  {
    new DrClientAccessor("localhost", Integer.parseInt(port)).stopServer();
    // The 5 s bound keeps a server that does not stop from blocking the run.
    server.join(5000);
  }

  private int run(String... args)
  {
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    ByteArrayOutputStream errorOutput = new ByteArrayOutputStream();
    // Auto-flushing streams make sure all text is in the buffers before they are read.
    int status = ServerRuntimeTest.main(new PrintStream(output, true), new PrintStream(errorOutput, true), args);
    out = output.toString();
    err = errorOutput.toString();
    return status;
  }

  /**
   * For example, states("-applicationOnly") runs with {-tracePort, port, -getStates,
   * -applicationOnly}. Passing err as the assertion message shows stderr if the status is not
   * SUCCESS_CODE.
   */
  private String states(String... args)
  {
    String[] all = new String[args.length + 3];
    all[0] = "-tracePort";
    all[1] = port;
    all[2] = "-getStates";
    System.arraycopy(args, 0, all, 3, args.length);
    assertEquals(err, ServerRuntimeTest.SUCCESS_CODE, run(all));
    return out;
  }

  @Test
  public void getNamesPrintsIdAndFullName()
  {
    assertEquals(0, run("-tracePort", port, "-getNames"));
    // The server runs in this JVM, so its reported id is this process's pid.
    assertTrue(out, out.contains("Server Id: " + ProcessHandle.current().pid() + "\n"));
    assertTrue(out, out.contains("Server Full Name: Test Server\n"));
  }

  @Test
  public void stopServerEndsTheServer() throws Exception
  {
    assertEquals(0, run("-traceHost", "localhost", "-tracePort", port, "-stopServer"));
    assertTrue(out.contains("Stop server command succeeded."));
    server.join(5000);
    assertFalse(server.isAlive());
  }

  @Test
  public void getStatesInEachShape()
  {
    // With no filter, every application is listed with its modules indented beneath it.
    String all = states();
    assertTrue(all, all.contains("The application Sample.ear is running.\n"));
    assertTrue(all, all.contains("  The module ejb.jar is running.\n"));
    assertTrue(all, all.contains("  The module other.war is running.\n"));

    String one = states("-application", "Other.ear");
    assertTrue(one, one.contains("The application Other.ear is running.\n  The module other.war is running.\n"));

    String module = states("-application", "Sample.ear", "-module", "web.war");
    // With -module, the module line is not indented and follows its application line.
    assertTrue(module, module.contains("\nThe application Sample.ear is running.\nThe module web.war is running.\n"));

    String only = states("-applicationOnly");
    assertTrue(only, only.contains("The application Other.ear is running."));
    assertFalse(only, only.contains("The module"));
  }

  @Test
  public void stopStartAndRestartChangeStates()
  {
    // Stopping one module leaves its application running. A bare -stop stops everything, and a
    // bare -restart brings every application and module back.
    assertEquals(0, run("-tracePort", port, "-stop", "-application", "Other.ear"));
    String states = states("-applicationOnly");
    assertTrue(states, states.contains("Other.ear is stopped.") && states.contains("Sample.ear is running."));

    assertEquals(0, run("-tracePort", port, "-stop", "-application", "Sample.ear", "-module", "web.war"));
    states = states("-application", "Sample.ear");
    assertTrue(states, states.contains("Sample.ear is running.") && states.contains("web.war is stopped.") && states.contains("ejb.jar is running."));

    assertEquals(0, run("-tracePort", port, "-start", "-application", "Other.ear"));
    assertTrue(states("-applicationOnly").contains("Other.ear is running."));

    assertEquals(0, run("-tracePort", port, "-restart", "-application", "Sample.ear", "-module", "web.war"));
    assertTrue(states("-application", "Sample.ear", "-module", "web.war").contains("web.war is running."));

    assertEquals(0, run("-tracePort", port, "-stop"));
    states = states();
    assertFalse(states, states.contains("running"));
    assertEquals(0, run("-tracePort", port, "-restart"));
    assertFalse(states().contains("stopped"));
  }

  @Test
  public void argumentErrorsFail()
  {
    // -help exits with -1 and prints usage to out, not err.
    assertEquals(-1, run("-help"));
    assertTrue(out.contains("Usage: java " + ServerRuntimeTest.class.getName()));

    assertEquals(-1, run("-tracePort", port, "-bogus"));
    assertTrue(err, err.contains("Unknown option: -bogus"));

    // A non-numeric port reports both the parse problem and the failed command on err.
    assertEquals(-1, run("-tracePort", "abc", "-getNames"));
    assertTrue(err, err.contains("not a valid numeric value") && err.contains("Get names command failed"));

    assertEquals(-1, run("-tracePort", port));
    assertTrue(err.contains("No command was specified."));
  }

  @Test
  public void failedResultsAreDescribed() throws Exception
  {
    // Failed results are described on out, unlike argument errors, which go to err.
    assertEquals(-1, run("-tracePort", port, "-getStates", "-application", "Nope.ear"));
    assertTrue(out, out.contains("matches no available application.\nApplication Archive URL: Nope.ear"));

    assertEquals(-1, run("-tracePort", port, "-start", "-application", "Sample.ear", "-module", "nope.war"));
    assertTrue(out, out.contains("matches no available module.") && out.contains("Module URI: nope.war"));

    // The server is stopped in the middle of the test so that the next run cannot reach it; the
    // text is matched as the tool prints it.
    new DrClientAccessor("localhost", Integer.parseInt(port)).stopServer();
    server.join(5000);
    assertEquals(-1, run("-tracePort", port, "-restart"));
    assertTrue(out, out.contains("Tranfer failed:"));
  }

  @Test
  public void configurationFormFindsTheAdminService() throws Exception
  {
    // Instead of -tracePort, the node and server names locate a server whose JVM system property
    // ADMIN_PORT_PROPERTY holds the admin port.
    File config = tmp.newFile("server-cfg.xml");
    Files.writeString(config.toPath(), "<Domain><nodes><Node name=\"localhost\" hostName=\"localhost\"><servers>"
      + "<ApplicationServer name=\"Test Server\"><processDefinition type=\"JavaProcessDef\"><jvmSettings><systemProperties>"
      + "<SystemProperty name=\"" + ServerRuntimeCmd.ADMIN_PORT_PROPERTY + "\" value=\"" + port + "\"/>"
      + "</systemProperties></jvmSettings></processDefinition></ApplicationServer></servers></Node></nodes></Domain>");
    String[] target = { "-configFile", config.getPath(), "-nodeName", "localhost", "-serverName", "Test Server" };

    assertEquals(0, run(concat(target, "-stop", "-application", "Other.ear")));
    assertEquals(0, run(concat(target, "-getStates", "-applicationOnly")));
    assertTrue(out, out.contains("Other.ear is stopped.") && out.contains("Sample.ear is running."));

    // target[3] is the node name value and target[5] the server name value.
    target[3] = "nowhere";
    assertEquals(-1, run(concat(target, "-getNames")));
    assertTrue(err, err.contains("No node named nowhere"));

    target[3] = "localhost";
    target[5] = "Nobody";
    assertEquals(-1, run(concat(target, "-getNames")));
    assertTrue(err, err.contains("No server named Nobody"));
  }

  private static String[] concat(String[] first, String... second)
  {
    String[] all = new String[first.length + second.length];
    System.arraycopy(first, 0, all, 0, first.length);
    System.arraycopy(second, 0, all, first.length, second.length);
    return all;
  }
}
