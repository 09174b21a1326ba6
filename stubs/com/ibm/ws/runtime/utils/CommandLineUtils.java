// Stand-in for the runtime's command line utilities: parses "-option [value]" arguments.
package com.ibm.ws.runtime.utils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CommandLineUtils
{
  /**
   * Maps each option, without its dash, to the value that follows it, or to "NO SUB-ARG" when
   * another option or the end follows. A value that follows no option is an error.
   */
  public static Hashtable parseCommandLineArgs(String[] args)
  {
    Hashtable options = new Hashtable();
    for (int i = 0; i < args.length; i++)
    {
      if (!args[i].startsWith("-"))
      {
        throw new IllegalArgumentException("The argument " + args[i] + " follows no option.");
      }
      boolean hasValue = (i + 1 < args.length) && !args[i + 1].startsWith("-");
      options.put(args[i].substring(1), hasValue ? args[++i] : "NO SUB-ARG");
    }
    return options;
  }

  public static void checkArguments(Vector validKeys, Hashtable options)
  {
    for (Enumeration keys = options.keys(); keys.hasMoreElements();)
    {
      Object key = keys.nextElement();
      if (!validKeys.contains(key))
      {
        throw new IllegalArgumentException("Unknown option: -" + key);
      }
    }
  }
}
