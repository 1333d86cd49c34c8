// Stand-in for the travel platform's fault information NoBookingConfirmationForInvoice (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.persistence;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NoBookingConfirmationForInvoice", propOrder = {})
@XmlRootElement(name = "noBookingConfirmationForInvoice")
public class NoBookingConfirmationForInvoice {
}
