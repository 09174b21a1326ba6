/*
 * Builds the executable, command line, environment, execution settings and standard-stream
 * redirects for a process described by a ProcessDef, then either starts it through ProcessFactory
 * or hands the same settings to a ScriptWriter when a script file was given. Both paths go through
 * getProcessArguments, which builds one CreationParams and caches it. For Java process definitions
 * the command line is made of JVM options, then the executable target, then the JVM's generic
 * arguments; other definitions get only their own command-line arguments. Almost every configured
 * string passes through expand for PathMap variable substitution. Decisions about JVM debugging,
 * OLT, debug mode and the JDWP port are computed once and cached, with Overrides values consulted
 * ahead of the ObjectLevelTrace and JVM settings.
 */
package com.ibm.websphere.install.commands;

import com.ibm.ejs.models.base.config.applicationserver.ObjectLevelTrace;
import com.ibm.ejs.models.base.config.server.JavaProcessDef;
import com.ibm.ejs.models.base.config.server.JavaVirtualMachine;
import com.ibm.ejs.models.base.config.server.PathMap;
import com.ibm.ejs.models.base.config.server.ProcessDef;
import com.ibm.ejs.models.base.config.server.SubstitutionException;
import com.ibm.ejs.models.base.config.server.SystemProperty;
import com.ibm.ejs.models.base.config.server.gen.JavaProcessDefGen;
import com.ibm.ejs.models.base.config.server.gen.JavaVirtualMachineGen;
import com.ibm.ejs.models.base.config.server.gen.OutputRedirectGen;
import com.ibm.ejs.models.base.config.server.gen.ProcessDefGen;
import com.ibm.ejs.models.base.config.server.gen.ProcessExecutionGen;
import com.ibm.ejs.models.base.config.server.gen.SystemPropertyGen;
import com.ibm.ejs.sm.util.process.CreationParams;
import com.ibm.ejs.sm.util.process.ProcessFactory;
import com.ibm.ejs.sm.util.process.exception.ProcessOpException;

import java.io.IOException;
import java.net.ServerSocket;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;


public class ProcessLauncher {
    
    
    
    /**
     * System property name used two ways: getJVMJDWPPort reads a configured port from it, and
     * retrieveJavaSystemProperties overwrites or appends it so the launched JVM sees the port
     * actually chosen.
     */
    public static final String JDWP_PORT_PROPERTY = "com.ibm.debug.jdwpport";


    public static final String debugJAR = "${WAS_ROOT}/lib/dertrjrt.jar";


    /**
     * Name of a JVM system property, matched ignoring case in getHotSpotValue, whose value picks
     * the HotSpot mode on Solaris and HP-UX.
     */
    public static final String
        hotSpotOption = "HotSpotOption";

    /**
     * Accepted values of the HotSpot property, compared ignoring case; "none" adds no mode flag
     * and any unrecognized value falls back to -server.
     */
    public static final String
        hotSpotOptionServer = "server";

    public static final String
        hotSpotOptionClient = "client";

    public static final String
        hotSpotOptionNone = "none";

    /**
     * Flags that addJavaOptions puts on the command line for the server and client modes.
     */
    public static final String
        hotSpotArgumentServer = "-server";

    public static final String
        hotSpotArgumentClient = "-client";



    /**
     * Caller-supplied values that rank above configuration. The explicit fields are consulted
     * before the ObjectLevelTrace and JVM settings, while the default* fields are consulted only
     * when those come up empty. Every field is public and starts off or null.
     */
    public static class Overrides {
    
        /**
         * When a doOverride flag is set, its name replaces the configured stream file even if that
         * name is null, in which case the stream gets no file name.
         */
        public boolean doOverrideStdout;
        public String stdoutOverride;
        public boolean doOverrideStderr;
        public String stderrOverride;

        public String defaultOLTHost;
        public Integer defaultOLTPort;

        /**
         * Setting oltForced, oltHost or oltPort turns OLT on even when the ObjectLevelTrace enable
         * flag is false or missing.
         */
        public boolean oltForced;
        public String oltHost;
        public Integer oltPort;

        public Integer defaultJDWPPort;

        /**
         * Likewise, debugForced, jdwpPort or debugSource turns debug mode on whatever the
         * ObjectLevelTrace debug flag says.
         */
        public boolean debugForced;
        public Integer jdwpPort;
        public String debugSource;

        public Overrides() {
            this.doOverrideStdout = false;
            this.stdoutOverride = null;

            this.doOverrideStderr = false;
            this.stderrOverride = null;

            this.defaultOLTHost = null;
            this.defaultOLTPort = null;

            this.oltForced = false;
            this.oltHost = null;
            this.oltPort = null;

            this.defaultJDWPPort = null;

            this.debugForced = false;
            this.jdwpPort = null;
            this.debugSource = null;
        }

        public boolean isOLTSet() {
            return ( oltForced || (oltHost != null) || (oltPort != null) );
        }

        public boolean isDebugSet() {
            return ( debugForced || (jdwpPort != null) || (debugSource != null) );
        }
    }

    protected PathMap pathMap;

