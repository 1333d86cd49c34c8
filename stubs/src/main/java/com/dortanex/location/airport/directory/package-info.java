// Stand-in for the travel platform's schema namespace of this package (the platform is not available here).
@javax.xml.bind.annotation.XmlSchema(namespace = "http://dortanex.com/location/airport/directory", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package com.dortanex.location.airport.directory;
