// Stand-in for the Sabre Bargain Finder Max type PricedItineraryType (outside code): only the members this adapter calls.
package com.zendanix.api.sacs.contract.bargainfindermax;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PricedItineraryType", propOrder = {"airItinerary", "airItineraryPricingInfo"})
public class PricedItineraryType {

    @XmlElement(name = "AirItinerary")
    protected AirItineraryType airItinerary;
    @XmlElement(name = "AirItineraryPricingInfo")
    protected List<PricedItineraryType.AirItineraryPricingInfo> airItineraryPricingInfo;

    public AirItineraryType getAirItinerary() {
        return airItinerary;
    }

    public void setAirItinerary(AirItineraryType value) {
        this.airItinerary = value;
    }

    public List<PricedItineraryType.AirItineraryPricingInfo> getAirItineraryPricingInfo() {
        if (airItineraryPricingInfo == null) {
            airItineraryPricingInfo = new ArrayList<PricedItineraryType.AirItineraryPricingInfo>();
        }
        return this.airItineraryPricingInfo;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class AirItineraryPricingInfo extends AirItineraryPricingInfoType {
    }
}
