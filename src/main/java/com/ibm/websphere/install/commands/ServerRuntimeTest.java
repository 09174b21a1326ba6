/*
 * Runs requested server runtime commands from the command line and prints their outcome as text.
 * The static main parses the arguments into a Hashtable of option names, builds an instance, and
 * calls completeArgs, which fills the public fields: the target, either a trace host and port or a
 * configuration file with node and server names, and the requested operations. runTest then runs
 * each requested operation in a fixed order. Each do method builds a command object, executes it,
 * and reads an exception slot and sometimes an access-result slot from its result Vector. The
 * describe and write methods print failure details or application and module states. completeArgs
 * must run before runTest, because the constructor leaves every field null or false.
 */
package com.ibm.websphere.install.commands;

import com.ibm.ejs.sm.util.debug.DrAccessResult;
import com.ibm.ws.runtime.utils.CommandLineUtils;

import java.io.PrintStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Test utility for the server runtime commands.
 */

public class ServerRuntimeTest {
    /**
     * Process exit status for any failed parse, invalid options, missing command, or failed
     * operation.
     */
    public static final int FAILURE_CODE = -1;
    /**
     * Process exit status when every requested operation succeeded.
     */
    public static final int SUCCESS_CODE = 0;

    /**
     * Option names are matched without the leading dash, because the usage text prints them as
     * "-configFile" and so on. Each option name here must also be listed in getValidKeys and in
     * displayUsage.
     */
    public static final String configFileOption = "configFile";
    public static final String nodeNameOption = "nodeName";    
    public static final String serverNameOption = "serverName";

    /**
     * The trace options select the direct-connection target. When either one is given, the
     * configuration file, node and server options are not read.
     */
    public static final String traceHostOption = "traceHost";
    public static final String tracePortOption = "tracePort";

    public static final String getNamesOption = "getNames";
    public static final String stopServerOption = "stopServer";

    /**
     * The four operations getStates, stop, start and restart act on applications or modules. The
     * application, applicationOnly and module options narrow their scope.
     */
    public static final String getStatesOption = "getStates";
    public static final String stopOption = "stop";
    public static final String startOption = "start";
    public static final String restartOption = "restart";
    public static final String applicationOption = "application";
    public static final String applicationOnlyOption = "applicationOnly";
    public static final String moduleOption = "module";

    public static final String helpOption = "help";

    /**
     * The process exit status is the value returned by the stream-based main, which is 0 or -1.
     */
    public static void main(String[] args) {
        System.exit( main(System.out, System.err, args) );
    }

    /**
     * Takes the streams as parameters so callers can capture output without using System.out and
     * System.err. The steps are parse, then complete, then run, and any failing step returns
     * FAILURE_CODE at once. For example, "-help" parses, makes completeArgs print the usage and
     * return false, and yields -1.
     */
    public static int main(PrintStream output, PrintStream errorOutput, String[] args) {
        displayCopyright(output);

        Hashtable argsList = parseArguments(output, errorOutput, args);

        // A null result means parseArguments has already printed the parse error and the usage
        // text.
        if ( argsList == null ) {
            return FAILURE_CODE;
        }

        ServerRuntimeTest tester = new ServerRuntimeTest(output, errorOutput, argsList);

        // completeArgs prints its own reason before returning false, so nothing more is reported
        // here.
        if ( !tester.completeArgs() ) {
            return FAILURE_CODE;
        }

        return ( tester.runTest() ? SUCCESS_CODE : FAILURE_CODE );
    }

    public static void displayCopyright(PrintStream output) {
        output.println( "Acme WebSphere Application Server" );
        output.println( "Server Runtime Command Tester" );
        output.println( "Copyright (C) Acme Corporation, 2001" );
    }
    
    public static void displayLimitedUsage(PrintStream output) {
        output.println( "Use the -help command to display usage information." );
    }	
    
