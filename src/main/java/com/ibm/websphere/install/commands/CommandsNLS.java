package com.ibm.websphere.install.commands;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The messages of the commands, read from the CommandsNLS bundle beside this class.
 */
public class CommandsNLS
{
  private static final ResourceBundle bundle = ResourceBundle.getBundle(CommandsNLS.class.getName());

  public static String getString(String key)
  {
    return bundle.getString(key);
  }

  public static String format(String key, Object[] args)
  {
    return MessageFormat.format(getString(key), args);
  }
}
