// Stand-in for the Sabre Bargain Finder Max type OriginDestinationInformationType (outside code): only the members this adapter calls.
package com.zendanix.api.sacs.contract.bargainfindermax;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OriginDestinationInformationType", propOrder = {"originLocation", "destinationLocation"})
public class OriginDestinationInformationType {

    @XmlElement(name = "OriginLocation")
    protected OriginDestinationInformationType.OriginLocation originLocation;
    @XmlElement(name = "DestinationLocation")
    protected OriginDestinationInformationType.DestinationLocation destinationLocation;
    // Local date-time text, e.g. "2024-05-01T09:30:00", as the caller formats it.
    @XmlAttribute(name = "DepartureDateTime")
    protected String departureDateTime;

    public OriginDestinationInformationType.OriginLocation getOriginLocation() {
        return originLocation;
    }

    public void setOriginLocation(OriginDestinationInformationType.OriginLocation value) {
        this.originLocation = value;
    }

    public OriginDestinationInformationType.DestinationLocation getDestinationLocation() {
        return destinationLocation;
    }

    public void setDestinationLocation(OriginDestinationInformationType.DestinationLocation value) {
        this.destinationLocation = value;
    }

    public String getDepartureDateTime() {
        return departureDateTime;
    }

    public void setDepartureDateTime(String value) {
        this.departureDateTime = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class OriginLocation extends LocationType {
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DestinationLocation extends LocationType {
    }
}
