// Stand-in for the travel platform's SOAP fault ConflictingInformation (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.supplierssoap;

import javax.xml.ws.WebFault;

@WebFault(name = "conflictingInformation", targetNamespace = "http://dortanex.com/transit/2008a/suppliers")
public class ConflictingInformation extends Exception {

    /**
     * The fault bean carried with this fault; may be null.
     */
    private com.dortanex.transit._2008a.suppliers.ConflictingInformation faultInfo;

    public ConflictingInformation(String message, com.dortanex.transit._2008a.suppliers.ConflictingInformation faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public com.dortanex.transit._2008a.suppliers.ConflictingInformation getFaultInfo() {
        return faultInfo;
    }
}
