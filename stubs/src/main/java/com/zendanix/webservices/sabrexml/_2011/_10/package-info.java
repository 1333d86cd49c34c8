// Stand-in for the Sabre 2011/10 message schema (outside code): the namespace of its types.
@javax.xml.bind.annotation.XmlSchema(namespace = "http://webservices.zendanix.com/sabreXML/2011/10", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package com.zendanix.webservices.sabrexml._2011._10;