    public static void displayUsage(PrintStream output) {
        output.println( "Usage: java " + ServerRuntimeTest.class.getName() + " [options]" );
        output.println( "Where [options] are as follows:" );

        output.println( "  -configFile [configFile]" + " " + "<specify server configuration file" );    
        output.println( "  -nodeName [nodeName]" + " " + "<specify the node of the server>" );    
        output.println( "  -serverName [serverName]" + " " + "<specify the server>" );

        output.println( "  -traceHost [hostName]" + " " + "<specify the trace host name>" );
        output.println( "  -tracePort [port]" + " " + "<specify the trace port>" );

        output.println( "  -getNames" + " " + "<specify to retrieve the server's names>" );
        output.println( "  -stopServer" + " " + "<specify to stop the server>" );    

        output.println( "  ( -getStates | -stop | -start | -restart )" );
        output.println( "  -application [applicationArchive]" );
        output.println( "  -applicationOnly" );
        output.println( "  -module [moduleURI]" );    

        output.println( "  -help" + " " + "<display help>" );

        output.println( "" );
        output.println("-traceHost is not allowed unless -tracePort is specified.");
        output.println("-traceHost defaults to 'localhost'.");
        
        output.println( "" );
        output.println("-configFile, -nodeName, and -serverName are ignore if");
        output.println("-traceHost or -tracePort are specified.");
        output.println( "" );
        output.println("-configFile defaults to 'server-cfg.xml'.");

        output.println( "" );
        output.println("Specify -help to display this usage information, and take");
        output.println("no further action.");        
    }   

    /**
     * Builds a new Vector on each call with the full set of accepted option names, passed to
     * CommandLineUtils.checkArguments. An option missing from this list cannot be used even if
     * completeArgs reads it.
     */
    public static Vector getValidKeys() {
        Vector validKeys = new Vector();

        validKeys.addElement( configFileOption );
        validKeys.addElement( nodeNameOption );
        validKeys.addElement( serverNameOption );

        validKeys.addElement( traceHostOption );
        validKeys.addElement( tracePortOption );

        validKeys.addElement( getNamesOption );
        validKeys.addElement( stopServerOption );

        validKeys.addElement( getStatesOption );
        validKeys.addElement( stopOption );
        validKeys.addElement( startOption );
        validKeys.addElement( restartOption );
        validKeys.addElement( applicationOption );
        validKeys.addElement( applicationOnlyOption );
        validKeys.addElement( moduleOption );

        validKeys.addElement( helpOption );

        return validKeys;
    }

    /**
     * Any IllegalArgumentException from parsing or from the key check is reported together with
     * the full usage text, and null is returned in its place. That null is the only failure signal
     * the caller checks.
     */
    public static Hashtable parseArguments(PrintStream output, PrintStream errorOutput, String[] args) {
        Hashtable argsList;
        
        try {
            argsList = CommandLineUtils.parseCommandLineArgs(args);
            CommandLineUtils.checkArguments( getValidKeys(), argsList );
            output.println("Completed arguments.");

        } catch (IllegalArgumentException e) {
            errorOutput.println("Failed to complete arguments: Parse Error:");
            errorOutput.println(e);
            displayUsage(output);
            
            argsList = null;
        }
        
        return argsList;
    }

    // Value stored for an option which was given without a sub-argument.
    protected static final String noArgValue = "NO SUB-ARG";
    /**
     * Used as the trace host when only -tracePort is given, and as the value of defaultNodeName.
     */
    public static final String localHostNode = "localhost";

    /**
     * Sets every option field to null or false, so a fresh instance has no target and no operation
     * until completeArgs runs.
     */
    public ServerRuntimeTest(PrintStream output,
                             PrintStream errorOutput,
                             Hashtable args) {

        this.output = output;
        this.errorOutput = errorOutput;

        // The parsed option table is held for completeArgs and the set methods. All later option
        // lookups read this table.
        this.args = args;
        
        this.configFile = null;
        this.nodeName = null;
        this.serverName = null;

        // useTraceDirect decides which constructor each do method uses for its command: trace host
        // and port, or configuration file, node and server.
        this.useTraceDirect = false;
        this.traceHost = null;
        this.tracePort = null;

        this.getNamesRequested = false;
        this.stopServerRequested = false;

        this.getStatesRequested = false;
        this.stopRequested = false;
        this.startRequested = false;
        this.restartRequested = false;
        this.applicationArchive = null;
        this.moduleURI = null;
        this.applicationOnlyRequested = false;
    }

    public static final String defaultServerName = "Default Server";
    public static final String defaultNodeName = localHostNode;

    public String configFile;
    public String nodeName;
    public String serverName;

    public boolean useTraceDirect;
    public String traceHost;
    /**
     * An Integer rather than an int, so that null can mean the port option was not given. isValid
     * depends on that.
     */
    public Integer tracePort;

    public boolean getNamesRequested;
    public boolean stopServerRequested;

