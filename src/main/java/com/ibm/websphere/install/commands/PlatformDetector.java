package com.ibm.websphere.install.commands;

import java.io.File;

/**
 * The platform this JVM runs on, as the numbers ProcessLauncher tests, and the file path, path
 * list and shell quoting conventions of that platform.
 */
public class PlatformDetector {

    // DOS-style file systems: 0, 7 and 8.
    public static final int WINDOWS_NT = 0;
    public static final int AIX = 1;
    public static final int HP_UX = 2;
    public static final int SOLARIS_SPARC = 3;
    public static final int SOLARIS_X86 = 4;
    public static final int LINUX = 5;
    public static final int OTHER = 6;
    public static final int WINDOWS_9X = 7;
    public static final int OS2 = 8;
    public static final int OS400 = 9;

    protected int platform;

    /**
     * Detects the platform from the os.name system property (and os.arch for Solaris).
     */
    public PlatformDetector() {
        String os = System.getProperty("os.name", "").toLowerCase();
        String arch = System.getProperty("os.arch", "").toLowerCase();

        if ( os.startsWith("windows") ) {
            boolean old = os.contains("95") || os.contains("98") || os.endsWith(" me");
            platform = old ? WINDOWS_9X : WINDOWS_NT;
        } else if ( os.startsWith("os/2") ) {
            platform = OS2;
        } else if ( os.startsWith("os/400") ) {
            platform = OS400;
        } else if ( os.startsWith("hp-ux") ) {
            platform = HP_UX;
        } else if ( os.startsWith("sunos") || os.startsWith("solaris") ) {
            boolean x86 = arch.contains("86") || arch.equals("amd64");
            platform = x86 ? SOLARIS_X86 : SOLARIS_SPARC;
        } else if ( os.startsWith("aix") ) {
            platform = AIX;
        } else if ( os.startsWith("linux") ) {
            platform = LINUX;
        } else {
            platform = OTHER;
        }
    }

    public int getPlatform() {
        return platform;
    }

    /**
     * True on the platforms with DOS-style file systems (Windows and OS/2).
     */
    boolean isDOSFileBased() {
        return ( (platform == WINDOWS_NT) || (platform == WINDOWS_9X) || (platform == OS2) );
    }

    /**
     * The separator between the entries of a path list, such as a classpath.
     */
    public String getPathSeparator() {
        return isDOSFileBased() ? ";" : ":";
    }

    /**
     * The path with both kinds of separators made the detected platform's. Null stays null.
     */
    public String correctFilePath(String path) {
        if ( path == null ) {
            return null;
        }
        return isDOSFileBased() ? path.replace('/', '\\') : path.replace('\\', '/');
    }

    /**
     * The text quoted as one word for the platform's shell: in double quotes on DOS-style
     * platforms, else in single quotes with each embedded ' written as '\''.
     */
    public String quote(String text) {
        if ( isDOSFileBased() ) {
            return "\"" + text + "\"";
        }
        return "'" + text.replace("'", "'\\''") + "'";
    }

    /**
     * The path with both kinds of separators made this JVM's. Null stays null.
     */
    public static String normalizeFilePath(String path) {
        if ( path == null ) {
            return null;
        }
        return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
    }
}
