// Stand-in for the Sabre air pricing response type AirPricingNoPNRRS (outside code): only the members this adapter calls.
package com.zendanix.webservices.sabrexml._2003._07;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"pricedItinerary"})
@XmlRootElement(name = "AirPricingNoPNRRS")
public class AirPricingNoPNRRS {

    @XmlElement(name = "PricedItinerary")
    protected AirPricingNoPNRRS.PricedItinerary pricedItinerary;

    public AirPricingNoPNRRS.PricedItinerary getPricedItinerary() {
        return pricedItinerary;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"fareOptions"})
    public static class PricedItinerary {

        @XmlElement(name = "FareOptions")
        protected AirPricingNoPNRRS.PricedItinerary.FareOptions fareOptions;

        public AirPricingNoPNRRS.PricedItinerary.FareOptions getFareOptions() {
            return fareOptions;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"fareOption"})
        public static class FareOptions {

            @XmlElement(name = "FareOption")
            protected List<AirPricingNoPNRRS.PricedItinerary.FareOptions.FareOption> fareOption;

            public List<AirPricingNoPNRRS.PricedItinerary.FareOptions.FareOption> getFareOption() {
                if (fareOption == null) {
                    fareOption = new ArrayList<AirPricingNoPNRRS.PricedItinerary.FareOptions.FareOption>();
                }
                return this.fareOption;
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"airItineraryPricingInfo"})
            public static class FareOption {

                @XmlElement(name = "AirItineraryPricingInfo")
                protected AirPricingNoPNRRS.PricedItinerary.FareOptions.FareOption.AirItineraryPricingInfo airItineraryPricingInfo;

                public AirPricingNoPNRRS.PricedItinerary.FareOptions.FareOption.AirItineraryPricingInfo getAirItineraryPricingInfo() {
                    return airItineraryPricingInfo;
                }

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {"ptcFareBreakdown"})
                public static class AirItineraryPricingInfo {

                    @XmlElement(name = "PTC_FareBreakdown")
                    protected AirPricingNoPNRRS.PricedItinerary.FareOptions.FareOption.AirItineraryPricingInfo.PTCFareBreakdown ptcFareBreakdown;

                    public AirPricingNoPNRRS.PricedItinerary.FareOptions.FareOption.AirItineraryPricingInfo.PTCFareBreakdown getPTCFareBreakdown() {
                        return ptcFareBreakdown;
                    }

                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"passengerFare"})
                    public static class PTCFareBreakdown {

                        @XmlElement(name = "PassengerFare")
                        protected AirPricingNoPNRRS.PricedItinerary.FareOptions.FareOption.AirItineraryPricingInfo.PTCFareBreakdown.PassengerFare passengerFare;

                        public AirPricingNoPNRRS.PricedItinerary.FareOptions.FareOption.AirItineraryPricingInfo.PTCFareBreakdown.PassengerFare getPassengerFare() {
                            return passengerFare;
                        }

                        @XmlAccessorType(XmlAccessType.FIELD)
                        @XmlType(name = "", propOrder = {"baseFare", "fareCalculation", "totalFare"})
                        public static class PassengerFare {

                            @XmlElement(name = "BaseFare")
                            protected AirPricingNoPNRRS.PricedItinerary.FareOptions.FareOption.AirItineraryPricingInfo.PTCFareBreakdown.PassengerFare.BaseFare baseFare;
                            @XmlElement(name = "FareCalculation")
                            protected AirPricingNoPNRRS.PricedItinerary.FareOptions.FareOption.AirItineraryPricingInfo.PTCFareBreakdown.PassengerFare.FareCalculation fareCalculation;
                            @XmlElement(name = "TotalFare")
                            protected AirPricingNoPNRRS.PricedItinerary.FareOptions.FareOption.AirItineraryPricingInfo.PTCFareBreakdown.PassengerFare.TotalFare totalFare;

                            public AirPricingNoPNRRS.PricedItinerary.FareOptions.FareOption.AirItineraryPricingInfo.PTCFareBreakdown.PassengerFare.BaseFare getBaseFare() {
                                return baseFare;
                            }

                            public AirPricingNoPNRRS.PricedItinerary.FareOptions.FareOption.AirItineraryPricingInfo.PTCFareBreakdown.PassengerFare.FareCalculation getFareCalculation() {
                                return fareCalculation;
                            }

                            public AirPricingNoPNRRS.PricedItinerary.FareOptions.FareOption.AirItineraryPricingInfo.PTCFareBreakdown.PassengerFare.TotalFare getTotalFare() {
                                return totalFare;
                            }

                            @XmlAccessorType(XmlAccessType.FIELD)
                            @XmlType(name = "")
                            public static class BaseFare {

                                @XmlAttribute(name = "Amount")
                                protected BigDecimal amount;

                                public BigDecimal getAmount() {
                                    return amount;
                                }
                            }

                            @XmlAccessorType(XmlAccessType.FIELD)
                            @XmlType(name = "", propOrder = {"fareComponents"})
                            public static class FareCalculation {

                                @XmlElement(name = "FareComponents")
                                protected AirPricingNoPNRRS.PricedItinerary.FareOptions.FareOption.AirItineraryPricingInfo.PTCFareBreakdown.PassengerFare.FareCalculation.FareComponents fareComponents;

                                public AirPricingNoPNRRS.PricedItinerary.FareOptions.FareOption.AirItineraryPricingInfo.PTCFareBreakdown.PassengerFare.FareCalculation.FareComponents getFareComponents() {
                                    return fareComponents;
                                }

                                @XmlAccessorType(XmlAccessType.FIELD)
                                @XmlType(name = "", propOrder = {"fareComponent"})
                                public static class FareComponents {

                                    @XmlElement(name = "FareComponent")
                                    protected List<FareComponent> fareComponent;

                                    public List<FareComponent> getFareComponent() {
                                        if (fareComponent == null) {
                                            fareComponent = new ArrayList<FareComponent>();
                                        }
                                        return this.fareComponent;
                                    }
                                }
                            }

                            @XmlAccessorType(XmlAccessType.FIELD)
                            @XmlType(name = "")
                            public static class TotalFare {

                                @XmlAttribute(name = "Amount")
                                protected BigDecimal amount;
                                @XmlAttribute(name = "TaxAmount")
                                protected BigDecimal taxAmount;

                                public BigDecimal getAmount() {
                                    return amount;
                                }

                                public BigDecimal getTaxAmount() {
                                    return taxAmount;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
