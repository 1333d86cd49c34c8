// Stand-in for the Sabre Bargain Finder Max air itinerary type (outside code): the option list this adapter reads.
package com.zendanix.api.sacs.contract.bargainfindermax;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AirItineraryType", propOrder = {"originDestinationOptions"})
public class AirItineraryType {

    @XmlElement(name = "OriginDestinationOptions")
    protected AirItineraryType.OriginDestinationOptions originDestinationOptions;

    public AirItineraryType.OriginDestinationOptions getOriginDestinationOptions() {
        return originDestinationOptions;
    }

    public void setOriginDestinationOptions(AirItineraryType.OriginDestinationOptions value) {
        this.originDestinationOptions = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"originDestinationOption"})
    public static class OriginDestinationOptions {

        @XmlElement(name = "OriginDestinationOption")
        protected List<OriginDestinationOptionType> originDestinationOption;

        public List<OriginDestinationOptionType> getOriginDestinationOption() {
            if (originDestinationOption == null) {
                originDestinationOption = new ArrayList<OriginDestinationOptionType>();
            }
            return this.originDestinationOption;
        }
    }
}
