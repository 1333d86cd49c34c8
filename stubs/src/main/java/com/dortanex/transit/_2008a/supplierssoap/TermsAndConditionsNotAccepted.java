// Stand-in for the travel platform's SOAP fault TermsAndConditionsNotAccepted (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.supplierssoap;

import javax.xml.ws.WebFault;

@WebFault(name = "termsAndConditionsNotAccepted", targetNamespace = "http://dortanex.com/transit/2008a/suppliers")
public class TermsAndConditionsNotAccepted extends Exception {

    /**
     * The fault bean carried with this fault; may be null.
     */
    private com.dortanex.transit._2008a.suppliers.TermsAndConditionsNotAccepted faultInfo;

    public TermsAndConditionsNotAccepted(String message, com.dortanex.transit._2008a.suppliers.TermsAndConditionsNotAccepted faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public com.dortanex.transit._2008a.suppliers.TermsAndConditionsNotAccepted getFaultInfo() {
        return faultInfo;
    }
}
