// Stand-in for the travel platform's contract type SupplierQuoteRequest (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.suppliers;

import com.dortanex.transit._2008a.availability.QuoteRequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SupplierQuoteRequest", propOrder = {"quoteRequest"})
@XmlRootElement(name = "supplierQuoteRequest")
public class SupplierQuoteRequest {

    @XmlElement
    protected QuoteRequest quoteRequest;

    public QuoteRequest getQuoteRequest() {
        return quoteRequest;
    }

    public void setQuoteRequest(QuoteRequest value) {
        this.quoteRequest = value;
    }
}
