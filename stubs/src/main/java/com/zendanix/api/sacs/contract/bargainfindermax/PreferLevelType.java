// Stand-in for the Sabre Bargain Finder Max enum PreferLevelType (outside code): the levels this adapter names.
package com.zendanix.api.sacs.contract.bargainfindermax;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "PreferLevelType")
@XmlEnum
public enum PreferLevelType {

    @XmlEnumValue("Only")
    ONLY,
    @XmlEnumValue("Preferred")
    PREFERRED
}
