/*
 * Runs the library commands end to end on one EAR and one configured server. It prints the EAR's
 * security roles and each WAR's virtual host, then finds the node and server by name in a
 * configuration file. It prints the server's command line and launches the process, or writes a
 * launch script instead. Finally it removes an application from that server and prints what the
 * node still has installed. The arguments are positional, so their count and order must match the
 * usage line.
 */
import com.ibm.ejs.models.base.bindings.applicationbnd.AuthorizationTable;
import com.ibm.ejs.models.base.bindings.applicationbnd.RoleAssignment;
import com.ibm.ejs.models.base.bindings.webappbnd.WebAppBinding;
import com.ibm.ejs.models.base.config.applicationserver.ApplicationRef;
import com.ibm.ejs.models.base.config.applicationserver.ApplicationServer;
import com.ibm.ejs.models.base.config.applicationserver.Domain;
import com.ibm.ejs.models.base.config.applicationserver.Node;
import com.ibm.etools.application.WebModule;
import com.ibm.etools.commonarchive.EARFile;
import com.ibm.etools.commonarchive.WARFile;
import com.ibm.websphere.install.commands.EarUtils;
import com.ibm.websphere.install.commands.GetAllRolesCmd;
import com.ibm.websphere.install.commands.GetAllVirtualHostsCmd;
import com.ibm.websphere.install.commands.ProcessLauncher;
import com.ibm.websphere.install.commands.RemoveEARFromServerCmd;

import java.util.Vector;

/**
 * Does the caller's part for the library commands. Usage:
 * LibraryExample ear configFile nodeName serverName application [scriptFile]
 */
public class LibraryExample
{
  public static void main(String[] args) throws Exception
  {
    EARFile earFile = new EARFile(args[0]);

    GetAllRolesCmd rolesCmd = new GetAllRolesCmd(earFile);
    rolesCmd.execute();
    // The first element of the roles command's result is the authorization table, which
    // EarCommandsTest expects to hold one assignment per descriptor role.
    AuthorizationTable table = (AuthorizationTable) rolesCmd.getResult().iterator().next();
    for (Object assignment : table.getAuthorizations())
    {
      System.out.println("Role: " + ((RoleAssignment) assignment).getRole().getRoleName());
    }

    GetAllVirtualHostsCmd hostsCmd = new GetAllVirtualHostsCmd(earFile);
    hostsCmd.execute();
    Vector bindings = (Vector) hostsCmd.getResult();
    Vector warFiles = EarUtils.getWARFiles(earFile);
    for (int i = 0; i < bindings.size(); i++)
    {
      // The i-th binding is paired with the i-th WAR, which relies on both lists having one entry
      // per WAR in module order.
      String uri = ((WebModule) ((WARFile) warFiles.elementAt(i)).getModule()).getUri();
      System.out.println("WAR " + uri + ": virtual host " + ((WebAppBinding) bindings.elementAt(i)).getVirtualHostName());
    }

    Node node = null;
    for (Object candidate : Domain.load(args[1]).getNodes())
    {
      // Every node is checked and the last one whose name equals args[2] is kept; with no match
      // node stays null.
      node = ((Node) candidate).getName().equals(args[2]) ? (Node) candidate : node;
    }
    ApplicationServer server = null;
    for (Object candidate : node.getServers())
    {
      server = ((ApplicationServer) candidate).getName().equals(args[3]) ? (ApplicationServer) candidate : server;
    }

    // With a sixth argument, launchProcess writes that script instead of starting the process and
    // returns null, which the print below tests.
    String scriptFile = (args.length > 5) ? args[5] : null;
    ProcessLauncher launcher = new ProcessLauncher(server.getProcessDefinition(), node.getPathMap(),
                                                   server.getObjectLevelTrace(), null, scriptFile, null);
    System.out.println("Command line: " + launcher.getExecutableName() + " " + String.join(" ", launcher.getCommandLineArgs()));
    String processId = launcher.launchProcess();
    System.out.println((processId == null) ? "Wrote the script " + scriptFile : "Launched process " + processId);

    new RemoveEARFromServerCmd(args[4], server).execute();
    for (Object application : node.getInstalledApps())
    {
      System.out.println("Installed application: " + ((ApplicationRef) application).getName());
    }
  }
}
