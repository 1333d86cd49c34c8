// Stand-in for the travel platform's contract type FailureType (the platform is not available here): the members this plug-in uses.
package com.dortanex.itinerary.sync.service;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "FailureType")
@XmlEnum
public enum FailureType {

    @XmlEnumValue("temporary")
    TEMPORARY,
    @XmlEnumValue("permanent")
    PERMANENT
}
