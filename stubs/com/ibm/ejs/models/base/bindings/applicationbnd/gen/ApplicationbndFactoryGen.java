// Stand-in for the generated factory of the application bindings.
package com.ibm.ejs.models.base.bindings.applicationbnd.gen;

import com.ibm.ejs.models.base.bindings.applicationbnd.AuthorizationTable;
import com.ibm.ejs.models.base.bindings.applicationbnd.RoleAssignment;

public class ApplicationbndFactoryGen
{
  public AuthorizationTable createAuthorizationTable()
  {
    return new AuthorizationTable();
  }

  public RoleAssignment createRoleAssignment()
  {
    return new RoleAssignment();
  }
}
