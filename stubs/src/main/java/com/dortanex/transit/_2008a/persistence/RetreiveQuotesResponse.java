// Stand-in for the travel platform's contract type RetreiveQuotesResponse (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.persistence;

import com.dortanex.transit._2008a.availability.Quote;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RetreiveQuotesResponse", propOrder = {"quote"})
@XmlRootElement(name = "retreiveQuotesResponse")
public class RetreiveQuotesResponse {

    @XmlElement
    protected List<Quote> quote;

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<Quote> getQuote() {
        if (quote == null) {
            quote = new ArrayList<Quote>();
        }
        return this.quote;
    }
}
