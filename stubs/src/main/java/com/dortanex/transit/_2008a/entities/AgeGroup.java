// Stand-in for the travel platform's contract type AgeGroup (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.entities;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "AgeGroup")
@XmlEnum
public enum AgeGroup {

    @XmlEnumValue("adult")
    ADULT,
    @XmlEnumValue("child")
    CHILD,
    @XmlEnumValue("infant")
    INFANT
}
