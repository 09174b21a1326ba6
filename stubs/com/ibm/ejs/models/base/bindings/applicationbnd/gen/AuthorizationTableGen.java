// Stand-in for the generated authorization table class: holds the role assignments.
package com.ibm.ejs.models.base.bindings.applicationbnd.gen;

import com.ibm.etools.emf.ref.EList;

public class AuthorizationTableGen
{
  private EList authorizations = new EList();

  /** The RoleAssignments of the table, in order. */
  public EList getAuthorizations()
  {
    return authorizations;
  }
}
