// Stand-in for the travel platform's contract type CancellationConfirmation (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.cancellation;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CancellationConfirmation", propOrder = {"supplierReference"})
public class CancellationConfirmation extends CancellationResult {

    @XmlElement
    protected String supplierReference;

    public String getSupplierReference() {
        return supplierReference;
    }

    public void setSupplierReference(String value) {
        this.supplierReference = value;
    }
}
