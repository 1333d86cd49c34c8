// Stand-in for the Sabre Passenger Details schema (outside code): the namespace of its messages.
@javax.xml.bind.annotation.XmlSchema(namespace = "http://services.zendanix.com/sp/pd/v3_3", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package com.zendanix.services.sp.pd.v3_3;
