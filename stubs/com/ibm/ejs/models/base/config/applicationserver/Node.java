// Stand-in for the server configuration model's node.
package com.ibm.ejs.models.base.config.applicationserver;

import com.ibm.ejs.models.base.config.applicationserver.gen.NodeGen;

public class Node extends NodeGen
{
}
