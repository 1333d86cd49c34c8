// Stand-in for the Sabre Enhanced Air Book schema (outside code): the namespace of its messages.
@javax.xml.bind.annotation.XmlSchema(namespace = "http://services.zendanix.com/sp/eab/v3_6", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package com.zendanix.services.sp.eab.v3_6;
