// Stand-in for the travel platform's contract type RateType (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.payment;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "RateType")
@XmlEnum
public enum RateType {

    @XmlEnumValue("Public")
    PUBLIC("Public"),
    @XmlEnumValue("Private")
    PRIVATE("Private");

    private final String value;

    RateType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }
}
