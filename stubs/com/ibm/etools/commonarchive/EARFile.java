// Stand-in for the archive model's EAR file: opens an .ear and reads its descriptor and bindings.
package com.ibm.etools.commonarchive;

import com.ibm.ejs.models.base.bindings.applicationbnd.AuthorizationTable;
import com.ibm.ejs.models.base.bindings.applicationbnd.RoleAssignment;
import com.ibm.ejs.models.base.bindings.applicationbnd.gen.ApplicationBindingGen;
import com.ibm.ejs.models.base.bindings.applicationbnd.impl.ApplicationbndFactoryImpl;
import com.ibm.ejs.models.base.bindings.webappbnd.WebAppBinding;
import com.ibm.ejs.models.base.bindings.webappbnd.impl.WebappbndFactoryImpl;
import com.ibm.etools.application.WebModule;
import com.ibm.etools.application.gen.ApplicationGen;
import com.ibm.etools.j2ee.common.SecurityRole;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class EARFile
{
  private ApplicationGen deploymentDescriptor;
  private ApplicationBindingGen bindings = new ApplicationBindingGen();
  private List moduleFiles = new ArrayList();

  /**
   * Reads META-INF/application.xml, and where present META-INF/application-bnd.xml and each
   * WAR's WEB-INF/web-bnd.xml.
   */
  public EARFile(String fileName) throws IOException
  {
    try (ZipFile zip = new ZipFile(fileName))
    {
      Element app = parse(zip, "META-INF/application.xml");
      if (app == null)
      {
        throw new IOException("No META-INF/application.xml in " + fileName);
      }
      deploymentDescriptor = new ApplicationGen(text(app, "display-name"));
      NodeList roles = app.getElementsByTagName("security-role");
      for (int i = 0; i < roles.getLength(); i++)
      {
        deploymentDescriptor.getSecurityRoles().add(new SecurityRole(text((Element) roles.item(i), "role-name")));
      }
      NodeList modules = app.getElementsByTagName("module");
      for (int i = 0; i < modules.getLength(); i++)
      {
        Element module = (Element) modules.item(i);
        String webUri = text(module, "web-uri");
        if (webUri != null)
        {
          WARFile war = new WARFile(new WebModule(webUri));
          war.setBindings(readWebBinding(zip, war));
          moduleFiles.add(war);
        }
        else
        {
          String uri = text(module, "ejb");
          uri = uri != null ? uri : text(module, "java");
          moduleFiles.add(new ModuleFile(uri != null ? uri : text(module, "connector"), null));
        }
      }
      Element bnd = parse(zip, "META-INF/application-bnd.xml");
      NodeList tables = bnd == null ? null : bnd.getElementsByTagName("authorizationTable");
      if (tables != null && tables.getLength() > 0)
      {
        AuthorizationTable table = ApplicationbndFactoryImpl.getActiveFactory().createAuthorizationTable();
        NodeList assignments = ((Element) tables.item(0)).getElementsByTagName("roleAssignment");
        for (int i = 0; i < assignments.getLength(); i++)
        {
          RoleAssignment assignment = ApplicationbndFactoryImpl.getActiveFactory().createRoleAssignment();
          assignment.setRole(role(((Element) assignments.item(i)).getAttribute("role")));
          table.getAuthorizations().add(assignment);
        }
        bindings.setAuthorizationTable(table);
      }
    }
  }

  public ApplicationGen getDeploymentDescriptor()
  {
    return deploymentDescriptor;
  }

  /** The application's bindings; empty when the EAR has no binding file. */
  public ApplicationBindingGen getBindings()
  {
    return bindings;
  }

  /** The bindings of the WAR of the given module; null when it has none. */
  public WebAppBinding getBindings(WebModule module)
  {
    WARFile war = findWAR(module);
    return war == null ? null : war.getBindings();
  }

  /** The web application (the WARFile) of the given module. */
  public Object getDeploymentDescriptor(WebModule module)
  {
    return findWAR(module);
  }

  public List getModuleFiles()
  {
    return moduleFiles;
  }

  private WARFile findWAR(WebModule module)
  {
    for (Iterator i = moduleFiles.iterator(); i.hasNext();)
    {
      Object file = i.next();
      if (file instanceof WARFile && ((WARFile) file).getModule() == module)
      {
        return (WARFile) file;
      }
    }
    return null;
  }

  /** The descriptor's role of that name, or a new role when the descriptor lacks it. */
  private SecurityRole role(String name)
  {
    for (Iterator i = deploymentDescriptor.getSecurityRoles().iterator(); i.hasNext();)
    {
      SecurityRole role = (SecurityRole) i.next();
      if (name.equals(role.getRoleName()))
      {
        return role;
      }
    }
    return new SecurityRole(name);
  }

  private static WebAppBinding readWebBinding(ZipFile zip, WARFile war) throws IOException
  {
    ZipEntry entry = zip.getEntry(war.getUri());
    if (entry == null)
    {
      return null;
    }
    try (ZipInputStream in = new ZipInputStream(zip.getInputStream(entry)))
    {
      for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry())
      {
        if (e.getName().equals("WEB-INF/web-bnd.xml"))
        {
          WebAppBinding binding = WebappbndFactoryImpl.getActiveFactory().createWebAppBinding();
          binding.setVirtualHostName(parse(in).getAttribute("virtualHostName"));
          binding.setWebapp(war);
          return binding;
        }
      }
    }
    return null;
  }

  private static Element parse(ZipFile zip, String name) throws IOException
  {
    ZipEntry entry = zip.getEntry(name);
    return entry == null ? null : parse(zip.getInputStream(entry));
  }

  private static Element parse(InputStream in) throws IOException
  {
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      return factory.newDocumentBuilder().parse(in).getDocumentElement();
    }
    catch (ParserConfigurationException | SAXException e)
    {
      throw new IOException(e);
    }
  }

  /** The trimmed text of the first element of that name under parent, or null. */
  private static String text(Element parent, String tag)
  {
    NodeList list = parent.getElementsByTagName(tag);
    return list.getLength() == 0 ? null : list.item(0).getTextContent().trim();
  }
}
