// Stand-in for the travel platform's contract type SupplierQuoteResponse (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.suppliers;

import com.dortanex.transit._2008a.availability.QuoteResponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SupplierQuoteResponse", propOrder = {"quoteResponse"})
@XmlRootElement(name = "supplierQuoteResponse")
public class SupplierQuoteResponse {

    @XmlElement
    protected QuoteResponse quoteResponse;

    public QuoteResponse getQuoteResponse() {
        return quoteResponse;
    }

    public void setQuoteResponse(QuoteResponse value) {
        this.quoteResponse = value;
    }
}
