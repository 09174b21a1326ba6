package com.ibm.websphere.install.commands;

import com.ibm.ejs.sm.util.process.CreationParams;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes a shell script (a batch file on DOS-style platforms) that launches a process as the
 * creation parameters describe, instead of launching it.
 */
public class ScriptWriter {

    protected PlatformDetector platform;

    protected CreationParams params;

    /**
     * A null platform means the platform this JVM runs on.
     */
    public ScriptWriter(PlatformDetector platform, CreationParams params) {
        this.platform = (platform != null) ? platform : new PlatformDetector();
        this.params = params;
    }

    /**
     * Writes the script: the header as a comment, the environment, a change to the working
     * directory if one is set, then the executable with its arguments and std redirects. On Unix
     * the script replaces the shell with the process and is made executable.
     */
    public void emitScript(String file, String header) throws IOException {
        boolean dos = platform.isDOSFileBased();

        try ( PrintWriter out = new PrintWriter(new FileWriter(file)) ) {
            out.println(dos ? "@echo off" : "#!/bin/sh");
            if ( header != null ) {
                for ( String line : header.split("\r?\n") ) {
                    out.println((dos ? "rem " : "# ") + line);
                }
            }

            // Entries are "NAME=value"; an entry without a name is skipped.
            for ( String entry : params.getEnvironment() ) {
                int eq = entry.indexOf('=');
                if ( eq <= 0 ) {
                    continue;
                }
                String name = entry.substring(0, eq);
                if ( dos ) {
                    out.println("set " + entry);
                } else {
                    out.println(name + "=" + platform.quote(entry.substring(eq + 1)));
                    out.println("export " + name);
                }
            }

            String dir = params.getWorkingDirectory();
            if ( dir != null ) {
                out.println((dos ? "cd /d " : "cd ") + platform.quote(dir));
            }

            StringBuilder command = new StringBuilder(dos ? "" : "exec ");
            command.append(platform.quote(params.getExecutable()));
            for ( String arg : params.getCommandLineArgs() ) {
                command.append(' ').append(platform.quote(arg));
            }
            String[] redirects = { " < ", " > ", " 2> " };
            for ( int stream = 0; stream < 3; stream++ ) {
                String name = params.getStdFileName(stream);
                if ( name != null ) {
                    command.append(redirects[stream]).append(platform.quote(name));
                }
            }
            out.println(command);
            if ( out.checkError() ) {
                throw new IOException("Cannot write the script " + file);
            }
        }

        if ( !dos ) {
            new File(file).setExecutable(true, false);
        }
    }
}
