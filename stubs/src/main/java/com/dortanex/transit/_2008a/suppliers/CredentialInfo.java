// Stand-in for the travel platform's contract type CredentialInfo (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.suppliers;

import com.dortanex.transit._2008a.payment.RateType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CredentialInfo", propOrder = {"uri", "corporateInfo", "rateType", "credential"})
public class CredentialInfo {

    @XmlElement
    protected String uri;
    @XmlElement
    protected String corporateInfo;
    @XmlElement
    protected RateType rateType;
    @XmlAnyElement(lax = true)
    protected Object credential;

    public String getUri() {
        return uri;
    }

    public void setUri(String value) {
        this.uri = value;
    }

    public String getCorporateInfo() {
        return corporateInfo;
    }

    public void setCorporateInfo(String value) {
        this.corporateInfo = value;
    }

    public RateType getRateType() {
        return rateType;
    }

    public void setRateType(RateType value) {
        this.rateType = value;
    }

    public Object getCredential() {
        return credential;
    }

    public void setCredential(Object value) {
        this.credential = value;
    }
}
