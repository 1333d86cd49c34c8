// Stand-in for the Sabre 2003/07 message schema (outside code): the namespace of its types.
@javax.xml.bind.annotation.XmlSchema(namespace = "http://webservices.zendanix.com/sabreXML/2003/07", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package com.zendanix.webservices.sabrexml._2003._07;
