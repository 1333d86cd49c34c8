// Stand-in for the Sabre Enhanced Air Book message EnhancedAirBookRS (outside code): only the members this adapter uses.
package com.zendanix.services.sp.eab.v3_6;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * OTAAirBookRS and TravelItineraryReadRS have getters but no setters in this stub, unlike the
 * JAXB-generated class, which gives every single-valued property both. Here those two fields are
 * filled only by unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"applicationResults", "otaAirBookRS", "otaAirPriceRS", "travelItineraryReadRS"})
@XmlRootElement(name = "EnhancedAirBookRS")
public class EnhancedAirBookRS {

    @XmlElement(name = "ApplicationResults")
    protected com.zendanix.services.stl_payload.v02_01.ApplicationResults applicationResults;
    @XmlElement(name = "OTAAirBookRS")
    protected OTAAirBookRS otaAirBookRS;
    @XmlElement(name = "OTAAirPriceRS")
    protected OTAAirPriceRS otaAirPriceRS;
    @XmlElement(name = "TravelItineraryReadRS")
    protected TravelItineraryReadRS travelItineraryReadRS;

    public com.zendanix.services.stl_payload.v02_01.ApplicationResults getApplicationResults() {
        return applicationResults;
    }

    public void setApplicationResults(com.zendanix.services.stl_payload.v02_01.ApplicationResults value) {
        this.applicationResults = value;
    }

    public OTAAirBookRS getOTAAirBookRS() {
        return otaAirBookRS;
    }

    public OTAAirPriceRS getOTAAirPriceRS() {
        return otaAirPriceRS;
    }

    public void setOTAAirPriceRS(OTAAirPriceRS value) {
        this.otaAirPriceRS = value;
    }

    public TravelItineraryReadRS getTravelItineraryReadRS() {
        return travelItineraryReadRS;
    }