    /**
     * These flags are set only by setOperations and read by commandSpecified and runTest.
     */
    public boolean getStatesRequested;
    public boolean stopRequested;
    public boolean startRequested;
    public boolean restartRequested;
    /**
     * applicationArchive and moduleURI are passed through to the application commands. When they
     * are null, those commands get no application or module narrowing from these options.
     */
    public String applicationArchive;
    public String moduleURI;
    /**
     * Set only when -applicationOnly comes with -getStates and no module is in effect.
     */
    public boolean applicationOnlyRequested;

    /**
     * The order of steps matters. setTrace runs first because useTraceDirect decides whether the
     * configuration, node and server options are read at all. setOperations must run before
     * commandSpecified, and isValid is checked before commandSpecified, so a bad target is
     * reported ahead of a missing command.
     */
    public boolean completeArgs() {
        // -help wins over every other option: the usage is printed and false is returned, so no
        // command runs even if others were given.
        if ( args.containsKey(helpOption) ) {
            output.println("Help requested.");
            displayUsage(output);
            return false;
        }

        setTrace();

        if ( !useTraceDirect ) {
            setConfigFile();
            setNodeName();
            setServerName();
        }

        setOperations();

        if ( !isValid() ) {
            errorOutput.println("Could not complete arguments.");
            displayLimitedUsage(output);
            return false;
        }

        if ( !commandSpecified() ) {
            errorOutput.println("No command was specified.");
            displayLimitedUsage(output);
            return false;
        }

        output.println("Completed arguments.");
        return true;
    }

    /**
     * Requires one full target. Either both trace fields are non-null, or all three of configFile,
     * nodeName and serverName are. For example, -traceHost without -tracePort leaves tracePort
     * null and skips setConfigFile, so both clauses fail.
     */
    public boolean isValid() {
        return ( ((traceHost != null) && (tracePort != null)) ||
                 ((configFile != null) && (nodeName != null) && (serverName != null)) );
    }

    /**
     * The application, module and applicationOnly options alone do not count as a command. One of
     * the six operation flags must be set.
     */
    public boolean commandSpecified() {
        return ( getNamesRequested ||
                 stopServerRequested ||
                 getStatesRequested ||
                 stopRequested ||
                 startRequested ||
                 restartRequested );
    }

    /**
     * Reads -tracePort before -traceHost because the host default and the "requires -tracePort"
     * check both depend on whether the port was seen.
     */
    protected void setTrace() {
        // 'traceHost' is not allowed without 'tracePort'.
        // 'traceHost' defaults to localhost if 'tracePort' is specified.
        // (When 'tracePort' is used, 'useTraceDirect' is always true.)

        if ( args.containsKey(tracePortOption ) ) {
            useTraceDirect = true;
            
            // A value equal to noArgValue means the option was given with no sub-argument.
            String portStr = (String) args.get(tracePortOption);

            int port;
            if ( portStr == noArgValue ) {
                port = -1;
                errorOutput.println( "The -" + tracePortOption + " option requires an argument." );

            } else {
                output.println( "Examining " + portStr + " as the trace port." );

                try {
                    // Example: "-tracePort 9000" gives 9000. "-tracePort abc" throws, so the port
                    // becomes -1 and a message is printed.
                    port = Integer.parseInt(portStr);
                } catch ( NumberFormatException e ) {
                    port = -1;
                    errorOutput.println( "The trace port string " + portStr + " is not a valid numeric value." );
                }

                // Zero and negative numbers are rejected the same way. For example, "-tracePort 0"
                // prints a message and stores -1.
                if ( port <= 0 ) {
                    port = -1;
                    errorOutput.println( "The trace port " + portStr + "is not a valid port value." );                    
                }
            }

            // tracePort is set whenever the option is present, even when the port was rejected as
            // -1.
            tracePort = new Integer(port);
        }
        
        if ( args.containsKey(traceHostOption) ) {
            traceHost = (String) args.get(traceHostOption);

            // A host given with no sub-argument is cleared to null, so isValid's trace clause then
            // fails.
            if ( traceHost == noArgValue ) {
                traceHost = null;
                errorOutput.println( "The -" + traceHostOption + " option requires an argument." );
                
            } else {
                output.println( "Accepting " + traceHost + " as the trace host."  );
            }

            // -traceHost alone still switches to direct tracing, but tracePort stays null. isValid
            // then rejects the run, because setConfigFile and the other setters are skipped.
            if ( !useTraceDirect ) {
                useTraceDirect = true;
                errorOutput.println( "The -" + traceHostOption + " option requires the use of the -" + tracePortOption + " option." );
            }

        } else if ( useTraceDirect ) {
            // Reached only when the port was given without a host.
            traceHost = localHostNode;
            output.println( "Defaulting trace host to " + traceHost );
        }        
    }
    
