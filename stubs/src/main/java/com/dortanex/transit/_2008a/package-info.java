// Stand-in for the travel platform's schema namespace of this package (the platform is not available here).
@javax.xml.bind.annotation.XmlSchema(namespace = "http://dortanex.com/transit/2008a", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package com.dortanex.transit._2008a;
