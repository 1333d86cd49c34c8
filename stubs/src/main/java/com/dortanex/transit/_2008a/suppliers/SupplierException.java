// Stand-in for the travel platform's contract type SupplierException (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.suppliers;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SupplierException", propOrder = {"supplier", "details"})
public class SupplierException {

    @XmlElement
    protected String supplier;
    @XmlElement
    protected String details;

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String value) {
        this.supplier = value;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String value) {
        this.details = value;
    }
}
