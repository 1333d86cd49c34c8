// Stand-in for the travel platform's schema namespace of this package (the platform is not available here).
@javax.xml.bind.annotation.XmlSchema(namespace = "http://dortanex.com/itinerary/sync", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package com.dortanex.itinerary.sync;
