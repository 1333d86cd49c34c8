// Stand-in for the travel platform's contract type LoyaltyProgram (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoyaltyProgram", propOrder = {"provider", "loyaltyNumber"})
public class LoyaltyProgram extends Affiliation {

    @XmlElement
    protected String provider;
    @XmlElement
    protected String loyaltyNumber;

    public String getProvider() {
        return provider;
    }

    public String getLoyaltyNumber() {
        return loyaltyNumber;
    }
}
