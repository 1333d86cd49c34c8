// Stand-in for the travel platform's object map type (the platform is not available here): the
// plug-in only declares a field of this type and never uses it.
package com.dortanex.integration.supplier.utilities.map;

public class ObjectMap {
}
