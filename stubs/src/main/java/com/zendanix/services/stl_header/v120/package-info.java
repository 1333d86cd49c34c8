// Stand-in for the Sabre common message schema (outside code): the namespace of its types.
@javax.xml.bind.annotation.XmlSchema(namespace = "http://services.zendanix.com/STL_Header/v120", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package com.zendanix.services.stl_header.v120;
