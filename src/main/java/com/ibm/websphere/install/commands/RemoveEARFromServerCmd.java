package com.ibm.websphere.install.commands;

import com.ibm.ejs.models.base.config.applicationserver.ApplicationRef;
import com.ibm.ejs.models.base.config.applicationserver.ApplicationServer;
import com.ibm.ejs.models.base.config.applicationserver.EJBModuleRef;
import com.ibm.ejs.models.base.config.applicationserver.WebModuleRef;
import com.ibm.ejs.models.base.config.applicationserver.gen.ApplicationRefGen;
import com.ibm.ejs.models.base.config.applicationserver.gen.ApplicationServerGen;
import com.ibm.ejs.models.base.config.applicationserver.gen.EJBContainerGen;
import com.ibm.ejs.models.base.config.applicationserver.gen.NodeGen;
import com.ibm.ejs.models.base.config.applicationserver.gen.WebContainerGen;
import com.ibm.ejs.models.base.config.server.gen.ServerGen;
import com.ibm.etools.application.gen.ApplicationGen;
import com.ibm.etools.common.command.AbstractCommand;
import com.ibm.etools.commonarchive.EARFile;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * Removes an application reference from the server's node and its EJB and web module references
 * from the server's containers. The expanded directory can also be deleted.
 */
public class RemoveEARFromServerCmd extends AbstractCommand
{
  private EARFile _earFile;
  private String _appName;
  private ApplicationServer _server;
  private boolean _delete;

  /**
   * A Command to remove an ear file from a server
   * 
   * @param earFile the Ear file to remove.
   * @param server the server.
   * @param delete whether to delete the expanded application directory.
   */
  public RemoveEARFromServerCmd(EARFile earFile, ApplicationServer server, boolean delete)
  {
    _delete = delete;
    _earFile = earFile;
    _server = server;
  }

  public RemoveEARFromServerCmd(EARFile earFile, ApplicationServer server)
  {
    // Does not delete the expanded directory.
    this(earFile, server, false);
  }

  /**
   * A Command to remove an ear file from a server
   * 
   * @param appName the name of the application to remove
   * @param server the server.
   * @param delete whether to delete the expanded application directory.
   */
  public RemoveEARFromServerCmd(String appName, ApplicationServer server, boolean delete)
  {
    _delete = delete;
    _appName = appName;
    _server = server;
  }

  public RemoveEARFromServerCmd(String appName, ApplicationServer server)
  {
    // Does not delete the expanded directory.
    this(appName, server, false);
  }

  /**
   * Get label for this command.
   * @return label The String label.
   */
  public String getLabel()
  {
    return "Remove EAR From Server";
  }

  /**
   * Get description for this command.
   * @return description The String description.
   */
  public String getDescription()
  {
    return "Removes the specified EAR and all of its modules from the specified server";
  }

  /**
   * execute the command
   */
  public void execute()
  {
    try
    {
      // Built from an EAR, the name to match is the descriptor's display name. Built from a name,
      // that name is used as given.
      if(_earFile!=null) {
        _appName = ((ApplicationGen)_earFile.getDeploymentDescriptor()).getDisplayName();
      }
   

      ApplicationRef applicationRef = null;
      Collection appRefs = ((NodeGen) ((ServerGen)_server).getNode()).getInstalledApps();
      //See if the ear being removed exists on the server
      Iterator e = appRefs.iterator();
      // Stops at the first application whose name matches, ignoring case. A mismatch resets
      // applicationRef, so null after the loop means no match.
      while (e.hasNext() && applicationRef == null)
      {
        applicationRef = (ApplicationRef) e.next();
        if(!((ApplicationRefGen) applicationRef).getName().equalsIgnoreCase(_appName))
        {
          applicationRef = null;
        }
        else
        {
          //Remove the application's modules from the server's containers
          Collection ejbModules = ((EJBContainerGen)((ApplicationServerGen)_server).getEjbContainer()).getInstalledEJBModules();
          EJBModuleRef ejbModuleRef = null;
          Set l = (Set)applicationRef.getEJBModuleRefs();
          Iterator iter = l.iterator();
          while (iter.hasNext())
          {
            ejbModuleRef = (EJBModuleRef) iter.next();
            ejbModules.remove(ejbModuleRef);
          }
     
          Collection webModules = ((WebContainerGen)((ApplicationServerGen)_server).getWebContainer()).getInstalledWebModules();
          WebModuleRef webModuleRef = null;
          l = (Set)applicationRef.getWebModuleRefs();
          iter = l.iterator();
          while (iter.hasNext())
          {
            webModuleRef = (WebModuleRef) iter.next();
            webModules.remove(webModuleRef);
          }
        }
      }

      // This is thrown inside the try, so the catch below wraps it again in the general failure
      // message, keeping it as the cause.
      if (applicationRef == null)
      {
        throw new CommandExecutionException(
          CommandsNLS.format("app.not.found", new Object[] { _appName }));
      }
      else
      {
        appRefs.remove(applicationRef);
        if (_delete) {
          // The archive URL is resolved to a local path through the node's path map. It is deleted
          // only if it is a directory.
          String earLocation = ((NodeGen)((ServerGen)_server).getNode()).getPathMap().normalizePath(((ApplicationRefGen)applicationRef).getArchiveURL());
          File earDir = new File(earLocation);
          if (earDir.isDirectory()) {
            recursiveDirectoryDelete(earDir);
          }
        }
      }
    }
    catch (Exception e)
    {
      throw new CommandExecutionException(
        CommandsNLS.getString("remove.ear.from.server.failed"),
        e);
    }
  }
  /**
   * Helper Method to recursively remove the directories.
   * @throws Exception
   */
  protected void recursiveDirectoryDelete(File dirF) throws Exception {
      // Children are removed first because File.delete only removes empty directories.
      File[] fl = dirF.listFiles();
      for (int i=0; i<fl.length; i++) {
          File f = fl[i];
          if (f.isDirectory()) {
              recursiveDirectoryDelete(f);
          } else {
              f.delete();
          }
      }
      dirF.delete();
  }

  /**
   * This command has no result.
   *
   * @return null
   */
  public Collection getResult()
  {
    return null;
  }

  /**
   * Execute the command again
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
