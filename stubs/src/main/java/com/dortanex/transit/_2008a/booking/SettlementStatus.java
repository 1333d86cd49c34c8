// Stand-in for the travel platform's contract type SettlementStatus (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.booking;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "SettlementStatus")
@XmlEnum
public enum SettlementStatus {

    @XmlEnumValue("unsettled")
    UNSETTLED,
    @XmlEnumValue("settled")
    SETTLED
}
