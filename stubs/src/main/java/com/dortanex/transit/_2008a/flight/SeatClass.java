// Stand-in for the travel platform's contract type SeatClass (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.flight;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SeatClass", propOrder = {"industryClass", "providerSpecificClass"})
public class SeatClass {

    @XmlElement
    protected IndustrySeatClass industryClass;
    @XmlElement
    protected String providerSpecificClass;

    public IndustrySeatClass getIndustryClass() {
        return industryClass;
    }

    public void setIndustryClass(IndustrySeatClass value) {
        this.industryClass = value;
    }

    public String getProviderSpecificClass() {
        return providerSpecificClass;
    }

    public void setProviderSpecificClass(String value) {
        this.providerSpecificClass = value;
    }
}
