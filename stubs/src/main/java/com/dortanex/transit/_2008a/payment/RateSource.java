// Stand-in for the travel platform's contract type RateSource (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.payment;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RateSource", propOrder = {"rateOwner", "credential", "rateType", "rateCode"})
public class RateSource {

    @XmlElement
    protected String rateOwner;
    @XmlElement
    protected String credential;
    @XmlElement
    protected RateType rateType;
    @XmlElement
    protected String rateCode;

    public String getRateOwner() {
        return rateOwner;
    }

    public void setRateOwner(String value) {
        this.rateOwner = value;
    }

    public String getCredential() {
        return credential;
    }

    public void setCredential(String value) {
        this.credential = value;
    }

    public RateType getRateType() {
        return rateType;
    }

    public void setRateType(RateType value) {
        this.rateType = value;
    }

    public String getRateCode() {
        return rateCode;
    }

    public void setRateCode(String value) {
        this.rateCode = value;
    }
}
