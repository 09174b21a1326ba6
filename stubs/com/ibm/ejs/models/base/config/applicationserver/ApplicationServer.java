// Stand-in for the server configuration model's application server.
package com.ibm.ejs.models.base.config.applicationserver;

import com.ibm.ejs.models.base.config.applicationserver.gen.ApplicationServerGen;

public class ApplicationServer extends ApplicationServerGen
{
}
