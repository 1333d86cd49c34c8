// Stand-in for the travel platform's SOAP fault BookingNotFound (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.supplierssoap;

import javax.xml.ws.WebFault;

@WebFault(name = "bookingNotFound", targetNamespace = "http://dortanex.com/transit/2008a/suppliers")
public class BookingNotFound extends Exception {

    /**
     * The fault bean carried with this fault; may be null.
     */
    private com.dortanex.transit._2008a.suppliers.BookingNotFound faultInfo;

    public BookingNotFound(String message, com.dortanex.transit._2008a.suppliers.BookingNotFound faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public com.dortanex.transit._2008a.suppliers.BookingNotFound getFaultInfo() {
        return faultInfo;
    }
}
