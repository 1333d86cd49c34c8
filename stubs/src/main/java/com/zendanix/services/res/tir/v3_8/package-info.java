// Stand-in for the Sabre Travel Itinerary Read schema (outside code): the namespace of its messages.
@javax.xml.bind.annotation.XmlSchema(namespace = "http://services.zendanix.com/res/tir/v3_8", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package com.zendanix.services.res.tir.v3_8;
