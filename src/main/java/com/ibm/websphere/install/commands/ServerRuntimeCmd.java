package com.ibm.websphere.install.commands;

import com.ibm.ejs.models.base.config.applicationserver.ApplicationServer;
import com.ibm.ejs.models.base.config.applicationserver.Domain;
import com.ibm.ejs.models.base.config.applicationserver.Node;
import com.ibm.ejs.models.base.config.server.JavaProcessDef;
import com.ibm.ejs.models.base.config.server.ProcessDef;
import com.ibm.ejs.models.base.config.server.SystemProperty;
import com.ibm.ejs.sm.util.debug.DrAccessResult;
import com.ibm.ejs.sm.util.debug.DrClientAccessor;
import com.ibm.ejs.sm.util.process.exception.ProcessOpException;
import com.ibm.etools.common.command.AbstractCommand;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * The base of the commands that act on a running server through its admin service. The service
 * is reached either directly, by host and port, or through the server configuration: the node's
 * host name and the port named by the server's ADMIN_PORT_PROPERTY system property.
 */
public abstract class ServerRuntimeCmd extends AbstractCommand
{
  public static final String ADMIN_PORT_PROPERTY = "com.ibm.debug.dradminport";

  /**
   * Fixed result slots: six target objects (0 to 5), then the exception at 6 and the access
   * result at 7.
   */
  public static final int boundExceptionResultNo = 6;
  public static final int accessResultNo = 7;

  protected String _configFile;
  protected boolean _alreadyLocalized;
  protected String _nodeName;
  protected String _serverName;

  protected Domain _domain;
  protected Node _node;
  protected ApplicationServer _server;

  protected String _hostName;
  protected Integer _portNo;

  protected Exception _boundException;
  protected DrAccessResult _accessResult;

  public ServerRuntimeCmd(String configFile, String nodeName, String serverName)
  {
    // Defaults alreadyLocalized to false.
    this(configFile, false, nodeName, serverName);
  }

  public ServerRuntimeCmd(String configFile, boolean alreadyLocalized, String nodeName, String serverName)
  {
    _configFile = configFile;
    _alreadyLocalized = alreadyLocalized;
    _nodeName = nodeName;
    _serverName = serverName;
  }

  public ServerRuntimeCmd(Domain domain, Node node, ApplicationServer server)
  {
    _domain = domain;
    _node = node;
    _server = server;
  }

  public ServerRuntimeCmd(String dbHostName, Integer dbPortNo)
  {
    _hostName = dbHostName;
    _portNo = dbPortNo;
  }

  public abstract DrAccessResult basicExecute(DrClientAccessor accessor);

  /**
   * Finds the admin service, then runs basicExecute against it. When it can't be found, the
   * bound exception says why and no request is sent.
   */
  public void execute()
  {
    initializeResults();

    try
    {
      if (_portNo == null)
      {
        findAdminService();
      }
      _accessResult = basicExecute(new DrClientAccessor(_hostName, _portNo.intValue()));
    }
    catch (ProcessOpException e)
    {
      _boundException = e;
    }
  }

  protected void findAdminService() throws ProcessOpException
  {
    Node node = _node;
    ApplicationServer server = _server;
    if (server == null)
    {
      String configFile = _alreadyLocalized ? _configFile : PlatformDetector.normalizeFilePath(_configFile);
      Domain domain;
      try
      {
        domain = Domain.load(configFile);
      }
      catch (Exception e)
      {
        throw new ProcessOpException("Failed to load the configuration file " + configFile + ": " + e);
      }
      // A null name selects the first node or server.
      node = (Node) find(domain.getNodes(), _nodeName, "node");
      server = (ApplicationServer) find(node.getServers(), _serverName, "server");
    }

    // The first port property whose value parses as an int is used.
    Integer portNo = null;
    ProcessDef processDef = server.getProcessDefinition();
    if (processDef instanceof JavaProcessDef && ((JavaProcessDef) processDef).getJvmSettings() != null)
    {
      Iterator properties = ((JavaProcessDef) processDef).getJvmSettings().getSystemProperties().iterator();
      while (portNo == null && properties.hasNext())
      {
        SystemProperty property = (SystemProperty) properties.next();
        if (property.getName().equals(ADMIN_PORT_PROPERTY))
        {
          try
          {
            portNo = Integer.valueOf(property.getValue());
          }
          catch (NumberFormatException e)
          {
          }
        }
      }
    }
    if (portNo == null)
    {
      throw new ProcessOpException("The server " + server.getName() + " has no " + ADMIN_PORT_PROPERTY + " system property.");
    }
    _hostName = node.getHostName();
    _portNo = portNo;
  }

  private Object find(Collection candidates, String name, String kind) throws ProcessOpException
  {
    for (Iterator i = candidates.iterator(); i.hasNext();)
    {
      Object candidate = i.next();
      String candidateName = (candidate instanceof Node) ? ((Node) candidate).getName() : ((ApplicationServer) candidate).getName();
      if (name == null || name.equals(candidateName))
      {
        return candidate;
      }
    }
    throw new ProcessOpException("No " + kind + " named " + name + " was found in " + _configFile + ".");
  }

  public int getExceptionResultNo()
  {
    return boundExceptionResultNo;
  }

  public int getAccessResultNo()
  {
    return accessResultNo;
  }

  /**
   * Returns a Vector of the target objects, then the result objects.
   */
  public Collection getResult()
  {
    Vector result = new Vector();
    addTargetObjects(result);
    addResultObjects(result);
    return result;
  }

  /**
   * The configuration file or domain, the node name or node, the server name or server, whether
   * the file was already localized, and the host and port of the admin service.
   */
  public void addTargetObjects(Vector targetObjects)
  {
    targetObjects.addElement((_domain != null) ? (Object) _domain : _configFile);
    targetObjects.addElement((_node != null) ? (Object) _node : _nodeName);
    targetObjects.addElement((_server != null) ? (Object) _server : _serverName);
    targetObjects.addElement(new Boolean(_alreadyLocalized));
    targetObjects.addElement(_hostName);
    targetObjects.addElement(_portNo);
  }

  public void addResultObjects(Vector resultObjects)
  {
    resultObjects.addElement(_boundException);
    resultObjects.addElement(_accessResult);
  }

  public void initializeResults()
  {
    _boundException = null;
    _accessResult = null;
  }

  public void redo()
  {
    System.out.println(CommandsNLS.getString("redo.not.supported"));
  }

  public boolean canUndo()
  {
    return false;
  }

  protected boolean prepare()
  {
    return true;
  }
}
