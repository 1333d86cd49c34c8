// Stand-in for the travel platform's SOAP fault QuoteNotFound (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.persistencesoap;

import javax.xml.ws.WebFault;

@WebFault(name = "quoteNotFound", targetNamespace = "http://dortanex.com/transit/2008a/persistence")
public class QuoteNotFound extends Exception {

    /**
     * The fault bean carried with this fault; may be null.
     */
    private com.dortanex.transit._2008a.persistence.QuoteNotFound faultInfo;

    public QuoteNotFound(String message, com.dortanex.transit._2008a.persistence.QuoteNotFound faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public com.dortanex.transit._2008a.persistence.QuoteNotFound getFaultInfo() {
        return faultInfo;
    }
}
