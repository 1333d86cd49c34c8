// Stand-in for the Sabre session schema (outside code): the namespace of its message types.
@javax.xml.bind.annotation.XmlSchema(namespace = "http://www.opentravel.org/OTA/2002/11", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package org.opentravel.ota._2002._11;