    /**
     * Without -serverName the field is left null. With the option but no sub-argument it is also
     * null, and a message is printed.
     */
    protected void setServerName() {
        if ( args.containsKey(serverNameOption) ) {
            serverName = (String) args.get(serverNameOption);

            if ( serverName == noArgValue ) {
                serverName = null;
                errorOutput.println( "The -" + serverNameOption + " option requires an argument." );
                
            } else {
                output.println( "Accepting " + serverName + " as the server name."  );
            }

        } else {
            serverName = null;
            output.println("Defaulting to select the first server.");
        }
    }

    /**
     * Works the same way as setServerName: an absent option or a missing sub-argument leaves
     * nodeName null.
     */
    protected void setNodeName() {
        if ( args.containsKey(nodeNameOption) ) {
            nodeName = (String) args.get(nodeNameOption);

            if ( nodeName == noArgValue ) {
                nodeName = null;
                errorOutput.println( "The -" + nodeNameOption + " option requires an argument." );
            } else {
                output.println( "Accepting " + nodeName + " as the node name."  );
            }

        } else {
            nodeName = null;
            output.println("Defaulting to select the first node.");
        }
    }

    /**
     * When -configFile is absent, the value comes from
     * ServerConfigurationDefaults.getDefaultConfig(). A null default is reported, and isValid then
     * rejects the configuration target.
     */
    protected void setConfigFile() {
        if ( args.containsKey(configFileOption) ) {
            configFile = (String) args.get(configFileOption);

            if ( configFile.equals(noArgValue) || (configFile == null) ) {
                configFile = null;
                errorOutput.println( "The -" + configFileOption + " option requires an argument." );
            } else {
                output.println( "Accepting " + configFile + " as the configuration file."  );
            }

        } else {
            configFile = ServerConfigurationDefaults.getDefaultConfig();

            if ( configFile == null) {
                errorOutput.println( "Unable to default the -" + configFileOption + " option." );
            } else {
                output.println( "Defaulting the configuration file to " + configFile );
            }
        }
    }

    /**
     * Each operation flag is set independently, so several operations may be requested in one run.
     * runTest then performs all of them.
     */
    public void setOperations() {
        // Command booleans ...

        if ( args.containsKey(getNamesOption) ) {
            getNamesRequested = true;
            output.println("Will retrieve server names.");
        }
        
        if ( args.containsKey(stopServerOption) ) {
            stopServerRequested = true;
            output.println("Will stop server.");
        }

        if ( args.containsKey(getStatesOption) ) {
            getStatesRequested = true;
            output.println("Will retrieve states.");
        }
        
        if ( args.containsKey(stopOption) ) {
            stopRequested = true;
            output.println("Will stop applications/modules.");
        }

        if ( args.containsKey(startOption) ) {
            startRequested = true;
            output.println("Will start applications/modules.");
        }

        if ( args.containsKey(restartOption) ) {
            restartRequested = true;
            output.println("Will restart applications/modules.");
        }

        // Application and module archive URI's.

        applicationArchive = (String) args.get(applicationOption);
        // The application is read before the module because the module check below needs to know
        // whether an application was accepted.
        if ( applicationArchive != null ) {            
            if ( applicationArchive.equals(noArgValue) ) {
                output.println("No application name provided!");
                applicationArchive = null;

            } else {
                output.println("Using application name: " + applicationArchive);
            }
        }

        // A module is kept only if an application archive was accepted as well. For example,
        // "-module m.war" without "-application" clears moduleURI to null.
        moduleURI = (String) args.get(moduleOption);
        if ( moduleURI != null ) {            
            if ( moduleURI.equals(noArgValue) ) {
                output.println("No module name provided!");
                moduleURI = null;

            } else if ( applicationArchive == null ) {
                output.println("Cannot specify module archive without an application archive.");
                moduleURI = null;

            } else {
                output.println("Using module URI: " + moduleURI);
            }
        }

        // Only used if 'getStates' is specified.

        if ( args.containsKey(applicationOnlyOption) ) {
            // This check runs after moduleURI is settled, so a module that was rejected above does
            // not block -applicationOnly. Without -getStates the option only prints a message and
            // the flag stays false.
            if ( getStatesRequested ) {
                if ( moduleURI != null ) {
                    output.println("Cannot restrict to application when a module is specified.");
                } else {
                    output.println("Restricting operation to application, only.");
                    applicationOnlyRequested = true;
                }
            } else {
                output.println("Restriction to applications only for -" + getStatesOption + ".");
            }
        }
    }

