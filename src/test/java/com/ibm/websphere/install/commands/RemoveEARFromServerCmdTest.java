/*
 * Tests RemoveEARFromServerCmd on a node and server loaded with Domain.load from XML written into
 * a temporary folder. The XML installs two applications: Sample.ear with one EJB and one web
 * module, and Other.ear with one web module. The server's containers point at those modules by id
 * and ref, so the container lists and the applications' module sets share the same objects. Each
 * test runs the command and then checks the node's installed applications and the server's
 * container lists.
 */
package com.ibm.websphere.install.commands;

import static org.junit.Assert.*;

import com.ibm.ejs.models.base.config.applicationserver.ApplicationRef;
import com.ibm.ejs.models.base.config.applicationserver.ApplicationServer;
import com.ibm.ejs.models.base.config.applicationserver.Domain;
import com.ibm.ejs.models.base.config.applicationserver.Node;
import com.ibm.ejs.models.base.config.applicationserver.WebModuleRef;
import com.ibm.etools.commonarchive.EARFile;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RemoveEARFromServerCmdTest
{
  /**
   * Each test gets a fresh root; the APPS path entry points the archive URLs here, so the expanded
   * Other.ear directory checked in the second test lies inside it.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private Node node;
  private ApplicationServer server;

  @Before
  public void loadConfiguration() throws Exception
  {
    File config = tmp.newFile("server-cfg.xml");
    // Other.ear's web module is also in the web container, so a correct removal of Sample.ear
    // leaves exactly one web module instead of none.
    Files.writeString(config.toPath(), "<Domain><nodes><Node name=\"localhost\" hostName=\"localhost\">"
      + "<pathMap><entries><SystemProperty name=\"APPS\" value=\"" + tmp.getRoot() + "\"/></entries></pathMap><installedApps>"
      + "<ApplicationRef name=\"Sample.ear\" archiveURL=\"${APPS}/Sample.ear\"><ejbModuleRefs><EJBModuleRef id=\"ejb\" uri=\"ejb.jar\"/></ejbModuleRefs>"
      + "<webModuleRefs><WebModuleRef id=\"web\" uri=\"web.war\"/></webModuleRefs></ApplicationRef>"
      + "<ApplicationRef name=\"Other.ear\" archiveURL=\"${APPS}/Other.ear\"><webModuleRefs><WebModuleRef id=\"other\" uri=\"other.war\"/></webModuleRefs></ApplicationRef>"
      + "</installedApps><servers><ApplicationServer name=\"Default Server\">"
      + "<ejbContainer><installedEJBModules><EJBModuleRef ref=\"ejb\"/></installedEJBModules></ejbContainer>"
      + "<webContainer><installedWebModules><WebModuleRef ref=\"web\"/><WebModuleRef ref=\"other\"/></installedWebModules></webContainer>"
      + "</ApplicationServer></servers></Node></nodes></Domain>");
    // The model lists are raw, so both the node and the server are cast; each is the first and
    // only one in the file.
    node = (Node) Domain.load(config.getPath()).getNodes().get(0);
    server = (ApplicationServer) node.getServers().get(0);
  }

  @Test
  public void removesTheApplicationAndItsModulesByNameIgnoringCase()
  {
    // The name differs in case from the installed "Sample.ear". The counts should go from 2 to 1
    // installed apps, 1 to 0 EJB modules and 2 to 1 web modules, leaving other.war.
    new RemoveEARFromServerCmd("sample.EAR", server).execute();

    assertEquals(1, node.getInstalledApps().size());
    assertEquals("Other.ear", ((ApplicationRef) node.getInstalledApps().get(0)).getName());
    assertTrue(server.getEjbContainer().getInstalledEJBModules().isEmpty());
    assertEquals(1, server.getWebContainer().getInstalledWebModules().size());
    assertEquals("other.war", ((WebModuleRef) server.getWebContainer().getInstalledWebModules().get(0)).getUri());
  }

  @Test
  public void removesTheApplicationNamedByAnEARsDisplayNameAndDeletesItsDirectory() throws Exception
  {
    // A minimal EAR holding only application.xml; the file name is lower case, while the display
    // name matches the installed Other.ear exactly.
    File ear = tmp.newFile("other.ear");
    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(ear)))
    {
      zip.putNextEntry(new ZipEntry("META-INF/application.xml"));
      zip.write("<application><display-name>Other.ear</display-name></application>".getBytes("UTF-8"));
    }
    // Creates tmp/Other.ear/WEB-INF; the web.xml inside makes the tree non-empty, so the last
    // assertion passes only if the whole tree is deleted.
    File expanded = tmp.newFolder("Other.ear", "WEB-INF");
    new File(expanded, "web.xml").createNewFile();

    new RemoveEARFromServerCmd(new EARFile(ear.getPath()), server, true).execute();

    assertEquals("Sample.ear", ((ApplicationRef) node.getInstalledApps().get(0)).getName());
    assertEquals(1, server.getWebContainer().getInstalledWebModules().size());
    assertFalse(new File(tmp.getRoot(), "Other.ear").exists());
  }

  @Test
  public void anUnknownApplicationFailsNamingIt()
  {
    // The failure is wrapped: the outer message is the fixed NLS text, and the cause names the
    // missing application. Both installed apps stay in place.
    CommandExecutionException e = assertThrows(CommandExecutionException.class,
      () -> new RemoveEARFromServerCmd("Nope.ear", server).execute());
    assertEquals(CommandsNLS.getString("remove.ear.from.server.failed"), e.getMessage());
    assertEquals(CommandsNLS.format("app.not.found", new Object[] { "Nope.ear" }), e.getCause().getMessage());
    assertEquals(2, node.getInstalledApps().size());
  }
}
