// Stand-in for the command framework's base class: declares what the commands override.
package com.ibm.etools.common.command;

import java.util.Collection;

public abstract class AbstractCommand
{
  public abstract String getLabel();

  public abstract String getDescription();

  public abstract void execute();

  public abstract Collection getResult();

  public abstract void redo();

  public abstract boolean canUndo();

  protected abstract boolean prepare();
}
