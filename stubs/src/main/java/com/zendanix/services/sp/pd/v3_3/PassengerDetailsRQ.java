// Stand-in for the Sabre Passenger Details message PassengerDetailsRQ (outside code): the adapter sets no member.
package com.zendanix.services.sp.pd.v3_3;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "PassengerDetailsRQ")
public class PassengerDetailsRQ {
}
