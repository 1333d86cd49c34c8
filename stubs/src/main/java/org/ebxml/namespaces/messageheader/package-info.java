// Stand-in for the Sabre ebXML message header schema (outside code): the namespace of its types.
@javax.xml.bind.annotation.XmlSchema(namespace = "http://www.ebxml.org/namespaces/messageHeader", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package org.ebxml.namespaces.messageheader;
