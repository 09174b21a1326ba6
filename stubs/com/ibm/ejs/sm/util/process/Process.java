// Stand-in for the process utilities' process, started with ProcessBuilder; run-as user and group, umask and priority can't be applied here and are not.
package com.ibm.ejs.sm.util.process;

import com.ibm.ejs.sm.util.process.exception.ProcessOpException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Process
{
  protected CreationParams params;
  protected java.lang.Process process;

  Process(CreationParams params)
  {
    this.params = params;
  }

  /**
   * Starts the process unless it was started already: the executable with its arguments, the
   * environment entries added to the inherited ones, in the working directory if set, and the std
   * streams redirected to or from the files that are set (the others inherited).
   */
  public void insureCreate() throws ProcessOpException
  {
    if (process != null)
    {
      return;
    }
    List<String> command = new ArrayList<String>();
    command.add(params.getExecutable());
    command.addAll(Arrays.asList(params.getCommandLineArgs()));
    ProcessBuilder builder = new ProcessBuilder(command).inheritIO();
    for (String entry : params.getEnvironment())
    {
      int eq = entry.indexOf('=');
      if (eq > 0)
      {
        builder.environment().put(entry.substring(0, eq), entry.substring(eq + 1));
      }
    }
    if (params.getWorkingDirectory() != null)
    {
      builder.directory(new File(params.getWorkingDirectory()));
    }
    if (params.getStdFileName(0) != null)
    {
      builder.redirectInput(new File(params.getStdFileName(0)));
    }
    if (params.getStdFileName(1) != null)
    {
      builder.redirectOutput(new File(params.getStdFileName(1)));
    }
    if (params.getStdFileName(2) != null)
    {
      builder.redirectError(new File(params.getStdFileName(2)));
    }
    try
    {
      process = builder.start();
    }
    catch (IOException e)
    {
      throw new ProcessOpException("Cannot start " + params.getExecutable() + ": " + e.getMessage());
    }
  }

  /** The process id, once started; null before. */
  public String id()
  {
    return (process == null) ? null : String.valueOf(process.pid());
  }
}
