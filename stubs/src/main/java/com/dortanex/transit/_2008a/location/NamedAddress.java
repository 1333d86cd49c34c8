// Stand-in for the travel platform's contract type NamedAddress (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.location;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NamedAddress", propOrder = {"country"})
public class NamedAddress {

    @XmlElement
    protected String country;

    public String getCountry() {
        return country;
    }

    public void setCountry(String value) {
        this.country = value;
    }
}
