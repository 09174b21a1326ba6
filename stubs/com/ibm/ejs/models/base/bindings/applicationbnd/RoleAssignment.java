// Stand-in for the application bindings' role assignment.
package com.ibm.ejs.models.base.bindings.applicationbnd;

import com.ibm.ejs.models.base.bindings.applicationbnd.gen.RoleAssignmentGen;

public class RoleAssignment extends RoleAssignmentGen
{
}
