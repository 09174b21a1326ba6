// Stand-in for the server configuration model's path substitution failure.
package com.ibm.ejs.models.base.config.server;

public class SubstitutionException extends Exception
{
  public SubstitutionException(String message)
  {
    super(message);
  }
}
