// Stand-in for the admin service client: sends a method number and its parameters over a socket
// as Java objects, and reads back a DrAccessResult.
package com.ibm.ejs.sm.util.debug;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

public class DrClientAccessor
{
  public static final int RETRIEVE_SERVER_NAMES = 1;
  public static final int GET_STATES_WEB = 2;
  public static final int START_WEB = 3;
  public static final int STOP_WEB = 4;
  public static final int RESTART_WEB = 5;
  public static final int STOP_SERVER = 6;

  private String host;
  private int port;

  public DrClientAccessor(String host, int port)
  {
    this.host = host;
    this.port = port;
  }

  public DrAccessResult retrieveServerNames() { return send(RETRIEVE_SERVER_NAMES, new Object[0]); }

  public DrAccessResult getStatesWeb(String application, boolean limited, String module)
  {
    return send(GET_STATES_WEB, new Object[] { application, Boolean.valueOf(limited), module });
  }

  public DrAccessResult startWeb(String application, String module) { return send(START_WEB, new Object[] { application, module }); }
  public DrAccessResult stopWeb(String application, String module) { return send(STOP_WEB, new Object[] { application, module }); }
  public DrAccessResult restartWeb(String application, String module) { return send(RESTART_WEB, new Object[] { application, module }); }
  public DrAccessResult stopServer() { return send(STOP_SERVER, new Object[0]); }

  private DrAccessResult send(int method, Object[] parameters)
  {
    DrAccessResult result = new DrAccessResult();
    try (Socket socket = new Socket(host, port))
    {
      ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
      out.writeObject(Integer.valueOf(method));
      out.writeObject(parameters);
      out.flush();
      Object reply = new ObjectInputStream(socket.getInputStream()).readObject();
      if (reply instanceof DrAccessResult)
      {
        return (DrAccessResult) reply;
      }
      result.extractionError = new ClassCastException("Not a result: " + reply);
    }
    catch (ClassNotFoundException e)
    {
      result.extractionError = e;
    }
    catch (IOException | IllegalArgumentException e)
    {
      // An unusable address fails the transfer like a refused connection.
      result.transferError = e;
    }
    return result;
  }
}
