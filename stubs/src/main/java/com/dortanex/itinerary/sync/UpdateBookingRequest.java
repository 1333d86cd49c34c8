// Stand-in for the travel platform's contract type UpdateBookingRequest (the platform is not available here): the members this plug-in uses.
package com.dortanex.itinerary.sync;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateBookingRequest", propOrder = {})
@XmlRootElement(name = "updateBookingRequest")
public class UpdateBookingRequest {
}