    /**
     * Runs the requested operations in a fixed order: getNames, stopServer, getStates, stop,
     * start, restart. Failures are OR-ed together, so a failed operation does not keep later ones
     * from running. For example, getNames succeeding and stop failing gives false.
     */
    public boolean runTest() {
        boolean failure;

        if ( getNamesRequested ) {
            // The first assignment gives failure a definite starting value before the |= steps
            // below.
            failure = ( doGetNames() ? false : true );
        } else {
            failure = false;
        }

        if ( stopServerRequested ) {
            failure |= ( doStopServer() ? false : true );
        }

        if ( getStatesRequested ) {
            failure |= ( doGetStates() ? false : true );
        }

        if ( stopRequested ) {
            failure |= ( doStop() ? false : true );
        }

        if ( startRequested ) {
            failure |= ( doStart() ? false : true );
        }

        if ( restartRequested ) {
            failure |= ( doRestart() ? false : true );
        }

        return ( failure ? false : true );
    }

    /**
     * The target arguments are chosen by useTraceDirect. After execute, the Vector slot named by
     * getExceptionResultNo holds a null or an Exception, and that value alone decides success.
     */
    public boolean doGetNames() {
        GetServerNamesCmd runtimeCmd;        
        if ( useTraceDirect ) {
            runtimeCmd = new GetServerNamesCmd(traceHost, tracePort);
        } else {
            runtimeCmd = new GetServerNamesCmd(configFile, nodeName, serverName);
        }

        runtimeCmd.execute();

        Vector launchResults = (Vector) runtimeCmd.getResult();        
        Exception getNamesError = (Exception) launchResults.elementAt( runtimeCmd.getExceptionResultNo() );
        if ( getNamesError != null ) {
            errorOutput.println("Get names command failed:");
            errorOutput.println(getNamesError);

        } else {
            // On success the server id and full name are read from the fixed slots of that Vector.
            // This depends on the result layout of GetServerNamesCmd.
            String serverId = (String) launchResults.elementAt(GetServerNamesCmd.serverIdResultNo);

            // These slots are read only when no exception was recorded.
            String serverFullName = (String) launchResults.elementAt(GetServerNamesCmd.serverFullNameResultNo);

            output.println("Get names command succeeded:");
            output.println("Server Id: " + serverId);
            output.println("Server Full Name: " + serverFullName);
        }

        return ( getNamesError == null );
    }

    /**
     * Same pattern as doGetNames. It reports only the exception slot and does not read an access
     * result.
     */
    public boolean doStopServer() {
        StopServerCmd runtimeCmd;        
        if ( useTraceDirect ) {
            runtimeCmd = new StopServerCmd(traceHost, tracePort);            
        } else {
            runtimeCmd = new StopServerCmd(configFile, nodeName, serverName);
        }

        runtimeCmd.execute();

        Vector launchResults = (Vector) runtimeCmd.getResult();        
        Exception stopError = (Exception) launchResults.elementAt( runtimeCmd.getExceptionResultNo() );
        if ( stopError != null ) {
            errorOutput.println("Stop server command failed:");
            errorOutput.println(stopError);
        } else {
            output.println("Stop server command succeeded.");
        }        

        return ( stopError == null );
    }

