// Stand-in for the travel platform's SOAP fault SupplierPolicyViolated (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.supplierssoap;

import javax.xml.ws.WebFault;

@WebFault(name = "supplierPolicyViolated", targetNamespace = "http://dortanex.com/transit/2008a/suppliers")
public class SupplierPolicyViolated extends Exception {

    /**
     * The fault bean carried with this fault; may be null.
     */
    private com.dortanex.transit._2008a.suppliers.SupplierPolicyViolated faultInfo;

    public SupplierPolicyViolated(String message, com.dortanex.transit._2008a.suppliers.SupplierPolicyViolated faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public com.dortanex.transit._2008a.suppliers.SupplierPolicyViolated getFaultInfo() {
        return faultInfo;
    }
}
