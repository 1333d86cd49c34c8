// Stand-in for the Sabre Bargain Finder Max type OriginDestinationOptionType (outside code): only the members this adapter calls.
package com.zendanix.api.sacs.contract.bargainfindermax;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OriginDestinationOptionType", propOrder = {"flightSegment"})
public class OriginDestinationOptionType {

    @XmlElement(name = "FlightSegment")
    protected List<BookFlightSegmentType> flightSegment;

    public List<BookFlightSegmentType> getFlightSegment() {
        if (flightSegment == null) {
            flightSegment = new ArrayList<BookFlightSegmentType>();
        }
        return this.flightSegment;
    }
}