    /**
     * The application, module and applicationOnly values are passed to the command, and
     * describeState later relies on the result shape they produce.
     */
    public boolean doGetStates() {
        GetApplicationStatesCmd runtimeCmd;
        if ( useTraceDirect ) {
            runtimeCmd = new GetApplicationStatesCmd(traceHost, tracePort, applicationArchive, applicationOnlyRequested, moduleURI);
        } else {
            runtimeCmd = new GetApplicationStatesCmd(configFile, nodeName, serverName,
                                                     applicationArchive, applicationOnlyRequested, moduleURI);
        }

        runtimeCmd.execute();

        Vector launchResults = (Vector) runtimeCmd.getResult();
        
        Exception getStatesError = (Exception) launchResults.elementAt( runtimeCmd.getExceptionResultNo() );
        if ( getStatesError != null ) {
            errorOutput.println("Get application/module states command failed:");
            errorOutput.println(getStatesError);

            // On failure the access result, when present, gives a detailed reason through
            // describeFailedResult.
            DrAccessResult accessResult = (DrAccessResult)
                launchResults.elementAt( runtimeCmd.getAccessResultNo() );
            if ( accessResult != null ) {
                describeFailedResult(accessResult);
            }

        } else {
            output.println("Get application/module states command succeeded.");
            // Printing states is done only on success, because describeState reads the access
            // result without a null check.
            describeState(runtimeCmd);
        }

        return ( getStatesError == null );
    }

    /**
     * doStart, doStop and doRestart have the same shape: build a command for the chosen target,
     * execute it, then report either the exception plus any access-result detail, or success.
     */
    public boolean doStart() {
        StartApplicationsCmd runtimeCmd;
        if ( useTraceDirect ) {
            runtimeCmd = new StartApplicationsCmd(traceHost, tracePort, applicationArchive, moduleURI);        
        } else {
            runtimeCmd = new StartApplicationsCmd(configFile, nodeName, serverName, applicationArchive, moduleURI);
        }
        
        runtimeCmd.execute();
        
        Vector launchResults = (Vector) runtimeCmd.getResult();        
        Exception startError = (Exception)launchResults.elementAt( runtimeCmd.getExceptionResultNo() );
        if ( startError != null ) {
            errorOutput.println("Start application/module states command failed:");
            errorOutput.println(startError);
            
            DrAccessResult accessResult = (DrAccessResult)
                launchResults.elementAt( runtimeCmd.getAccessResultNo() );
            if ( accessResult != null ) {
                describeFailedResult(accessResult);
            }
        } else {
            output.println("Start application/module states command succeeded.");
        }
        
        return ( startError == null );
    }

    /**
     * Same steps as doStart, using StopApplicationsCmd.
     */
    public boolean doStop() {
        StopApplicationsCmd runtimeCmd;
        if ( useTraceDirect ) {
            runtimeCmd = new StopApplicationsCmd(traceHost, tracePort, applicationArchive, moduleURI);        
        } else {
            runtimeCmd = new StopApplicationsCmd(configFile, nodeName, serverName, applicationArchive, moduleURI);
        }
        
        runtimeCmd.execute();
        
        Vector launchResults = (Vector) runtimeCmd.getResult();        
        Exception stopError = (Exception)launchResults.elementAt( runtimeCmd.getExceptionResultNo() );
        if ( stopError != null ) {
            errorOutput.println("Stop application/module states command failed:");
            errorOutput.println(stopError);
            
            DrAccessResult accessResult = (DrAccessResult)
                launchResults.elementAt( runtimeCmd.getAccessResultNo() );
            if ( accessResult != null ) {
                describeFailedResult(accessResult);
            }            
        } else {
            output.println("Stop application/module states command succeeded.");
        }
        
        return ( stopError == null );
    }

    /**
     * Same steps as doStart, using RestartApplicationsCmd.
     */
    public boolean doRestart() {
        RestartApplicationsCmd runtimeCmd;
        if ( useTraceDirect ) {
            runtimeCmd = new RestartApplicationsCmd(traceHost, tracePort, applicationArchive, moduleURI);        
        } else {
            runtimeCmd = new RestartApplicationsCmd(configFile, nodeName, serverName, applicationArchive, moduleURI);
        }
        
        runtimeCmd.execute();
        
        Vector launchResults = (Vector) runtimeCmd.getResult();        
        Exception restartError = (Exception)launchResults.elementAt( runtimeCmd.getExceptionResultNo() );
        if ( restartError != null ) {
            errorOutput.println("Restart application/module states command failed:");
            errorOutput.println(restartError);
            
            DrAccessResult accessResult = (DrAccessResult)
                launchResults.elementAt( runtimeCmd.getAccessResultNo() );
            if ( accessResult != null ) {
                describeFailedResult(accessResult);
            }            
        } else {
            output.println("Restart application/module states command succeeded.");
        }
        
        return ( restartError == null );
    }

    // Reporting ...

