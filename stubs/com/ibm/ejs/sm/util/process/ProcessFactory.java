// Stand-in for the process utilities' factory of processes.
package com.ibm.ejs.sm.util.process;

public class ProcessFactory
{
  /** A process for the parameters, not started yet. */
  public static Process create(CreationParams params)
  {
    return new Process(params);
  }
}
