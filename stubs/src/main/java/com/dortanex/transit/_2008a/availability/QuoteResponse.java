// Stand-in for the travel platform's contract type QuoteResponse (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.availability;

import com.dortanex.transit._2008a.suppliers.SupplierException;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QuoteResponse", propOrder = {"availability", "quote", "supplierException"})
public class QuoteResponse {

    @XmlElement
    protected List<ServiceAvailabilityGroup> availability;
    @XmlElement
    protected List<Quote> quote;
    @XmlElement
    protected List<SupplierException> supplierException;

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<ServiceAvailabilityGroup> getAvailability() {
        if (availability == null) {
            availability = new ArrayList<ServiceAvailabilityGroup>();
        }
        return this.availability;
    }

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<Quote> getQuote() {
        if (quote == null) {
            quote = new ArrayList<Quote>();
        }
        return this.quote;
    }

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<SupplierException> getSupplierException() {
        if (supplierException == null) {
            supplierException = new ArrayList<SupplierException>();
        }
        return this.supplierException;
    }
}