    public void describeFailedResult(DrAccessResult accessResult) {
        // Fixed error possibilities ...
        
        if ( accessResult.transferError != null ) {
            // Transfer and extraction errors are checked first, and each ends the report, so stage
            // codes are not read after either one.
            output.println("Tranfer failed:");
            output.println(accessResult.transferError);
            return;
        }

        if ( accessResult.extractionError != null ) {
            output.println("Recieved badly formatted results: ");
            output.println(accessResult.extractionError);
            return;
        }

        // Multiple variable possibilities ...

        int stageResult;

        // recoverResult is checked before methodResult. Only a value of 0 lets the report go on to
        // the method stage, and any other value ends it.
        stageResult = accessResult.recoverResult;

        if ( stageResult == 1 ) {
            output.println("Failed to read parameters at the DrAdmin server.");
            return;

        } else if ( stageResult == 2 ) {
            output.println("No parameters were available at the DrAdmin server.");
            return;

        } else if ( stageResult == 3 ) {
            output.println("Received a non-integer method value at the DrAdmin server.");
            return;

        } else if ( stageResult == 4 ) {
            output.println("An exception occurred while retrieving parameters:");
            output.println(accessResult.recoverError);
            return;

        } else if ( stageResult != 0 ) {
            // Any nonzero value other than 1 through 4 falls here.
            output.println("Internal error: Unknown recover result: " + stageResult);
            return;
        }

        // methodResult 0 and 5 print nothing, and any value outside 0 through 8 is reported as
        // unknown.
        stageResult = accessResult.methodResult;
        // Only methodResult 1 sets reportInfo, so the extra info elements are printed only for
        // that case.
        boolean reportInfo = false;

        if ( stageResult == 1 ) {
            output.println("An exception occurred while processing the method:");
            output.println(accessResult.methodError);
            reportInfo = true;

        } else if ( stageResult == 2 ) {
            output.println("The received parameters were invalid for the specified method:");
            output.println(accessResult.methodError);
            
        } else if ( stageResult == 3 ) {
            output.println("The requested method is available only with the Advanced Edition, Single Server product.");
            output.println("Current product file: " + accessResult.productFile);
            output.println("Current product version: " + accessResult.productVersion);

        } else if ( stageResult == 4 ) {
            output.println("The requested method is available only with the Advanced Edition product.");
            output.println("Product File: " + accessResult.productFile);
            output.println("Product Version: " + accessResult.productVersion);

        } else if ( stageResult == 6 ) {
            output.println( "The specified application archive URL matches no available application." );
            output.println( "Application Archive URL: " + accessResult.applicationArchive );

        } else if ( stageResult == 7 ) {
            output.println( "The specified module archive URL matches no available module." );
            output.println( "(Beneath the specified application." );
            output.println( "Application Archive URL: " + accessResult.applicationArchive );
            output.println( "Module URI: " + accessResult.moduleURI );
            
        } else if ( stageResult == 8 ) {
            output.println("An unknown method was requested:");
            output.println(accessResult.methodError);            

        } else if ( (stageResult != 5) &&
                    (stageResult != 0) ) {
            output.println("Internal error: Unknown method result: " + stageResult);
        }

        if ( reportInfo ) {
            output.println("Additional information was retrieved:");
            writeInfo(accessResult, true);
        }
    }

    /**
     * Writes every info element of the access result in index order from 0 to numResults()-1. When
     * asLine is true, each element goes on its own line.
     */
    public void writeInfo(DrAccessResult accessResult, boolean asLine) {
        int infoCount = accessResult.numResults();
        for ( int infoNo = 0; infoNo < infoCount; infoNo++ ) {
            writeObject( accessResult.infoElementAt(infoNo), asLine );
        }
    }

    /**
     * A null element prints as the text "null".
     */
    public void writeObject(Object infoElement, boolean asLine) {
        // String elements are written directly; other elements
        // are written using their string form.

        String stringElement;
        if ( infoElement == null ) {
            stringElement = "null";
        } else {
            // The cast succeeds for String elements. Any other type raises ClassCastException and
            // falls back to toString.
            try {
                stringElement = (String) infoElement;
            } catch ( ClassCastException e) {
                stringElement = infoElement.toString();
            }
        }

        if ( asLine ) {
            output.println(stringElement);
        } else {
            output.print(stringElement);
        }
    }

