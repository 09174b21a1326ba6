// Stand-in for the descriptor model's security role.
package com.ibm.etools.j2ee.common;

public class SecurityRole
{
  private String roleName;

  public SecurityRole(String roleName)
  {
    this.roleName = roleName;
  }

  public String getRoleName()
  {
    return roleName;
  }
}
