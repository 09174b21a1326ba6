// Stand-in for the generated role assignment class: holds the assigned role.
package com.ibm.ejs.models.base.bindings.applicationbnd.gen;

import com.ibm.etools.j2ee.common.SecurityRole;

public class RoleAssignmentGen
{
  private SecurityRole role;

  public SecurityRole getRole()
  {
    return role;
  }

  public void setRole(SecurityRole role)
  {
    this.role = role;
  }
}
