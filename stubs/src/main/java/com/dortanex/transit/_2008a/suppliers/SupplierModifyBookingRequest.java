// Stand-in for the travel platform's contract type SupplierModifyBookingRequest (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.suppliers;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SupplierModifyBookingRequest", propOrder = {})
@XmlRootElement(name = "supplierModifyBookingRequest")
public class SupplierModifyBookingRequest {
}