    // OTAAirBookRS declares no fields in this stub, so JAXB drops everything inside the
    // OTAAirBookRS element when unmarshalling. By default JAXB skips elements it has no binding
    // for. The generated class binds that element's content.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class OTAAirBookRS {
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"priceQuote"})
    public static class OTAAirPriceRS {

        @XmlElement(name = "PriceQuote")
        protected PriceQuote priceQuote;

        public PriceQuote getPriceQuote() {
            return priceQuote;
        }

        public void setPriceQuote(PriceQuote value) {
            this.priceQuote = value;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"pricedItinerary"})
        public static class PriceQuote {

            @XmlElement(name = "PricedItinerary")
            protected PricedItinerary pricedItinerary;

            public PricedItinerary getPricedItinerary() {
                return pricedItinerary;
            }

            public void setPricedItinerary(PricedItinerary value) {
                this.pricedItinerary = value;
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"airItineraryPricingInfo"})
            public static class PricedItinerary {

                @XmlElement(name = "AirItineraryPricingInfo")
                protected List<AirItineraryPricingInfo> airItineraryPricingInfo;

                public List<AirItineraryPricingInfo> getAirItineraryPricingInfo() {
                    if (airItineraryPricingInfo == null) {
                        airItineraryPricingInfo = new ArrayList<AirItineraryPricingInfo>();
                    }
                    return this.airItineraryPricingInfo;
                }

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {"itinTotalFare"})
                public static class AirItineraryPricingInfo {

                    @XmlElement(name = "ItinTotalFare")
                    protected ItinTotalFare itinTotalFare;

                    public ItinTotalFare getItinTotalFare() {
                        return itinTotalFare;
                    }

                    public void setItinTotalFare(ItinTotalFare value) {
                        this.itinTotalFare = value;
                    }

                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"baseFare", "taxes", "totalFare"})
                    public static class ItinTotalFare {

                        @XmlElement(name = "BaseFare")
                        protected BaseFare baseFare;
                        @XmlElement(name = "Taxes")
                        protected Taxes taxes;
                        @XmlElement(name = "TotalFare")
                        protected TotalFare totalFare;

                        public BaseFare getBaseFare() {
                            return baseFare;
                        }

                        public void setBaseFare(BaseFare value) {
                            this.baseFare = value;
                        }

                        public Taxes getTaxes() {
                            return taxes;
                        }

                        public void setTaxes(Taxes value) {
                            this.taxes = value;
                        }

                        public TotalFare getTotalFare() {
                            return totalFare;
                        }

                        public void setTotalFare(TotalFare value) {
                            this.totalFare = value;
                        }

                        @XmlAccessorType(XmlAccessType.FIELD)
                        @XmlType(name = "")
                        public static class BaseFare {

                            @XmlAttribute(name = "Amount")
                            protected String amount;

                            public String getAmount() {
                                return amount;
                            }

                            public void setAmount(String value) {
                                this.amount = value;
                            }
                        }

                        @XmlAccessorType(XmlAccessType.FIELD)
                        @XmlType(name = "", propOrder = {"tax"})
                        public static class Taxes {

                            @XmlElement(name = "Tax")
                            protected List<Tax> tax;

                            public List<Tax> getTax() {
                                if (tax == null) {
                                    tax = new ArrayList<Tax>();
                                }
                                return this.tax;
                            }

                            @XmlAccessorType(XmlAccessType.FIELD)
                            @XmlType(name = "")
                            public static class Tax {

                                @XmlAttribute(name = "Amount")
                                protected String amount;
                                @XmlAttribute(name = "TicketingTaxCode")
                                protected String ticketingTaxCode;

                                public String getAmount() {
                                    return amount;
                                }

                                public void setAmount(String value) {
                                    this.amount = value;
                                }

                                public String getTicketingTaxCode() {
                                    return ticketingTaxCode;
                                }

                                public void setTicketingTaxCode(String value) {
                                    this.ticketingTaxCode = value;
                                }
                            }
                        }

                        @XmlAccessorType(XmlAccessType.FIELD)
                        @XmlType(name = "")
                        public static class TotalFare {

                            @XmlAttribute(name = "Amount")
                            protected String amount;

                            public String getAmount() {
                                return amount;
                            }

                            public void setAmount(String value) {
                                this.amount = value;
                            }
                        }
                    }
                }
            }
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"travelItinerary"})
    public static class TravelItineraryReadRS {

        @XmlElement(name = "TravelItinerary")
        protected TravelItinerary travelItinerary;

        public TravelItinerary getTravelItinerary() {
            return travelItinerary;
        }

        public void setTravelItinerary(TravelItinerary value) {
            this.travelItinerary = value;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"itineraryInfo", "itineraryRef"})
        public static class TravelItinerary {

            @XmlElement(name = "ItineraryInfo")
            protected ItineraryInfo itineraryInfo;
            @XmlElement(name = "ItineraryRef")
            protected ItineraryRef itineraryRef;

            public ItineraryInfo getItineraryInfo() {
                return itineraryInfo;
            }

            public void setItineraryInfo(ItineraryInfo value) {
                this.itineraryInfo = value;
            }

            public ItineraryRef getItineraryRef() {
                return itineraryRef;
            }

            public void setItineraryRef(ItineraryRef value) {
                this.itineraryRef = value;
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"itineraryPricing"})
            public static class ItineraryInfo {

                @XmlElement(name = "ItineraryPricing")
                protected ItineraryPricing itineraryPricing;

                public ItineraryPricing getItineraryPricing() {
                    return itineraryPricing;
                }

                public void setItineraryPricing(ItineraryPricing value) {
                    this.itineraryPricing = value;
                }

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {"priceQuote", "priceQuoteTotals"})
                public static class ItineraryPricing {

                    @XmlElement(name = "PriceQuote")
                    protected List<PriceQuote> priceQuote;
                    // This stub has a getter but no setter for priceQuoteTotals, unlike the
                    // generated class, which pairs each single-valued property with a setter.
                    @XmlElement(name = "PriceQuoteTotals")
                    protected PriceQuoteTotals priceQuoteTotals;

                    public List<PriceQuote> getPriceQuote() {
                        if (priceQuote == null) {
                            priceQuote = new ArrayList<PriceQuote>();
                        }
                        return this.priceQuote;
                    }

                    public PriceQuoteTotals getPriceQuoteTotals() {
                        return priceQuoteTotals;
                    }

                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"pricedItinerary"})
                    public static class PriceQuote {

                        @XmlElement(name = "PricedItinerary")
                        protected List<PricedItinerary> pricedItinerary;
                        @XmlAttribute(name = "RPH")
                        protected String rph;

                        public List<PricedItinerary> getPricedItinerary() {
                            if (pricedItinerary == null) {
                                pricedItinerary = new ArrayList<PricedItinerary>();
                            }
                            return this.pricedItinerary;
                        }

                        public String getRPH() {
                            return rph;
                        }

                        public void setRPH(String value) {
                            this.rph = value;
                        }

                        @XmlAccessorType(XmlAccessType.FIELD)
                        @XmlType(name = "", propOrder = {"airItineraryPricingInfo"})
                        public static class PricedItinerary {

                            @XmlElement(name = "AirItineraryPricingInfo")
                            protected AirItineraryPricingInfo airItineraryPricingInfo;

                            public AirItineraryPricingInfo getAirItineraryPricingInfo() {
                                return airItineraryPricingInfo;
                            }

                            public void setAirItineraryPricingInfo(AirItineraryPricingInfo value) {
                                this.airItineraryPricingInfo = value;
                            }

                            @XmlAccessorType(XmlAccessType.FIELD)
                            @XmlType(name = "", propOrder = {"itinTotalFare"})
                            public static class AirItineraryPricingInfo {

                                @XmlElement(name = "ItinTotalFare")
                                protected List<ItinTotalFare> itinTotalFare;

                                public List<ItinTotalFare> getItinTotalFare() {
                                    if (itinTotalFare == null) {
                                        itinTotalFare = new ArrayList<ItinTotalFare>();
                                    }
                                    return this.itinTotalFare;
                                }

                                @XmlAccessorType(XmlAccessType.FIELD)
                                @XmlType(name = "", propOrder = {"taxes"})
                                public static class ItinTotalFare {

                                    @XmlElement(name = "Taxes")
                                    protected Taxes taxes;

                                    public Taxes getTaxes() {
                                        return taxes;
                                    }

                                    public void setTaxes(Taxes value) {
                                        this.taxes = value;
                                    }

                                    @XmlAccessorType(XmlAccessType.FIELD)
                                    @XmlType(name = "", propOrder = {"taxBreakdownCode"})
                                    public static class Taxes {

                                        @XmlElement(name = "TaxBreakdownCode")
                                        protected List<TaxBreakdownCode> taxBreakdownCode;

                                        public List<TaxBreakdownCode> getTaxBreakdownCode() {
                                            if (taxBreakdownCode == null) {
                                                taxBreakdownCode = new ArrayList<TaxBreakdownCode>();
                                            }
                                            return this.taxBreakdownCode;
                                        }

                                        @XmlAccessorType(XmlAccessType.FIELD)
                                        @XmlType(name = "", propOrder = {"value"})
                                        public static class TaxBreakdownCode {

                                            @XmlValue
                                            protected String value;

                                            public String getValue() {
                                                return value;
                                            }

                                            public void setValue(String value) {
                                                this.value = value;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"baseFare", "totalFare"})
                    public static class PriceQuoteTotals {

                        @XmlElement(name = "BaseFare")
                        protected BaseFare baseFare;
                        @XmlElement(name = "TotalFare")
                        protected TotalFare totalFare;

                        public BaseFare getBaseFare() {
                            return baseFare;
                        }

                        public void setBaseFare(BaseFare value) {
                            this.baseFare = value;
                        }

                        public TotalFare getTotalFare() {
                            return totalFare;
                        }

                        public void setTotalFare(TotalFare value) {
                            this.totalFare = value;
                        }

                        @XmlAccessorType(XmlAccessType.FIELD)
                        @XmlType(name = "")
                        public static class BaseFare {

                            @XmlAttribute(name = "Amount")
                            protected String amount;

                            public String getAmount() {
                                return amount;
                            }

                            public void setAmount(String value) {
                                this.amount = value;
                            }
                        }

                        @XmlAccessorType(XmlAccessType.FIELD)
                        @XmlType(name = "")
                        public static class TotalFare {

                            @XmlAttribute(name = "Amount")
                            protected String amount;

                            public String getAmount() {
                                return amount;
                            }

                            public void setAmount(String value) {
                                this.amount = value;
                            }
                        }
                    }
                }
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class ItineraryRef {

                @XmlAttribute(name = "ID")
                protected String id;

                public String getID() {
                    return id;
                }

                public void setID(String value) {
                    this.id = value;
                }
            }
        }
    }
}
