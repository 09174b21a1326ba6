package com.ibm.websphere.install.commands;

import com.ibm.ejs.models.base.bindings.webappbnd.WebAppBinding;
import com.ibm.ejs.models.base.bindings.webappbnd.gen.WebAppBindingGen;
import com.ibm.ejs.models.base.bindings.webappbnd.gen.WebappbndFactoryGen;
import com.ibm.ejs.models.base.bindings.webappbnd.impl.WebappbndFactoryImpl;
import com.ibm.etools.application.WebModule;
import com.ibm.etools.common.command.AbstractCommand;
import com.ibm.etools.commonarchive.EARFile;
import com.ibm.etools.commonarchive.ModuleFile;
import com.ibm.etools.commonarchive.WARFile;
import com.ibm.etools.commonarchive.gen.WARFileGen;

import java.util.Collection;
import java.util.Vector;

/**
 * A command to retrieve the virtual host bindings within the specified
 * EARFile.
 */
public class GetAllVirtualHostsCmd extends AbstractCommand
{
  /**
   * The ear file from which to retrieve the virtual host bindings
   * @serial
   */
  private EARFile _earFile;

  /**
   * A Vector of references from the application
   * to virtual host bindings
   * @serial
   */
  private Vector _vHostBindings;

  /**
   * A Command to retrieve bindings for virtual host
   * for the specified EAR file
   * 
   * @param earFile the Ear file to inspect.
   */
  public GetAllVirtualHostsCmd (EARFile earFile)
  {
    _earFile = earFile;
  }

  /**
   * Returns the label for this command
   */
  public String getLabel()
  {
    return "Get All Virtual Hosts";
  }

  /**
   * Returns the description of this command
   */
  public String getDescription()
  {
    return "Returns a Vector of all the Virtual Host Bindings in the specified EAR file";
  }

  /**
   * Causes the command to execute
   */
  public void execute()
  {
    try
    {
      // Reset on every execute, so running again does not add the bindings a second time.
      _vHostBindings = new Vector();

      //Get/create the binding objects
      Vector WARFiles = EarUtils.getWARFiles(_earFile);
      // One binding per WAR, in the order EarUtils returns them. With no WARs the result is empty.
      for (int i = 0; i < WARFiles.size(); i++)
      {
        System.out.println(">>> alternate virtual host bindings <<<");

        WARFile warFile = (WARFile) WARFiles.elementAt(i);
        WebAppBinding webAppBinding =
          (WebAppBinding) _earFile.getBindings((WebModule) ((ModuleFile) warFile).getModule());
        // A WAR without bindings gets a new WebAppBinding, set on the WAR and linked to the web
        // module's descriptor, so the result never holds null entries.
        if (webAppBinding == null)
        {
          webAppBinding = ((WebappbndFactoryGen)WebappbndFactoryImpl.getActiveFactory()).createWebAppBinding();
          ((WARFileGen)warFile).setBindings(webAppBinding);
          ((WebAppBindingGen)webAppBinding).setWebapp(_earFile.getDeploymentDescriptor((WebModule) ((ModuleFile) warFile).getModule()));
        }

        _vHostBindings.addElement(webAppBinding);
      }
    }
    catch (Exception e)
    {
      throw new CommandExecutionException(
        CommandsNLS.getString("get.all.resource.refs.failed"),
        e);
    }
  }

  /**
   * Returns a Vector containing the
   * web application bindings.
   */
  public Collection getResult()
  {
    // The field itself is returned, not a copy. It is null before execute.
    return _vHostBindings;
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
