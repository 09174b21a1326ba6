// Stand-in for the admin service client's result: how far a request got, and what it returned.
package com.ibm.ejs.sm.util.debug;

import java.io.Serializable;
import java.util.Vector;

public class DrAccessResult implements Serializable
{
  /** Set when the request could not be sent or its reply not read. */
  public Exception transferError;
  /** Set when the reply was not a result. */
  public Exception extractionError;

  /** 0, or how reading the request failed at the server: 1 unreadable, 2 no parameters, 3 a non-integer method, 4 an exception. */
  public int recoverResult;
  public Exception recoverError;

  /** 0, or how the method failed: 1 an exception, 2 bad parameters, 6 no such application, 7 no such module, 8 no such method. */
  public int methodResult;
  public Exception methodError;

  public String productFile;
  public String productVersion;
  public String applicationArchive;
  public String moduleURI;

  public Vector info = new Vector();
  public Vector finalResults = new Vector();

  public int numResults() { return info.size(); }
  public Object infoElementAt(int i) { return info.elementAt(i); }
  public Object finalResultAt(int i) { return finalResults.elementAt(i); }

  public boolean allowMethodProcessing()
  {
    return transferError == null && extractionError == null && recoverResult == 0 && methodResult == 0;
  }
}
