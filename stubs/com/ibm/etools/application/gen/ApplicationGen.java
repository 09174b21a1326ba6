// Stand-in for the generated application deployment descriptor class.
package com.ibm.etools.application.gen;

import com.ibm.etools.emf.ref.EList;

public class ApplicationGen
{
  private String displayName;
  private EList securityRoles = new EList();

  public ApplicationGen(String displayName)
  {
    this.displayName = displayName;
  }

  public String getDisplayName()
  {
    return displayName;
  }

  /** The SecurityRoles of the descriptor, in order. */
  public EList getSecurityRoles()
  {
    return securityRoles;
  }
}
