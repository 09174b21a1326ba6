// Stand-in for the process utilities' checked exception.
package com.ibm.ejs.sm.util.process.exception;

public class ProcessOpException extends Exception
{
  public ProcessOpException(String message)
  {
    super(message);
  }
}
