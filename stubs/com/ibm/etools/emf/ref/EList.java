// Stand-in for the modeling framework's list: a plain java.util.List.
package com.ibm.etools.emf.ref;

import java.util.ArrayList;

public class EList extends ArrayList
{
}
