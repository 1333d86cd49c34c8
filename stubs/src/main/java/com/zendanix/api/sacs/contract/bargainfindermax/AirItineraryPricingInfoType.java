// Stand-in for the Sabre Bargain Finder Max type AirItineraryPricingInfoType (outside code): only the members this adapter calls.
package com.zendanix.api.sacs.contract.bargainfindermax;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AirItineraryPricingInfoType", propOrder = {"itinTotalFare", "fareInfos"})
public class AirItineraryPricingInfoType {

    @XmlElement(name = "ItinTotalFare")
    protected FareType itinTotalFare;
    @XmlElement(name = "FareInfos")
    protected AirItineraryPricingInfoType.FareInfos fareInfos;

    public FareType getItinTotalFare() {
        return itinTotalFare;
    }

    public void setItinTotalFare(FareType value) {
        this.itinTotalFare = value;
    }

    public AirItineraryPricingInfoType.FareInfos getFareInfos() {
        return fareInfos;
    }

    public void setFareInfos(AirItineraryPricingInfoType.FareInfos value) {
        this.fareInfos = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"fareInfo"})
    public static class FareInfos {

        @XmlElement(name = "FareInfo")
        protected List<AirItineraryPricingInfoType.FareInfos.FareInfo> fareInfo;

        public List<AirItineraryPricingInfoType.FareInfos.FareInfo> getFareInfo() {
            if (fareInfo == null) {
                fareInfo = new ArrayList<AirItineraryPricingInfoType.FareInfos.FareInfo>();
            }
            return this.fareInfo;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"departureAirport", "arrivalAirport", "tpaExtensions"})
        public static class FareInfo {

            @XmlElement(name = "DepartureAirport")
            protected LocationType departureAirport;
            @XmlElement(name = "ArrivalAirport")
            protected LocationType arrivalAirport;
            @XmlElement(name = "TPAExtensions")
            protected AirItineraryPricingInfoType.FareInfos.FareInfo.TPAExtensions tpaExtensions;
            @XmlAttribute(name = "FareReference")
            protected String fareReference;

            public LocationType getDepartureAirport() {
                return departureAirport;
            }

            public void setDepartureAirport(LocationType value) {
                this.departureAirport = value;
            }

            public LocationType getArrivalAirport() {
                return arrivalAirport;
            }

            public void setArrivalAirport(LocationType value) {
                this.arrivalAirport = value;
            }

            public AirItineraryPricingInfoType.FareInfos.FareInfo.TPAExtensions getTPAExtensions() {
                return tpaExtensions;
            }

            public void setTPAExtensions(AirItineraryPricingInfoType.FareInfos.FareInfo.TPAExtensions value) {
                this.tpaExtensions = value;
            }

            public String getFareReference() {
                return fareReference;
            }

            public void setFareReference(String value) {
                this.fareReference = value;
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"cabin"})
            public static class TPAExtensions {

                @XmlElement(name = "Cabin")
                protected AirItineraryPricingInfoType.FareInfos.FareInfo.TPAExtensions.Cabin cabin;

                public AirItineraryPricingInfoType.FareInfos.FareInfo.TPAExtensions.Cabin getCabin() {
                    return cabin;
                }

                public void setCabin(AirItineraryPricingInfoType.FareInfos.FareInfo.TPAExtensions.Cabin value) {
                    this.cabin = value;
                }

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class Cabin {

                    // The cabin letter as text, e.g. "Y", "C" or "F".
                    @XmlAttribute(name = "Cabin")
                    protected String cabin;

                    public String getCabin() {
                        return cabin;
                    }

                    public void setCabin(String value) {
                        this.cabin = value;
                    }
                }
            }
        }
    }
}
