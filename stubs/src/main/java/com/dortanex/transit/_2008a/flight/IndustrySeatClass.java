// Stand-in for the travel platform's contract type IndustrySeatClass (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.flight;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "IndustrySeatClass")
@XmlEnum
public enum IndustrySeatClass {

    @XmlEnumValue("economy")
    ECONOMY,
    @XmlEnumValue("business")
    BUSINESS,
    @XmlEnumValue("first")
    FIRST
}
