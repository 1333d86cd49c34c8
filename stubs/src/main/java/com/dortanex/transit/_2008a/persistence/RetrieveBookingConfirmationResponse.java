// Stand-in for the travel platform's contract type RetrieveBookingConfirmationResponse (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.persistence;

import com.dortanex.transit._2008a.booking.BookingConfirmation;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RetrieveBookingConfirmationResponse", propOrder = {"bookingConfirmation"})
@XmlRootElement(name = "retrieveBookingConfirmationResponse")
public class RetrieveBookingConfirmationResponse {

    @XmlElement
    protected BookingConfirmation bookingConfirmation;

    public BookingConfirmation getBookingConfirmation() {
        return bookingConfirmation;
    }

    public void setBookingConfirmation(BookingConfirmation value) {
        this.bookingConfirmation = value;
    }
}
