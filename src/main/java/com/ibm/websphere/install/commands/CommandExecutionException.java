package com.ibm.websphere.install.commands;

/**
 * Thrown when a command fails to execute.
 */
public class CommandExecutionException extends RuntimeException
{
  public CommandExecutionException(String message)
  {
    super(message);
  }

  public CommandExecutionException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
