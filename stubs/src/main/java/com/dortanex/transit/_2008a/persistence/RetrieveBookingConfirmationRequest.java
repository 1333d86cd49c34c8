// Stand-in for the travel platform's contract type RetrieveBookingConfirmationRequest (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.persistence;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RetrieveBookingConfirmationRequest", propOrder = {"booking"})
@XmlRootElement(name = "retrieveBookingConfirmationRequest")
public class RetrieveBookingConfirmationRequest {

    @XmlElement
    protected String booking;

    public String getBooking() {
        return booking;
    }

    public void setBooking(String value) {
        this.booking = value;
    }
}
