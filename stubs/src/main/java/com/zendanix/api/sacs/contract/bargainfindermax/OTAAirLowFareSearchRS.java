// Stand-in for the Sabre Bargain Finder Max message type OTA_AirLowFareSearchRS (outside code): only the members this adapter calls.
package com.zendanix.api.sacs.contract.bargainfindermax;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"pricedItineraries", "errors"})
@XmlRootElement(name = "OTA_AirLowFareSearchRS")
public class OTAAirLowFareSearchRS {

    @XmlElement(name = "PricedItineraries")
    protected OTAAirLowFareSearchRS.PricedItineraries pricedItineraries;
    @XmlElement(name = "Errors")
    protected ErrorsType errors;

    public OTAAirLowFareSearchRS.PricedItineraries getPricedItineraries() {
        return pricedItineraries;
    }

    public void setPricedItineraries(OTAAirLowFareSearchRS.PricedItineraries value) {
        this.pricedItineraries = value;
    }

    public ErrorsType getErrors() {
        return errors;
    }

    public void setErrors(ErrorsType value) {
        this.errors = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"pricedItinerary"})
    public static class PricedItineraries {

        @XmlElement(name = "PricedItinerary")
        protected List<PricedItineraryType> pricedItinerary;

        public List<PricedItineraryType> getPricedItinerary() {
            if (pricedItinerary == null) {
                pricedItinerary = new ArrayList<PricedItineraryType>();
            }
            return this.pricedItinerary;
        }
    }
}
