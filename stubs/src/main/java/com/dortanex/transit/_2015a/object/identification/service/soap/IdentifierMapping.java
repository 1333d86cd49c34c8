// Stand-in for the travel platform's IdentifierMapping service interface (the platform is not available here): this plug-in only holds a reference to it and calls no operation.
package com.dortanex.transit._2015a.object.identification.service.soap;

public interface IdentifierMapping {
}
