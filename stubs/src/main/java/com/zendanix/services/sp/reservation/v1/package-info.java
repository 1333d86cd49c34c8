// Stand-in for the Sabre Create Passenger Name Record schema (outside code): the namespace of its messages.
@javax.xml.bind.annotation.XmlSchema(namespace = "http://services.zendanix.com/sp/reservation/v1", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package com.zendanix.services.sp.reservation.v1;
