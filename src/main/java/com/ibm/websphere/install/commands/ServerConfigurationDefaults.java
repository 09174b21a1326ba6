/*
 * Supplies the default configuration file name, through a constant and getDefaultConfig.
 */
package com.ibm.websphere.install.commands;

/**
 * Defaults of the server configuration.
 */
public class ServerConfigurationDefaults
{
  public static final String defaultConfigFile = "server-cfg.xml";

  public static String getDefaultConfig()
  {
    return defaultConfigFile;
  }
}
