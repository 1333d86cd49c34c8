// Stand-in for the Sabre air availability response type OTA_AirAvailRS (outside code): the reachable code only passes it on, so it has no members.
package com.zendanix.webservices.sabrexml._2011._10;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "OTA_AirAvailRS")
public class OTAAirAvailRS {
}
