// Stand-in for the application bindings' authorization table.
package com.ibm.ejs.models.base.bindings.applicationbnd;

import com.ibm.ejs.models.base.bindings.applicationbnd.gen.AuthorizationTableGen;
import com.ibm.ejs.models.base.bindings.applicationbnd.impl.ApplicationbndFactoryImpl;
import com.ibm.etools.j2ee.common.SecurityRole;

import java.util.Iterator;
import java.util.List;

public class AuthorizationTable extends AuthorizationTableGen
{
  /** Adds one assignment per SecurityRole of the list, in order. */
  public void initialize(List roles)
  {
    for (Iterator i = roles.iterator(); i.hasNext();)
    {
      RoleAssignment assignment = ApplicationbndFactoryImpl.getActiveFactory().createRoleAssignment();
      assignment.setRole((SecurityRole) i.next());
      getAuthorizations().add(assignment);
    }
  }
}
