// Stand-in for the server configuration model's path map: symbolic names for paths.
package com.ibm.ejs.models.base.config.server;

import com.ibm.etools.emf.ref.EList;

import java.util.Iterator;

public class PathMap
{
  protected EList entries = new EList();

  /**
   * Replaces each ${NAME} with the path the map holds for NAME. An unknown NAME throws; null stays
   * null.
   */
  public String normalizePath(String path) throws SubstitutionException
  {
    if (path == null)
    {
      return null;
    }
    StringBuffer result = new StringBuffer();
    int start = 0;
    int open;
    while ((open = path.indexOf("${", start)) >= 0 && path.indexOf('}', open) > 0)
    {
      int close = path.indexOf('}', open);
      String name = path.substring(open + 2, close);
      result.append(path, start, open).append(pathOf(name, path));
      start = close + 1;
    }
    return result.append(path.substring(start)).toString();
  }

  private String pathOf(String name, String path) throws SubstitutionException
  {
    for (Iterator i = entries.iterator(); i.hasNext();)
    {
      SystemProperty entry = (SystemProperty) i.next();
      if (entry.getName().equals(name))
      {
        return entry.getValue();
      }
    }
    throw new SubstitutionException("No path map entry for " + name + " in " + path);
  }
}
