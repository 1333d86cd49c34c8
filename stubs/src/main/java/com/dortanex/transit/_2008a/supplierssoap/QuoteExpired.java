// Stand-in for the travel platform's SOAP fault QuoteExpired (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.supplierssoap;

import javax.xml.ws.WebFault;

@WebFault(name = "quoteExpired", targetNamespace = "http://dortanex.com/transit/2008a/suppliers")
public class QuoteExpired extends Exception {

    /**
     * The fault bean carried with this fault; may be null.
     */
    private com.dortanex.transit._2008a.suppliers.QuoteExpired faultInfo;

    public QuoteExpired(String message, com.dortanex.transit._2008a.suppliers.QuoteExpired faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public com.dortanex.transit._2008a.suppliers.QuoteExpired getFaultInfo() {
        return faultInfo;
    }
}
