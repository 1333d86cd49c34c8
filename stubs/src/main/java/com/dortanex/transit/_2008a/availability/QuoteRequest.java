// Stand-in for the travel platform's contract type QuoteRequest (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.availability;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QuoteRequest", propOrder = {"company", "travel"})
public class QuoteRequest {

    @XmlElement
    protected String company;
    @XmlElement
    protected TravelRequirement travel;

    public String getCompany() {
        return company;
    }

    public void setCompany(String value) {
        this.company = value;
    }

    public TravelRequirement getTravel() {
        return travel;
    }

    public void setTravel(TravelRequirement value) {
        this.travel = value;
    }
}
