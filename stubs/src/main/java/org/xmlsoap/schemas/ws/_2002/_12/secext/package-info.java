// Stand-in for the Sabre WS-Security header schema (outside code): the namespace of its types.
@javax.xml.bind.annotation.XmlSchema(namespace = "http://schemas.xmlsoap.org/ws/2002/12/secext", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package org.xmlsoap.schemas.ws._2002._12.secext;
