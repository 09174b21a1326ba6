// Stand-in for the server configuration model's server: its name, node and process definition.
package com.ibm.ejs.models.base.config.server.gen;

import com.ibm.ejs.models.base.config.applicationserver.Node;
import com.ibm.ejs.models.base.config.server.ProcessDef;

public class ServerGen
{
  protected String name;
  protected Node node;
  protected ProcessDef processDefinition;

  public String getName() { return name; }
  public Node getNode() { return node; }
  public ProcessDef getProcessDefinition() { return processDefinition; }
}
