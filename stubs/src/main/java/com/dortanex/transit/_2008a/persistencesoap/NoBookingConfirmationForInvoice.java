// Stand-in for the travel platform's SOAP fault NoBookingConfirmationForInvoice (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.persistencesoap;

import javax.xml.ws.WebFault;

@WebFault(name = "noBookingConfirmationForInvoice", targetNamespace = "http://dortanex.com/transit/2008a/persistence")
public class NoBookingConfirmationForInvoice extends Exception {

    /**
     * The fault bean carried with this fault; may be null.
     */
    private com.dortanex.transit._2008a.persistence.NoBookingConfirmationForInvoice faultInfo;

    public NoBookingConfirmationForInvoice(String message, com.dortanex.transit._2008a.persistence.NoBookingConfirmationForInvoice faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public com.dortanex.transit._2008a.persistence.NoBookingConfirmationForInvoice getFaultInfo() {
        return faultInfo;
    }
}
