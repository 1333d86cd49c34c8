// Stand-in for the travel platform's SOAP fault BookingConfirmationNotFound (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.persistencesoap;

import javax.xml.ws.WebFault;

@WebFault(name = "bookingConfirmationNotFound", targetNamespace = "http://dortanex.com/transit/2008a/persistence")
public class BookingConfirmationNotFound extends Exception {

    /**
     * The fault bean carried with this fault; may be null.
     */
    private com.dortanex.transit._2008a.persistence.BookingConfirmationNotFound faultInfo;

    public BookingConfirmationNotFound(String message, com.dortanex.transit._2008a.persistence.BookingConfirmationNotFound faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public com.dortanex.transit._2008a.persistence.BookingConfirmationNotFound getFaultInfo() {
        return faultInfo;
    }
}
