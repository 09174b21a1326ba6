package com.ibm.websphere.install.commands;

import com.ibm.ejs.models.base.bindings.applicationbnd.AuthorizationTable;
import com.ibm.ejs.models.base.bindings.applicationbnd.RoleAssignment;
import com.ibm.ejs.models.base.bindings.applicationbnd.gen.ApplicationBindingGen;
import com.ibm.ejs.models.base.bindings.applicationbnd.gen.ApplicationbndFactoryGen;
import com.ibm.ejs.models.base.bindings.applicationbnd.gen.AuthorizationTableGen;
import com.ibm.ejs.models.base.bindings.applicationbnd.gen.RoleAssignmentGen;
import com.ibm.ejs.models.base.bindings.applicationbnd.impl.ApplicationbndFactoryImpl;
import com.ibm.etools.application.gen.ApplicationGen;
import com.ibm.etools.common.command.AbstractCommand;
import com.ibm.etools.commonarchive.EARFile;
import com.ibm.etools.emf.ref.EList;
import com.ibm.etools.j2ee.common.SecurityRole;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A command to retrieve the authorization table for the specified EAR file.
 */
public class GetAllRolesCmd extends AbstractCommand
{
  /**
   * The Ear file being processed
   * @serial
   */
  private EARFile _earFile;

  /**
   * The authorization table
   * @serial
   */
   private AuthorizationTable _authTable;

  /**
   * A Command to retrieve all the roles defined in a provided set of
   * validation information from the specified ear file
   * 
   * @param earFile the Ear file to inspect.
   */
  public GetAllRolesCmd (EARFile earFile)
  {
    _earFile = earFile;
  }

  /**
   * Returns the label for this command
   */
  public String getLabel()
  {
    return "Get All Roles";
  }

  /**
   * Returns the description of this command
   */
  public String getDescription()
  {
    return "Returns a Vector of all the Security Roles in the specified EAR file";
  }

  /**
   * Causes the command to execute
   */
  public void execute()
  {
    try
    {
      //Get all of the security roles from the application
      ApplicationGen app = (ApplicationGen)_earFile.getDeploymentDescriptor();
      EList allRoles = app.getSecurityRoles();

      //Get/create the binding object
      ApplicationBindingGen binding = (ApplicationBindingGen)_earFile.getBindings();
      _authTable = binding.getAuthorizationTable();
      // Without an existing table, a new one is created, attached to the binding and filled from
      // the descriptor's roles. Otherwise the existing table is brought into line with those
      // roles, so its assignments change in place.
      if(_authTable==null) {
          _authTable = ((ApplicationbndFactoryGen)ApplicationbndFactoryImpl.getActiveFactory()).createAuthorizationTable();
         binding.setAuthorizationTable(_authTable);
           _authTable.initialize(allRoles);
      } else {
          resyncAuthTable(_authTable,allRoles);
      }
    }
    catch (Exception e)
    {
      // Any failure, including a failed cast of the descriptor or bindings, is wrapped with the
      // cause kept.
      throw new CommandExecutionException(
        CommandsNLS.getString("get.all.ejb.refs.failed"),
        e);
    }
  }

  
 /**
  * Make sure that the authorization table exactly matches the roles in the DD.
  * Missing roles are added to the authorization table, and role assignments
  * for roles that are not in the DD are removed.
  * 
  * @param table - authorization table
  * @param roles - list of roles
  */
  protected void resyncAuthTable(AuthorizationTable table,List roles) {
	// First: find any roles that are in the application, but not in the bnd.
	for(Iterator i=roles.iterator();i.hasNext();) {
		SecurityRole role = (SecurityRole)i.next();
		boolean found=false;
		// This scan does not stop at the first match. Roles are matched with SecurityRole.equals.
		for(Iterator j=table.getAuthorizations().iterator();j.hasNext();) {
			RoleAssignment assignment = (RoleAssignment)j.next();
			if(assignment.getRole().equals(role)) {
					found=true;
			}
		}
		// A role with no assignment gets a new assignment that holds only the role.
		if(!found) {
			RoleAssignment add = ((ApplicationbndFactoryGen)ApplicationbndFactoryImpl.getActiveFactory()).createRoleAssignment();
			add.setRole(role);
			table.getAuthorizations().add(add);
		}
	}
	// Second: find any roles that are in the bnd, but not in the DD.
	Vector extraneousAssignments = new Vector();
	for(Iterator j=table.getAuthorizations().iterator();j.hasNext();) {
	 	RoleAssignment assignment = (RoleAssignment)j.next();
	 	boolean found=false;
		// Stops at the first descriptor role that matches.
		for(Iterator i=roles.iterator();!found && i.hasNext();) {
			SecurityRole role = (SecurityRole)i.next();
		    if(assignment.getRole().equals(role)) {
		    	found=true;
		    }
	    }
		if(!found) {
			extraneousAssignments.addElement(assignment);
		}		
	}
	for(Iterator i=extraneousAssignments.iterator();i.hasNext();) {
		table.getAuthorizations().remove(i.next());
	}  
  }
  /**
   * Returns a Vector containing the authorization table
   * of the application.
   */
  public Collection getResult()
  {
    // Always exactly one element. It is null if execute has not run or failed before the table was
    // set.
    Vector result = new Vector(1);
   result.addElement(this._authTable);

    return result;
  }

  /**
   * Causes the command to execute again
   */
  public void redo()
  {
    System.out.println(CommandsNLS.getString("redo.not.supported"));
  }

  /**
   * Undo is not supported
   */
  public boolean canUndo()
  {
    return false;
  }

  /**
   * Nothing to prepare
   */
  protected boolean prepare()
  {
    return true;
  }
}
