// Stand-in for the travel platform's SOAP fault QuoteHasExpired (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.booking.servicesoap;

import javax.xml.ws.WebFault;

@WebFault(name = "quoteHasExpired", targetNamespace = "http://dortanex.com/transit/2008a/booking/service")
public class QuoteHasExpired extends Exception {

    /**
     * The fault bean carried with this fault; may be null.
     */
    private com.dortanex.transit._2008a.booking.service.QuoteHasExpired faultInfo;

    public QuoteHasExpired(String message, com.dortanex.transit._2008a.booking.service.QuoteHasExpired faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public com.dortanex.transit._2008a.booking.service.QuoteHasExpired getFaultInfo() {
        return faultInfo;
    }
}
