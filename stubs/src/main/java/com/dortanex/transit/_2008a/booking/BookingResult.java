// Stand-in for the travel platform's contract type BookingResult (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.booking;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BookingResult", propOrder = {"supplierReference"})
@XmlSeeAlso({BookingConfirmation.class, BookingException.class})
public abstract class BookingResult {

    @XmlElement
    protected String supplierReference;

    public String getSupplierReference() {
        return supplierReference;
    }

    public void setSupplierReference(String value) {
        this.supplierReference = value;
    }
}
