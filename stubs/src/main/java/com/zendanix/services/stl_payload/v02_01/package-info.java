// Stand-in for the Sabre common result schema (outside code): the namespace of its types.
@javax.xml.bind.annotation.XmlSchema(namespace = "http://services.zendanix.com/STL_Payload/v02_01", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package com.zendanix.services.stl_payload.v02_01;
