// Stand-in for the generated application binding class: holds the authorization table.
package com.ibm.ejs.models.base.bindings.applicationbnd.gen;

import com.ibm.ejs.models.base.bindings.applicationbnd.AuthorizationTable;

public class ApplicationBindingGen
{
  private AuthorizationTable authorizationTable;

  public AuthorizationTable getAuthorizationTable()
  {
    return authorizationTable;
  }

  public void setAuthorizationTable(AuthorizationTable authorizationTable)
  {
    this.authorizationTable = authorizationTable;
  }
}