    protected ProcessDef processDef;

    ObjectLevelTrace olt;

    protected Overrides overrides;

    /**
     * Each set* flag records that its paired value has been computed; the accessors fill the value
     * on first call and return it unchanged afterwards, so later edits to overrides or
     * configuration are not seen.
     */
    protected boolean setJVMDebugging;

    protected boolean jvmDebugging;

    protected boolean setOLTEnabled;

    protected boolean oltEnabled;

    protected boolean setDebugEnabled;

    protected boolean debugEnabled;

    protected boolean setJDWPPort;

    /**
     * May stay null if every source, the free-port lookup included, gives nothing; setJDWPPort is
     * still set, so no retry happens.
     */
    protected Integer jdwpPort;

    /**
     * When non-null, launchProcess writes a script to this path instead of starting a process.
     */
    protected String scriptFile;

    /**
     * May be null; getPlatform creates and keeps a PlatformDetector on first use.
     */
    protected PlatformDetector platform;

    /**
     * Cached by getProcessArguments and getCommandLineArgs respectively; both are built once.
     */
    protected CreationParams processArgs;

    protected String[] commandLineArgs;



    /**
     * Every argument is stored as given and every cached decision starts unset; later code checks
     * pathNormalizer, oltSettings, overrides, scriptFile and platformDetector for null.
     */
    public ProcessLauncher(ProcessDef processDef, PathMap pathNormalizer, ObjectLevelTrace oltSettings, Overrides overrides, String scriptFile, PlatformDetector platformDetector) {
        this.processDef = processDef;
        this.pathMap = pathNormalizer;

        this.olt = oltSettings;
        this.overrides = overrides;

        this.setJVMDebugging = false;
        this.jvmDebugging = false;

        this.setOLTEnabled = false;
        this.oltEnabled = false;

        this.setDebugEnabled = false;
        this.debugEnabled = false;

        this.setJDWPPort = false;
        this.jdwpPort = null;

        this.scriptFile = scriptFile;

        this.platform = platformDetector;


        this.commandLineArgs = null;
        this.processArgs = null;
    }




    




    public PathMap getPathMap() {
        return pathMap;
    }


    /**
     * Returns text unchanged when there is no PathMap or when substitution throws
     * SubstitutionException, so a string with an unknown variable reaches the command line as
     * written.
     */
    public String expand(String text) {
        String normalized;         

        PathMap pathNormalizer = getPathMap();

        if ( pathNormalizer == null ) {
            return text;
        }

        try {
            normalized = pathNormalizer.normalizePath(text);
        } catch ( SubstitutionException e ) {
            normalized = text;
        }

        return normalized;
    }


    public ProcessDef getProcessDef() {
        return processDef;
    }

    /**
     * Casts without a type check, so a non-Java definition throws ClassCastException; the
     * argument-building methods reach it only after checking for JavaProcessDef.
     */
    public JavaVirtualMachine getJVMSettings() {
        return ((JavaProcessDef) getProcessDef()).getJvmSettings();
    }

    public ObjectLevelTrace getOLT() {
        return olt;
    }

    public Overrides getOverrides() {
        return overrides;
    }

    public boolean isJVMDebuggingEnabled() {
        if ( !setJVMDebugging ) {
            setJVMDebugging = true;
            jvmDebugging = computeJVMDebugging();
        }

        return jvmDebugging;
    }

