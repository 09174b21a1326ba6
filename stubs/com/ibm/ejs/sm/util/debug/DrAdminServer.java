// Stand-in for the application server's admin service: listens on a port, holds the states of the
// applications and modules given on its command line (all running at start), and answers the
// methods that DrClientAccessor sends until it is asked to stop the server.
package com.ibm.ejs.sm.util.debug;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class DrAdminServer
{
  private String serverName;
  private Map applications = new LinkedHashMap();
  private Map modules = new LinkedHashMap();
  private boolean stopped;

  /**
   * Usage: DrAdminServer port serverName applicationArchive=moduleURI,moduleURI ...
   */
  public static void main(String[] args) throws IOException
  {
    DrAdminServer server = new DrAdminServer();
    server.serverName = args[1];
    for (int i = 2; i < args.length; i++)
    {
      String[] application = args[i].split("=", 2);
      Map applicationModules = new LinkedHashMap();
      for (String module : (application.length > 1) ? application[1].split(",") : new String[0])
      {
        applicationModules.put(module, Boolean.TRUE);
      }
      server.applications.put(application[0], Boolean.TRUE);
      server.modules.put(application[0], applicationModules);
    }
    try (ServerSocket listener = new ServerSocket(Integer.parseInt(args[0])))
    {
      System.out.println("Admin service of " + server.serverName + " listening on port " + listener.getLocalPort());
      while (!server.stopped)
      {
        try (Socket socket = listener.accept())
        {
          server.answer(socket);
        }
        catch (IOException e)
        {
          System.err.println("Request failed: " + e);
        }
      }
    }
    System.out.println("Admin service of " + server.serverName + " stopped.");
  }

  private void answer(Socket socket) throws IOException
  {
    DrAccessResult result = new DrAccessResult();
    Object method = null;
    try
    {
      ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
      method = in.readObject();
      if (!(method instanceof Integer))
      {
        result.recoverResult = 3;
      }
      else
      {
        try
        {
          invoke(((Integer) method).intValue(), (Object[]) in.readObject(), result);
        }
        catch (IOException | ClassNotFoundException | ClassCastException e)
        {
          result.recoverResult = 4;
          result.recoverError = e;
        }
      }
    }
    catch (EOFException e)
    {
      result.recoverResult = 2;
    }
    catch (IOException | ClassNotFoundException e)
    {
      result.recoverResult = 1;
    }
    ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
    out.writeObject(result);
    out.flush();
  }

  private void invoke(int method, Object[] parameters, DrAccessResult result)
  {
    int count = (method == DrClientAccessor.GET_STATES_WEB) ? 3 : (method == DrClientAccessor.RETRIEVE_SERVER_NAMES || method == DrClientAccessor.STOP_SERVER) ? 0 : 2;
    if (method < DrClientAccessor.RETRIEVE_SERVER_NAMES || method > DrClientAccessor.STOP_SERVER)
    {
      result.methodResult = 8;
      result.methodError = new IllegalArgumentException("No method has the number " + method);
      return;
    }
    boolean valid = (parameters.length == count);
    for (int i = 0; valid && i < count; i++)
    {
      valid = (count == 3 && i == 1) ? parameters[i] instanceof Boolean : (parameters[i] == null || parameters[i] instanceof String);
    }
    String application = valid && count > 0 ? (String) parameters[0] : null;
    String module = valid && count > 0 ? (String) parameters[count - 1] : null;
    if (!valid || (module != null && application == null))
    {
      result.methodResult = 2;
      result.methodError = new IllegalArgumentException("Method " + method + " takes " + count + " parameters: an application archive, " + (count == 3 ? "a Boolean, " : "") + "and a module URI within it.");
      return;
    }
    result.applicationArchive = application;
    result.moduleURI = module;
    if (application != null && !applications.containsKey(application))
    {
      result.methodResult = 6;
    }
    else if (module != null && !modules(application).containsKey(module))
    {
      result.methodResult = 7;
    }
    else if (method == DrClientAccessor.RETRIEVE_SERVER_NAMES)
    {
      Vector names = new Vector();
      names.addElement(String.valueOf(ProcessHandle.current().pid()));
      names.addElement(serverName);
      result.finalResults.addElement(names);
    }
    else if (method == DrClientAccessor.STOP_SERVER)
    {
      stopped = true;
    }
    else if (method == DrClientAccessor.GET_STATES_WEB)
    {
      getStates(application, ((Boolean) parameters[1]).booleanValue(), module, result.finalResults);
    }
    else
    {
      setStates(application, module, Boolean.valueOf(method != DrClientAccessor.STOP_WEB));
    }
  }

  /**
   * Application and module: their two states. Application: its state and, unless limited, its
   * modules' states. Neither: each application's state when limited, else its state and modules'.
   */
  private void getStates(String application, boolean limited, String module, Vector results)
  {
    if (module != null)
    {
      results.addElement(applications.get(application));
      results.addElement(modules(application).get(module));
    }
    else if (application != null)
    {
      results.addElement(applications.get(application));
      if (!limited)
      {
        results.addElement(new Hashtable(modules(application)));
      }
    }
    else
    {
      Hashtable all = new Hashtable();
      for (Iterator i = applications.keySet().iterator(); i.hasNext();)
      {
        Object name = i.next();
        all.put(name, limited ? applications.get(name) : new Object[] { applications.get(name), new Hashtable(modules(name)) });
      }
      results.addElement(all);
    }
  }

  /**
   * Sets one module, or an application with all its modules; no application means every one. A
   * restart ends as a start does.
   */
  private void setStates(String application, String module, Boolean running)
  {
    for (Iterator i = applications.keySet().iterator(); i.hasNext();)
    {
      Object name = i.next();
      if (application == null || application.equals(name))
      {
        if (module == null)
        {
          applications.put(name, running);
          modules(name).replaceAll((uri, state) -> running);
        }
        else
        {
          modules(name).put(module, running);
        }
      }
    }
  }

  private Map modules(Object application)
  {
    return (Map) modules.get(application);
  }
}
