// Stand-in for the Sabre Bargain Finder Max enum AirTripType (outside code): the trip type this adapter names.
package com.zendanix.api.sacs.contract.bargainfindermax;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "AirTripType")
@XmlEnum
public enum AirTripType {

    @XmlEnumValue("OneWay")
    ONE_WAY
}