    /**
     * True only for a Java definition whose JVM settings have debugMode set to TRUE; missing
     * settings or a null flag count as false. This comes from the JVM settings alone, unlike
     * isDebugEnabled, which looks at overrides and ObjectLevelTrace.
     */
    public boolean computeJVMDebugging() {

        ProcessDef processDef = getProcessDef();



        if ( !(processDef instanceof JavaProcessDef) ) {
            return false;
        }
        JavaVirtualMachine jvmSettings =
            ((JavaProcessDef) processDef).getJvmSettings();

        if ( jvmSettings != null ) {
            Boolean isDebugMode = jvmSettings.getDebugMode();
            if ( isDebugMode != null ) {
                if ( isDebugMode.booleanValue() == true ) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the raw debugArgs string, or null for a non-Java definition or missing settings;
     * addJavaDebugArguments splits it on whitespace.
     */
    public String getJVMDebuggingArgs() {

        ProcessDef processDef = getProcessDef();

        if ( !(processDef instanceof JavaProcessDef) ) {
            return null;
        }
        JavaVirtualMachine jvmSettings =
            ((JavaProcessDef) processDef).getJvmSettings();

        if ( jvmSettings == null ) {
            return null;
        }
                
        return jvmSettings.getDebugArgs();
    }


    public boolean isOLTEnabled() {
        if ( !setOLTEnabled ) {
            setOLTEnabled = true;
            oltEnabled = computeOLTEnabled();
        }

        return oltEnabled;
    }

    /**
     * Checks in order: a non-Java definition is false, any OLT override is true, and otherwise the
     * configured enable flag decides, with null or a missing ObjectLevelTrace counting as false.
     */
    public boolean computeOLTEnabled() {

        if ( !(getProcessDef() instanceof JavaProcessDef) ) {
            return false;
        }


        if ( overrides != null ) {
            if ( overrides.isOLTSet() ) {
                return true;
            }
        }

        if (olt == null) return false;
        return olt.getEnable() != null && olt.getEnable();
    }

    /**
     * Precedence is override host, then configured hostname, then defaultOLTHost; for example, a
     * null override and a configured "h1" give "h1". The result can still be null.
     */
    public String getOLTHost() {

        String oltHost = null;



        if ( overrides != null ) {
            oltHost = overrides.oltHost;
        }

        if ( oltHost == null ) {
            if (olt != null) {
                oltHost = olt.getHostname();
            }
        }

        if ( oltHost == null ) {
            if ( overrides != null ) {
                oltHost = overrides.defaultOLTHost;
            }
        }

        return oltHost;
    }

    /**
     * Same precedence as getOLTHost: override port, then configured port, then defaultOLTPort,
     * possibly null.
     */
    public Integer getOLTPort() {

        Integer oltPort = null;



        if ( overrides != null ) {
            oltPort = overrides.oltPort;
        }

        if ( oltPort == null ) {
            if (olt != null) {
                oltPort = olt.getPort();
            }
        }

        if ( oltPort == null ) {
            if ( overrides != null ) {
                oltPort = overrides.defaultOLTPort;
            }
        }

        return oltPort;
    }


    public boolean isDebugEnabled() {
        if ( !setDebugEnabled ) {
            setDebugEnabled = true;
            debugEnabled = computeDebugEnabled();
        }

        return debugEnabled;
    }

    /**
     * Same order as computeOLTEnabled but on the debug settings: non-Java is false, any debug
     * override is true, otherwise the configured debug flag, with null counting as false.
     */
    public boolean computeDebugEnabled() {

        if ( !(getProcessDef() instanceof JavaProcessDef) ) {
            return false;
        }


        if ( overrides != null ) {
            if ( overrides.isDebugSet() ) {
                return true;
            }
        }

        if (olt == null) return false;
        return olt.getDebug() != null && olt.getDebug();
   }

    /**
     * Precedence is override jdwpPort, then the JDWP property in the JVM settings, then
     * defaultJDWPPort, then a port from the OS. Caching matters here: addJavaOLTArguments and
     * retrieveJavaSystemProperties both call this, and a single free-port lookup keeps the
     * -Xrunjdwp address and the property equal.
     */
    public Integer getJDWPPort() {
        if ( !setJDWPPort ) {
            setJDWPPort = true;


            if ( overrides != null ) {
                jdwpPort = overrides.jdwpPort;
            }

            if ( jdwpPort == null ) {
                jdwpPort = getJVMJDWPPort();
            }

            if ( jdwpPort == null ) {
                if ( overrides != null ) {
                    jdwpPort = overrides.defaultJDWPPort;
                }
            }

            if ( jdwpPort == null ) {
                jdwpPort = getFreePort();
            }
        }

        return jdwpPort;
    }

    /**
     * Scans the system properties in order and returns the first one named exactly
     * JDWP_PORT_PROPERTY whose value parses as an int; "8777" gives 8777, while "abc" or a null
     * value is skipped and the scan continues. The value is not expanded.
     */
    public Integer getJVMJDWPPort() {

        JavaVirtualMachine jvmSettings = getJVMSettings();        
        if ( jvmSettings == null ) {
            return null;
        }

        Iterator systemProperties = ((List) jvmSettings.getSystemProperties()).iterator();
        Integer jdwpPort = null;

        while ( (jdwpPort == null) && systemProperties.hasNext() ) {
            SystemProperty nextSystemProperty = (SystemProperty) systemProperties.next();
            if ( nextSystemProperty.getName().equals(JDWP_PORT_PROPERTY) ) {
                String nextPropertyValue = nextSystemProperty.getValue();
                if (nextPropertyValue != null) {
                    try {
                        jdwpPort = new Integer( Integer.parseInt(nextPropertyValue) );
                    } catch (NumberFormatException e) {
                    }
                }
            }
        }
        return jdwpPort;
    }

    // Binds to port 0 so the system picks an unused port, then releases it.
    public Integer getFreePort() {
       // The bind runs inside doPrivileged so that permission checks stop at this class's
       // protection domain; any failure gives null.
       Integer freePort;

       try {
           ServerSocket freePortSocket = (ServerSocket) AccessController.doPrivileged(
                   new PrivilegedExceptionAction() {
                       public Object run() throws IOException {
                           return new ServerSocket(0);
                       }
                   }
               );
           freePort = new Integer( freePortSocket.getLocalPort() );
           // Closing releases the port so the launched JVM can bind it; only the number is kept.
           freePortSocket.close();
       } catch (PrivilegedActionException e) {
           freePort = null;
       } catch (IOException e) {
           freePort = null;
       }

       return freePort;
    }

    /**
     * Override source, then the configured source path; unlike the OLT and JDWP lookups there is
     * no default fallback, so null is possible.
     */
    public String getDebugSource() {


        String debugSource = null;

        if ( overrides != null ) {
            debugSource = overrides.debugSource;
        }

        if ( debugSource == null ) {
            if (olt != null) {
                debugSource = olt.getSourcePath();
            }
        }

        return debugSource;
    }


    public PlatformDetector getPlatform() {
        if ( platform == null ) {

            platform = new PlatformDetector();
        }

        return platform;
    }

    public boolean isHPPlatform() {
        return ( getPlatform().getPlatform() == PlatformDetector.HP_UX );
    }

    public boolean isSunPlatform() {
        int platformType = getPlatform().getPlatform();

        return (
            (platformType == PlatformDetector.SOLARIS_SPARC) ||
            (platformType == PlatformDetector.SOLARIS_X86)    );
    }

    public boolean isDOSFileBasedPlatform() {
        int platformType = getPlatform().getPlatform();

        return (
            (platformType == PlatformDetector.WINDOWS_NT) ||
            (platformType == PlatformDetector.WINDOWS_9X) ||
            (platformType == PlatformDetector.OS2) );
    }

    public boolean isOS400Platform() {
        return ( getPlatform().getPlatform() == PlatformDetector.OS400 );
    }


    public String getPathSeparator() {
        return getPlatform().getPathSeparator();
    }

    public String correctFilePath(String textIn) {
        return getPlatform().correctFilePath(textIn);

    }
    /**
     * The normalization is a static call; the getPlatform call only makes sure the platform field
     * is populated.
     */
    public String normalizeFilePath(String textIn) {
        getPlatform();
        return PlatformDetector.normalizeFilePath(textIn);
    }

    public String quote(String textIn) {
        return getPlatform().quote(textIn);        
    }


    /**
     * Returns the new process id, or null when a script is written instead; both branches build
     * their arguments through getProcessArguments.
     */
    public String launchProcess() throws IOException, ProcessOpException {
        String processId;

        if ( scriptFile == null ) {
            processId = doLaunch();
        } else {
            emitScript();
            processId = null;
        }

        return processId;
    }

    /**
     * The id is read after insureCreate returns; a ProcessOpException from either call reaches the
     * caller of launchProcess.
     */
    protected String doLaunch() throws ProcessOpException {



        com.ibm.ejs.sm.util.process.Process process = ProcessFactory.create( getProcessArguments() );

        process.insureCreate();

        return process.id();
    }


    /**
     * Header text that emitScript passes to ScriptWriter along with the script path.
     */
    public String getScriptHeader() {



        return "Generic Process Launch";
    }

    protected void emitScript() throws IOException {

        ScriptWriter scriptWriter = newScriptWriter();
        String scriptHeader = getScriptHeader();

            scriptWriter.emitScript(scriptFile, scriptHeader);

    }

    /**
     * Hands the writer the same cached CreationParams that doLaunch would use.
     */
    protected ScriptWriter newScriptWriter() {
        return new ScriptWriter(platform, getProcessArguments());
    }


    public CreationParams getProcessArguments() {
        if ( processArgs == null ) {
            processArgs = basicGetProcessArgs();
        }
        return processArgs;
    }

    /**
     * Builds fresh CreationParams on each call; getProcessArguments is the cached entry point. The
     * executable is expanded and platform-corrected, while the process name is only expanded.
     */
    public CreationParams basicGetProcessArgs() {

        CreationParams processOptions = new CreationParams();

        processOptions.setExecutable( getExecutable() );

        processOptions.setCommandLineArgs( getCommandLineArgs() );

        processOptions.setEnvironment( getEnvironment() );


        setExecutionSettings(processOptions);



        setRedirects(processOptions);

        processOptions.setProcessName( getExecutableName() );

        processOptions.setWorkingDirectory( getWorkingDirectory() );





        return processOptions;
    }


    /**
     * Differs from getExecutableName only by applying correctFilePath after expansion.
     */
    protected String getExecutable() {

        ProcessDef processDef = getProcessDef();
        

      return correctFilePath( expand( ((ProcessDefGen) processDef).getExecutableName() ));
    }


    public String[] getEnvironment() {
        Vector envVec = new Vector();
        fillEnvironment(envVec);
        return convertVector(envVec);   
    }
    
    /**
     * Entries keep definition order and are formatted as key=value without expansion; for example,
     * name "PATH" and value "/bin" give "PATH=/bin". A null name or value becomes the text "null"
     * through string concatenation.
     */
    public void fillEnvironment(Vector envVec) {
        String key;
        String value;

        List envList = (List) ((ProcessDefGen) getProcessDef()).getEnvironment();
        Iterator envIter = envList.iterator();
        
        while ( envIter.hasNext() ) {
            SystemPropertyGen envGen = (SystemProperty) envIter.next();
            key = envGen.getName();
            value = envGen.getValue();
            envVec.addElement( formatEnvironment( key, value ) );
        }

    }

    /**
     * Nothing is set when the definition has no execution settings; user and group are passed
     * through as given.
     */
    public void setExecutionSettings(CreationParams options) {
        ProcessDefGen processDef = (ProcessDefGen) getProcessDef();


        ProcessExecutionGen execution = processDef.getExecutionSettings();
        if (execution != null) {
          options.setUserId( execution.getRunAsUser() );
          options.setGroupId( execution.getRunAsGroup() );
      
          // The umask is given in octal.
          String umask = execution.getUmask();
          // Parsed as base 8, so "022" gives 18; an empty or unparseable umask leaves the option
          // unset.
          if ( umask != null && umask.length() > 0 ) {
                      try {
                          options.setUmask( Integer.parseInt(umask,8) );
                      } catch (NumberFormatException e) {
                      }
          }

                  // The priority is set only when configured; otherwise CreationParams keeps its
                  // own default.
                  Integer priority = execution.getProcessPriority();
                  if ( priority != null ) {
                      options.setProcessPriority(priority.intValue());
                  }
        }
    }

    /**
     * Std file names are set only when the definition has an IoRedirect or a stream is overridden;
     * otherwise none are set. Index 0 is stdin, 1 is stdout and 2 is stderr.
     */
    public void setRedirects(CreationParams options) {
        ProcessDefGen processDef = (ProcessDefGen) getProcessDef();



        OutputRedirectGen redirect = processDef.getIoRedirect();

        boolean overrideStdout = (overrides != null) && overrides.doOverrideStdout;
        boolean overrideStderr = (overrides != null) && overrides.doOverrideStderr;

        if ((redirect != null) || overrideStdout || overrideStderr) {
            // Stdin cannot be overridden and comes only from the redirect.
            options.setStdFileName( 0,
                (redirect != null) ? expand( redirect.getStdinFilename() ) : null
            );

            String stdoutName;
            // The override wins even when its name is null; for example, doOverrideStdout true
            // with stdoutOverride null clears a configured "out.log".
            if ( overrideStdout ) {
                stdoutName = overrides.stdoutOverride;
            } else {
                stdoutName = (redirect != null) ? redirect.getStdoutFilename() : null;
            }
            // Null names skip expand and are passed on as null.
            if (stdoutName != null)
               stdoutName = expand (stdoutName);
            options.setStdFileName( 1, stdoutName );

            String stderrName;
            if ( overrideStderr ) {
                stderrName = overrides.stderrOverride;
            } else {
                stderrName = (redirect != null) ? redirect.getStderrFilename() : null;
            }
            if (stderrName != null)
               stderrName = expand (stderrName);
            options.setStdFileName( 2, stderrName );
        }

    }


    /**
     * Used as the process name in CreationParams.
     */
    public String getExecutableName() {

        ProcessDef processDef = getProcessDef();


        return expand( ((ProcessDefGen) processDef).getExecutableName() );
    }   

    public String getWorkingDirectory() {


        ProcessDef processDef = getProcessDef();
        return expand( ((ProcessDefGen) processDef).getWorkingDirectory() );
    }


    /**
     * Built once; every later caller gets the same array instance.
     */
    public String[] getCommandLineArgs() {
        if ( commandLineArgs == null ) {

            Vector argVec = new Vector();
            fillCommandLineArgs(argVec);

            commandLineArgs = convertVector(argVec);
        }

        return commandLineArgs;
    }

    /**
     * Java options and target come first and fixed arguments after them. For a Java definition the
     * order is: HotSpot or -classic flag, the definition's own arguments, boot classpath,
     * -classpath, heap sizes, debug flags, -D properties, target, then the JVM's generic
     * arguments.
     */
    public void fillCommandLineArgs(Vector argVec) {


        addJavaArguments(argVec);
        addFixedArguments(argVec);
    }

    public void addJavaArguments(Vector vec) {

        if ( getProcessDef() instanceof JavaProcessDef ) {
            addJavaOptions(vec);
            addJavaTarget(vec);
        }
    }

    /**
     * The HotSpot choice applies only on Solaris and HP-UX. On HP-UX, any of JVM debugging, OLT or
     * debug mode forces -classic instead. Otherwise a null or "server" value gives -server,
     * "client" gives -client, "none" gives nothing and any other value gives -server.
     */
    public void addJavaOptions(Vector argVec) {

        JavaVirtualMachine jvmSettings = getJVMSettings();

        if ( isSunPlatform() || isHPPlatform() ) {
            if ( isHPPlatform() &&
                 (isJVMDebuggingEnabled() || isOLTEnabled() || isDebugEnabled()) ) {
                argVec.addElement("-classic");
            } else {
                String serverOrClient = getHotSpotValue();
                if (serverOrClient == null) {
                    argVec.addElement(hotSpotArgumentServer);
                }
                else if (serverOrClient.equalsIgnoreCase( hotSpotOptionServer )) {
                    argVec.addElement(hotSpotArgumentServer);
                }
                else if (serverOrClient.equalsIgnoreCase( hotSpotOptionClient )) {
                    argVec.addElement(hotSpotArgumentClient);
                }
                else if (!serverOrClient.equalsIgnoreCase( hotSpotOptionNone )) {
                    argVec.addElement(hotSpotArgumentServer);
                }
            }
        }

        // For Java definitions the definition's own command-line arguments go here, ahead of the
        // boot classpath; addFixedArguments later adds the JVM's generic arguments instead.
        addBaseFixedArguments(argVec);


        // Without JVM settings only the mode flag and base arguments are emitted; no classpath,
        // heap, debug or property options follow.
        if ( jvmSettings == null ) {
            return;
        }

        addBootEntries(argVec);

        String classPath = fetchClassPath();
        if ( (classPath != null) && (classPath.length() > 0) ) {
            argVec.addElement("-classpath");
            argVec.addElement(classPath);
        }

        // Sizes are taken as megabytes and zero or negative values are skipped; 256 gives
        // "-Xms256m".
        Integer initialHeapSize = jvmSettings.getInitialHeapSize();
        if ( initialHeapSize != null ) {
            if ( initialHeapSize.intValue() > 0 ) {
                argVec.addElement("-Xms" + initialHeapSize + "m");
            }
        }

        Integer maximumHeapSize = jvmSettings.getMaximumHeapSize();
        if ( maximumHeapSize != null ) {
            if ( maximumHeapSize.intValue() > 0 ) {
                argVec.addElement("-Xmx" + maximumHeapSize + "m");
            }
        }

        addJavaDebugArguments(argVec);
        addJavaSystemProperties(argVec);
    }

    /**
     * Returns the expanded value of the first property named HotSpotOption, ignoring case, or null
     * when there is none.
     */
    public String getHotSpotValue() {

        String hotSpotValue = null;

        boolean foundValue = false;
        Iterator systemProperties = ((List) getJVMSettings().getSystemProperties()).iterator();
        while ( foundValue == false && systemProperties.hasNext() ) {
            SystemPropertyGen nextSystemProperty = (SystemProperty) systemProperties.next();
            if ( nextSystemProperty.getName().equalsIgnoreCase(hotSpotOption) ) {
                foundValue = true;
                hotSpotValue = expand( nextSystemProperty.getValue() );
            }
        }

        return hotSpotValue;
    }

    /**
     * Nothing is added when there are no entries; otherwise all entries are joined into one
     * "-Xbootclasspath/a:" argument with the platform path separator.
     */
    public void addBootEntries(Vector argVec) {
        Vector bootEntries = new Vector();

        retrieveBootEntries(bootEntries);
        if ( bootEntries.size() == 0 ) {
            return;
        }


        String bootArg = collapseBootEntries(bootEntries);
        argVec.addElement("-Xbootclasspath/a:" + bootArg);
    }

    /**
     * When debug mode is on, tools.jar under JAVA_HOME comes first; the configured boot classpath
     * follows as one entry, expanded and normalized but not split.
     */
    public void retrieveBootEntries(Vector bootEntries) {

        if ( isDebugEnabled() ) {
            bootEntries.addElement( normalizeFilePath( expand("${JAVA_HOME}/lib/tools.jar") ) );
        }

        String extraBootEntry = getJVMSettings().getBootClasspath();

        if ( (extraBootEntry != null) && (extraBootEntry.length() > 0) ) {
            bootEntries.addElement( normalizeFilePath( expand(extraBootEntry) ) );
        }
    }

    /**
     * The separator goes only between entries, so ["a.jar", "b.jar"] with ":" gives "a.jar:b.jar"
     * and a single entry gives no separator.
     */
    public String collapseBootEntries(Vector entries) {
        String separator = getPathSeparator();

        StringBuffer collapsed = new StringBuffer();

        int numEntries = entries.size();
        for (int entryNo = 0; entryNo < numEntries; entryNo++) {
            String nextEntry = (String) entries.elementAt(entryNo);

            if ( entryNo > 0 ) {
                collapsed.append(separator);
            }

            collapsed.append(nextEntry);
        }

        return collapsed.toString();
    }

    /**
     * A null or empty classpath is returned as is, and addJavaOptions then adds no -classpath.
     */
    public String fetchClassPath() {


        String classPath = getJVMSettings().getClasspath();

        if ( (classPath != null) && (classPath.length() > 0) ) {
            classPath = normalizeFilePath( expand(classPath) );
        }

        return classPath;
    }

    /**
     * The JVM debugArgs are used only when debugMode is on. They are split on whitespace first and
     * each token is expanded separately, so a substituted value containing spaces stays a single
     * argument.
     */
    public void addJavaDebugArguments(Vector argVec) {


        JavaVirtualMachineGen jvmSettings = getJVMSettings();

        if ( isJVMDebuggingEnabled() ) {
            String jvmDebuggingArgs = getJVMDebuggingArgs();
            if ( (jvmDebuggingArgs != null) && (jvmDebuggingArgs.length() > 0) ) {
                StringTokenizer tokens = new StringTokenizer(jvmDebuggingArgs);
                while ( tokens.hasMoreTokens() ) {
                    argVec.addElement( expand( tokens.nextToken() ) );
                }
            }
        }


        Boolean verboseModeClass = jvmSettings.getVerboseModeClass();
        if ( verboseModeClass != null ) {
            if ( verboseModeClass.booleanValue() == true ) {
                argVec.addElement("-verbose:class");
            }
        }

        Boolean verboseModeGarbageCollection = jvmSettings.getVerboseModeGarbageCollection();
        if ( verboseModeGarbageCollection != null ) {
            if ( verboseModeGarbageCollection.booleanValue() == true ) {
                argVec.addElement("-verbose:gc");
            }
        }

        Boolean verboseModeJNI = jvmSettings.getVerboseModeJNI();
        if ( verboseModeJNI != null ) {
            if ( verboseModeJNI.booleanValue() == true ) {
                argVec.addElement("-verbose:jni");
            }
        }


        // Runs when debug mode is on or the JIT is disabled. On HP-UX, -Xint is chosen only when
        // none of JVM debugging, OLT or debug mode is on, which in practice means disableJIT
        // alone; otherwise -Xnojit. Other platforms get -Djava.compiler=NONE.
        Boolean disableJIT = jvmSettings.getDisableJIT();
        if ( (isDebugEnabled()) ||
            ((disableJIT != null) && (disableJIT.booleanValue() == true)) ) {
            if (isHPPlatform()) {
                if (!isJVMDebuggingEnabled() && !isOLTEnabled() && !isDebugEnabled())
                    argVec.addElement("-Xint");
                else
                    argVec.addElement("-Xnojit");
            }
            else
                argVec.addElement(formatProperty("java.compiler",
                    "NONE"));
        }


        // Added only when runHProf is true and arguments are non-empty; "cpu=samples" gives
        // "-Xrunhprof:cpu=samples".
        Boolean runHProf = jvmSettings.getRunHProf();
        String hprofArguments = jvmSettings.getHprofArguments();
        if ( (runHProf != null) && runHProf.booleanValue() == true &&
            (hprofArguments != null) && (hprofArguments.length() > 0) ) {
            argVec.addElement("-Xrunhprof" + ":" + expand(hprofArguments));
        }

        addJavaOLTArguments(argVec);
    }

    public void addJavaOLTArguments(Vector argVec) {
        if (isOLTEnabled()) {
            argVec.addElement(formatProperty("com.ibm.CORBA.EnableApplicationOLT", "true"));
            // The host and port come from getOLTHost and getOLTPort precedence, and each is
            // expanded before formatting. With no port set, the port property is left out.
            argVec.addElement(formatProperty("com.ibm.CORBA.OLTApplicationHost", expand(getOLTHost())));
            if ( getOLTPort() != null )
                argVec.addElement(formatProperty("com.ibm.CORBA.OLTApplicationPort", expand(getOLTPort().toString())));
        }

        // Debug mode always adds -Xdebug. OS/400 skips -Xnoagent and the JDWP agent. Elsewhere a
        // null port drops the agent argument; port 7777 gives "...address=7777".
        if (isDebugEnabled()) {
            argVec.addElement(expand("-Xdebug"));
            if (!isOS400Platform()) {
                argVec.addElement(expand("-Xnoagent"));

                Integer port = getJDWPPort();
                if ( port != null ) {
                    String jdwpPort = port.toString();
                    argVec.addElement(expand("-Xrunjdwp:transport=dt_socket,server=y,suspend=n,address=" + jdwpPort));
                }                
            }

            // A non-empty debug source becomes -Denv.class.path after expansion and normalization.
            String source = getDebugSource();
            if ( (source != null) && (source.length() > 0) ) {
                argVec.addElement(formatProperty("env.class.path",
                    normalizeFilePath( expand(source) )));
            }


            argVec.addElement(formatProperty("com.ibm.CORBA.requestTimeout", "0"));
            argVec.addElement(formatProperty("was.debug.enabled",
                                             "true"));
        }
    }

    /**
     * Each property becomes "-Dname=value", or its raw text when it carries no assignment.
     */
    public void addJavaSystemProperties(Vector argVec) {

        Vector properties = retrieveJavaSystemProperties();

        int numProperties = properties.size();
        for (int propertyNo = 0; propertyNo < numProperties; propertyNo++) {
            LocalProperty nextProperty = (LocalProperty) properties.elementAt(propertyNo);
            argVec.addElement( formatProperty(nextProperty) );
        }
    }

    /**
     * Keeps the configured order and expands each value. With debug mode on and a port resolved,
     * the first JDWP_PORT_PROPERTY entry gets that port; if no such entry exists, one is appended
     * at the end, e.g. "-Dcom.ibm.debug.jdwpport=7777".
     */
    public Vector retrieveJavaSystemProperties() {
        JavaVirtualMachineGen jvmSettings = getJVMSettings();

        Vector properties = new Vector();

        Iterator systemProperties = ((List) jvmSettings.getSystemProperties()).iterator();


        String jdwpPort;
        if ( isDebugEnabled() ) {
            Integer port = getJDWPPort();
            if (port == null)
               jdwpPort = null;
            else
               jdwpPort = port.toString();
        }
        else {
            jdwpPort = null;
        }

        while ( systemProperties.hasNext() ) {
            SystemPropertyGen nextSystemProperty = (SystemProperty) systemProperties.next();

            String propertyName = nextSystemProperty.getName();

            String propertyValue = expand( nextSystemProperty.getValue() );

            // A configured debug port property is replaced by the port in use.
            if ( (jdwpPort != null) && propertyName.equals(JDWP_PORT_PROPERTY) ) {
                propertyValue = jdwpPort;
                // Clearing the port means only the first matching entry is replaced, later
                // duplicates keep their expanded values, and the append below is skipped.
                jdwpPort = null;
            }

            properties.addElement( new LocalProperty(propertyName, propertyValue) );
        }



        if ( jdwpPort != null ) {
                properties.addElement( new LocalProperty(JDWP_PORT_PROPERTY, jdwpPort) );
        }

        return properties;
    }

    /**
     * Holds either a name/value pair or, when noAssignment is true, direct text in value that
     * formatDirectProperty emits verbatim.
     */
    public static class LocalProperty {
        public boolean noAssignment;
        public String name;
        public String value;

        public LocalProperty() {
            this.noAssignment = false;
            this.name = null;
            this.value = null;
        }

        public LocalProperty(String name, String value) {
            this.noAssignment = false;
            this.name = name;
            this.value = value;
        }
    
        public LocalProperty(String directProperty) {
            this.noAssignment = true;
            this.name = null;
            this.value = directProperty;
        }

        /**
         * Direct properties never match; named ones are compared by exact, case-sensitive name.
         */
        public boolean matches(String sought) {
            if ( noAssignment() ) {
                 return false;
            }

            return ( getName().equals(sought) );
        }

        public boolean noAssignment() { return noAssignment; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
      }


    /**
     * Kind 0 appends the expanded target as is. Kind 1 appends "-jar" and the expanded,
     * platform-corrected path. A null or any other kind adds no target.
     */
    public void addJavaTarget(Vector argVec) {

        JavaProcessDefGen processDef = (JavaProcessDef) getProcessDef();

        Integer targetType = processDef.getExecutableTargetKind();
        String target = processDef.getExecutableTarget();

        if ( targetType != null ) {
            if ( targetType.intValue() == 0 ) {
                argVec.addElement( expand(target) );
            } else if ( targetType.intValue() == 1 ) {
                String jarFile = expand(target);



                argVec.addElement("-jar");
                argVec.addElement(correctFilePath(jarFile));
            }
        }
    }

    /**
     * Java definitions get the JVM's generic arguments here, because their base arguments were
     * already added in addJavaOptions; other definitions get their own command-line arguments.
     */
    public void addFixedArguments(Vector argVec) {

        if ( getProcessDef() instanceof JavaProcessDef ) {
            addJavaFixedArguments(argVec);
        } else {
            addBaseFixedArguments(argVec);
        }
    }

    /**
     * StringTokenizer splits on whitespace only, so quotes in the string do not group words; each
     * token is expanded on its own.
     */
    public void addBaseFixedArguments(Vector argVec) {


        String extraArgs = ((ProcessDefGen) getProcessDef()).getCommandLineArguments();

        if ( (extraArgs != null) && (extraArgs.length() > 0) ) {
            StringTokenizer tokenList = new StringTokenizer(extraArgs);
            while ( tokenList.hasMoreTokens() ) {
               argVec.addElement(expand( tokenList.nextToken() ));
            }
        }
    }

    /**
     * Without JVM settings nothing is added; otherwise the generic arguments are split and
     * expanded like the base arguments and end up after the target.
     */
    public void addJavaFixedArguments(Vector argVec) {

        JavaVirtualMachineGen jvmSettings = getJVMSettings();

        if ( jvmSettings == null ) {
            return;
        }

        String fixedCommandArgs = jvmSettings.getGenericCommandLineArgs();

        if ( (fixedCommandArgs != null) && (fixedCommandArgs.length() > 0) ) {
            StringTokenizer tokenList = new StringTokenizer(fixedCommandArgs);
            while ( tokenList.hasMoreTokens() ) {
                argVec.addElement( expand( tokenList.nextToken() ) );
            }
        }
    }
    

    public String formatProperty(LocalProperty prop) {
        String propString;

        if ( prop.noAssignment() ) {
              propString = formatDirectProperty( prop.getValue() );
        } else {
              propString = formatProperty( prop.getName(), prop.getValue() );
        }

        return propString;
    }

    public String formatDirectProperty(String property) {
        return property;
    }  

    /**
     * Key "a" and value "b" give "-Da=b"; a null value gives "-Da=null".
     */
    public String formatProperty(String key, String value) {
        return "-D" + key + "=" + value;
    }

    /**
     * Same concatenation as formatProperty without the -D prefix, so null parts also show up as
     * "null".
     */
    public String formatEnvironment(String key, String value) {
        return key + "=" + value;
    }


    /**
     * Copies in order; copyInto throws ArrayStoreException if any element is not a String.
     */
    public String[] convertVector(Vector v) {
        String[] command = new String[ v.size() ];
     
        v.copyInto(command);
        return command;
    }
}
