package com.ibm.websphere.install.commands;

import com.ibm.etools.commonarchive.EARFile;
import com.ibm.etools.commonarchive.WARFile;

import java.util.Iterator;
import java.util.Vector;

/**
 * Utilities for inspecting EAR files.
 */
public class EarUtils
{
  /**
   * Returns a Vector of the WAR files of the specified EAR file,
   * in module order.
   *
   * @param earFile the Ear file to inspect.
   */
  public static Vector getWARFiles(EARFile earFile)
  {
    Vector result = new Vector();
    for (Iterator i = earFile.getModuleFiles().iterator(); i.hasNext();)
    {
      Object moduleFile = i.next();
      if (moduleFile instanceof WARFile)
      {
        result.addElement(moduleFile);
      }
    }
    return result;
  }
}
