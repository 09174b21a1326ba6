/*
 * Checks the EAR commands against small EAR files that the ear helper writes into a temporary
 * folder. Each EAR has application.xml with its roles and modules, an optional
 * application-bnd.xml, and each WAR as a nested zip with an optional web-bnd.xml. The tests run
 * GetAllRolesCmd and GetAllVirtualHostsCmd, read their results through getResult, and compare them
 * with the bindings the EARFile itself holds, so a command must update the EAR's bindings in
 * place.
 */
package com.ibm.websphere.install.commands;

import static org.junit.Assert.*;

import com.ibm.ejs.models.base.bindings.applicationbnd.AuthorizationTable;
import com.ibm.ejs.models.base.bindings.applicationbnd.RoleAssignment;
import com.ibm.ejs.models.base.bindings.webappbnd.WebAppBinding;
import com.ibm.etools.application.WebModule;
import com.ibm.etools.commonarchive.EARFile;
import com.ibm.etools.commonarchive.WARFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EarCommandsTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static final String ROLES =
    "<security-role><role-name>admin</role-name></security-role>"
    + "<security-role><role-name>user</role-name></security-role>";

  @Test
  public void rolesNewTableHoldsOneAssignmentPerDescriptorRole() throws Exception
  {
    // There is no application-bnd.xml, so the command must create the table and attach it to the
    // EAR's bindings, holding admin then user.
    EARFile ear = ear(ROLES, null);
    GetAllRolesCmd cmd = new GetAllRolesCmd(ear);
    cmd.execute();
    AuthorizationTable table = (AuthorizationTable) cmd.getResult().iterator().next();
    assertSame(table, ear.getBindings().getAuthorizationTable());
    assertEquals(Arrays.asList("admin", "user"), roleNames(table));
  }

  @Test
  public void rolesExistingTableIsBroughtIntoLine() throws Exception
  {
    // The existing table lacks user and has ghost, which matches no role; the command must drop
    // ghost, add user and keep the admin assignment as the same object at index 0.
    EARFile ear = ear(ROLES, "<roleAssignment role=\"admin\"/><roleAssignment role=\"ghost\"/>");
    AuthorizationTable table = ear.getBindings().getAuthorizationTable();
    Object kept = table.getAuthorizations().get(0);
    GetAllRolesCmd cmd = new GetAllRolesCmd(ear);
    cmd.execute();
    assertSame(table, cmd.getResult().iterator().next());
    assertEquals(Arrays.asList("admin", "user"), roleNames(table));
    assertSame(kept, table.getAuthorizations().get(0));
  }

  @Test
  public void virtualHostsBindEveryWarInModuleOrder() throws Exception
  {
    // Pairs of URI and host: a.war binds default_host, e.jar is an EJB module that getWARFiles
    // skips, and b.war has no web-bnd.xml, so its binding must be created and registered for its
    // module.
    EARFile ear = ear("", null, "a.war", "default_host", "e.jar", null, "b.war", null);
    GetAllVirtualHostsCmd cmd = new GetAllVirtualHostsCmd(ear);
    cmd.execute();
    List result = new ArrayList(cmd.getResult());
    assertEquals(2, result.size());
    assertEquals("default_host", ((WebAppBinding) result.get(0)).getVirtualHostName());
    WARFile b = (WARFile) EarUtils.getWARFiles(ear).get(1);
    WebModule module = (WebModule) b.getModule();
    assertEquals("b.war", module.getUri());
    WebAppBinding created = (WebAppBinding) result.get(1);
    assertSame(ear.getDeploymentDescriptor(module), created.getWebapp());
    assertSame(created, ear.getBindings(module));
  }

  @Test
  public void failureIsWrappedWithItsCause()
  {
    // A null EAR fails inside the command; the NullPointerException must come back as the cause,
    // under the message kept at that bundle key.
    CommandExecutionException e =
      assertThrows(CommandExecutionException.class, () -> new GetAllRolesCmd(null).execute());
    assertEquals(CommandsNLS.getString("get.all.ejb.refs.failed"), e.getMessage());
    assertTrue(e.getCause() instanceof NullPointerException);
  }

  private static List roleNames(AuthorizationTable table)
  {
    List names = new ArrayList();
    for (Iterator i = table.getAuthorizations().iterator(); i.hasNext();)
    {
      names.add(((RoleAssignment) i.next()).getRole().getRoleName());
    }
    return names;
  }

  /**
   * Writes and opens an EAR. modules: pairs of URI and, for a WAR, its virtual host (null: no
   * web-bnd.xml); a URI not ending in .war is an EJB module.
   */
  private EARFile ear(String roles, String assignments, String... modules) throws IOException
  {
    StringBuilder app = new StringBuilder("<!DOCTYPE application SYSTEM \"http://example.invalid/app.dtd\">"
      + "<application><display-name>App</display-name>");
    File file = tmp.newFile();
    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file)))
    {
      // Modules come in URI and host pairs, so i advances by two; only WAR entries read the host
      // at i + 1.
      for (int i = 0; i < modules.length; i += 2)
      {
        if (!modules[i].endsWith(".war"))
        {
          app.append("<module><ejb>" + modules[i] + "</ejb></module>");
          continue;
        }
        app.append("<module><web><web-uri>" + modules[i] + "</web-uri></web></module>");
        // Each WAR is zipped in memory, and the inner try closes warZip first so its bytes are
        // complete before they are written as an EAR entry.
        ByteArrayOutputStream war = new ByteArrayOutputStream();
        try (ZipOutputStream warZip = new ZipOutputStream(war))
        {
          put(warZip, "WEB-INF/web.xml", "<web-app/>");
          if (modules[i + 1] != null)
          {
            put(warZip, "WEB-INF/web-bnd.xml", "<webAppBinding virtualHostName=\"" + modules[i + 1] + "\"/>");
          }
        }
        zip.putNextEntry(new ZipEntry(modules[i]));
        zip.write(war.toByteArray());
      }
      // application.xml is written after the loop because the module elements build up in app as
      // the modules are written.
      put(zip, "META-INF/application.xml", app + roles + "</application>");
      if (assignments != null)
      {
        put(zip, "META-INF/application-bnd.xml",
          "<applicationBinding><authorizationTable>" + assignments + "</authorizationTable></applicationBinding>");
      }
    }
    // The outer zip is closed by now, so the EAR is opened from a finished file.
    return new EARFile(file.getPath());
  }

  private static void put(ZipOutputStream zip, String name, String text) throws IOException
  {
    zip.putNextEntry(new ZipEntry(name));
    zip.write(text.getBytes("UTF-8"));
  }
}