    /**
     * The layout of the access result depends on which options narrowed the query, so the branch
     * must match the values passed to GetApplicationStatesCmd in doGetStates. The module is
     * checked first because a kept module implies an application was also given.
     */
    protected void describeState(GetApplicationStatesCmd getCmd) {
        Vector launchedResult = (Vector) getCmd.getResult();

        DrAccessResult accessResult = (DrAccessResult)
            launchedResult.elementAt( getCmd.getAccessResultNo() );

        if ( moduleURI != null ) {
            // If a module is specified, the result contains
            // states for both the targeted application and
            // the targeted module.

            Boolean appRunning = (Boolean) accessResult.finalResultAt(0);
            // Index 0 holds the application's Boolean state and index 1 the module's.
            Boolean moduleRunning = (Boolean) accessResult.finalResultAt(1);

            describeApplication( "", applicationArchive, appRunning );
            describeModule( "", moduleURI, moduleRunning );

        } else if ( applicationArchive != null ) {
            // The result holds the application state and, unless
            // 'applicationOnly' is set, the states of its modules.

            Boolean appRunning = (Boolean) accessResult.finalResultAt(0);
            // Index 1 is read only when the module states were included. It is a Hashtable from
            // module URI to Boolean.
            describeApplication( "", applicationArchive, appRunning );

            if ( !applicationOnlyRequested ) {
                describeModules( "  ", (Hashtable) accessResult.finalResultAt(1) );
            }

        } else {
            // With no application given, index 0 is a Hashtable keyed by application name. Each
            // value is a Boolean when applicationOnly is set, or else a two-element array.
            Hashtable apps = (Hashtable) accessResult.finalResultAt(0);

            if ( applicationOnlyRequested ) {
                describeApplications("", apps);
            } else {
                describeApplicationsModules( "", "  ", apps );
            }
        }
    }

    /**
     * Each value in apps must be a Boolean. Hashtable key order is not defined, so the print order
     * can vary between runs.
     */
    protected void describeApplications(String appLeader, Hashtable apps) {
        for ( Enumeration appNames = apps.keys();
              appNames.hasMoreElements(); ) {

            String appName = (String) appNames.nextElement();
            Boolean appRunning = (Boolean) apps.get(appName);

            describeApplication(appLeader, appName, appRunning);
        }
    }

    /**
     * Each value in apps is an Object[] holding a Boolean at index 0 and a module Hashtable at
     * index 1. The module lines are indented by modLeader under their application.
     */
    protected void describeApplicationsModules(String appLeader, String modLeader, Hashtable apps) {
        for ( Enumeration appNames = apps.keys();
              appNames.hasMoreElements(); ) {

            String appName = (String) appNames.nextElement();
            Object[] appResult = (Object[]) apps.get(appName);

            Boolean appRunning = (Boolean) appResult[0];
            Hashtable mods = (Hashtable) appResult[1];

            describeApplication( appLeader, appName, appRunning );
            describeModules( modLeader, mods );
        }
    }

    /**
     * appLeader is a prefix for indentation. appRunning must not be null, because booleanValue()
     * is called on it.
     */
    protected void describeApplication(String appLeader, String appName, Boolean appRunning) {
        if ( appRunning.booleanValue() ) {
            output.println( appLeader + "The application " + appName + " is running." );
        } else {
            output.println( appLeader + "The application " + appName + " is stopped." );
        }
    }

    /**
     * Maps module URI to its Boolean state. As with applications, the order follows Hashtable
     * enumeration.
     */
    protected void describeModules(String modLeader, Hashtable mods) {
        for ( Enumeration modURIs = mods.keys();
              modURIs.hasMoreElements(); ) {

            String modURI = (String) modURIs.nextElement();
            Boolean modRunning = (Boolean) mods.get(modURI);

            describeModule(modLeader, modURI, modRunning);
        }
    }

    /**
     * modRunning must not be null, because booleanValue() is called on it.
     */
    protected void describeModule(String modLeader, String modURI, Boolean modRunning) {
        if ( modRunning.booleanValue() ) {
            output.println( modLeader + "The module " + modURI + " is running." );
        } else {
            output.println( modLeader + "The module " + modURI + " is stopped." );
        }
    }

    /**
     * Every report from the instance methods goes to one of these streams. Failures and rejected
     * options go to errorOutput, while progress, usage and state text go to output.
     */
    protected PrintStream output;
    protected PrintStream errorOutput;
    /**
     * The option table from parseArguments. Keys are option names, and values are sub-arguments or
     * noArgValue.
     */
    protected Hashtable args;
    protected Collection launchResults;
}
