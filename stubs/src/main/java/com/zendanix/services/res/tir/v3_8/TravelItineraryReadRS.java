// Stand-in for the Sabre Travel Itinerary Read message TravelItineraryReadRS (outside code): only the members this adapter uses.
package com.zendanix.services.res.tir.v3_8;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"applicationResults", "travelItinerary"})
@XmlRootElement(name = "TravelItineraryReadRS")
public class TravelItineraryReadRS {

    @XmlElement(name = "ApplicationResults")
    protected com.zendanix.services.stl.v01.ApplicationResults applicationResults;
    @XmlElement(name = "TravelItinerary")
    protected TravelItinerary travelItinerary;

    public com.zendanix.services.stl.v01.ApplicationResults getApplicationResults() {
        return applicationResults;
    }

    public void setApplicationResults(com.zendanix.services.stl.v01.ApplicationResults value) {
        this.applicationResults = value;
    }

    public TravelItinerary getTravelItinerary() {
        return travelItinerary;
    }

    public void setTravelItinerary(TravelItinerary value) {
        this.travelItinerary = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"customerInfo", "itineraryInfo", "itineraryRef"})
    public static class TravelItinerary {

        @XmlElement(name = "CustomerInfo")
        protected CustomerInfo customerInfo;
        @XmlElement(name = "ItineraryInfo")
        protected ItineraryInfo itineraryInfo;
        @XmlElement(name = "ItineraryRef")
        protected ItineraryRef itineraryRef;

        public CustomerInfo getCustomerInfo() {
            return customerInfo;
        }

        public void setCustomerInfo(CustomerInfo value) {
            this.customerInfo = value;
        }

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
        @XmlType(name = "", propOrder = {"personName"})
        public static class CustomerInfo {

            @XmlElement(name = "PersonName")
            protected List<PersonName> personName;

            public List<PersonName> getPersonName() {
                if (personName == null) {
                    personName = new ArrayList<PersonName>();
                }
                return this.personName;
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class PersonName {

                @XmlAttribute(name = "GivenName")
                protected String givenName;
                @XmlAttribute(name = "Surname")
                protected String surname;

                public String getGivenName() {
                    return givenName;
                }

                public void setGivenName(String value) {
                    this.givenName = value;
                }

                public String getSurname() {
                    return surname;
                }

                public void setSurname(String value) {
                    this.surname = value;
                }
            }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"itineraryPricing", "reservationItems", "ticketing"})
        public static class ItineraryInfo {

            @XmlElement(name = "ItineraryPricing")
            protected ItineraryPricing itineraryPricing;
            @XmlElement(name = "ReservationItems")
            protected ReservationItems reservationItems;
            @XmlElement(name = "Ticketing")
            protected List<Ticketing> ticketing;

            public ItineraryPricing getItineraryPricing() {
                return itineraryPricing;
            }

            public void setItineraryPricing(ItineraryPricing value) {
                this.itineraryPricing = value;
            }

            public ReservationItems getReservationItems() {
                return reservationItems;
            }

            public void setReservationItems(ReservationItems value) {
                this.reservationItems = value;
            }

            public List<Ticketing> getTicketing() {
                if (ticketing == null) {
                    ticketing = new ArrayList<Ticketing>();
                }
                return this.ticketing;
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"priceQuote"})
            public static class ItineraryPricing {

                @XmlElement(name = "PriceQuote")
                protected List<PriceQuote> priceQuote;

                public List<PriceQuote> getPriceQuote() {
                    if (priceQuote == null) {
                        priceQuote = new ArrayList<PriceQuote>();
                    }
                    return this.priceQuote;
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
                        @XmlType(name = "", propOrder = {"ptcFareBreakdown"})
                        public static class AirItineraryPricingInfo {

                            @XmlElement(name = "PTCFareBreakdown")
                            protected List<PTCFareBreakdown> ptcFareBreakdown;

                            public List<PTCFareBreakdown> getPTCFareBreakdown() {
                                if (ptcFareBreakdown == null) {
                                    ptcFareBreakdown = new ArrayList<PTCFareBreakdown>();
                                }
                                return this.ptcFareBreakdown;
                            }

                            @XmlAccessorType(XmlAccessType.FIELD)
                            @XmlType(name = "", propOrder = {"flightSegment"})
                            public static class PTCFareBreakdown {

                                @XmlElement(name = "FlightSegment")
                                protected List<FlightSegment> flightSegment;

                                public List<FlightSegment> getFlightSegment() {
                                    if (flightSegment == null) {
                                        flightSegment = new ArrayList<FlightSegment>();
                                    }
                                    return this.flightSegment;
                                }

                                @XmlAccessorType(XmlAccessType.FIELD)
                                @XmlType(name = "", propOrder = {"marketingAirline"})
                                public static class FlightSegment {

                                    @XmlElement(name = "MarketingAirline")
                                    protected MarketingAirline marketingAirline;
                                    @XmlAttribute(name = "DepartureDateTime")
                                    protected String departureDateTime;

                                    public MarketingAirline getMarketingAirline() {
                                        return marketingAirline;
                                    }

                                    public void setMarketingAirline(MarketingAirline value) {
                                        this.marketingAirline = value;
                                    }

                                    public String getDepartureDateTime() {
                                        return departureDateTime;
                                    }

                                    public void setDepartureDateTime(String value) {
                                        this.departureDateTime = value;
                                    }

                                    @XmlAccessorType(XmlAccessType.FIELD)
                                    @XmlType(name = "")
                                    public static class MarketingAirline {

                                        @XmlAttribute(name = "Code")
                                        protected String code;
                                        @XmlAttribute(name = "FlightNumber")
                                        protected String flightNumber;

                                        public String getCode() {
                                            return code;
                                        }

                                        public void setCode(String value) {
                                            this.code = value;
                                        }

                                        public String getFlightNumber() {
                                            return flightNumber;
                                        }

                                        public void setFlightNumber(String value) {
                                            this.flightNumber = value;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"item"})
            public static class ReservationItems {

                @XmlElement(name = "Item")
                protected List<Item> item;

                public List<Item> getItem() {
                    if (item == null) {
                        item = new ArrayList<Item>();
                    }
                    return this.item;
                }

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {"arunk", "flightSegment"})
                public static class Item {

                    @XmlElement(name = "Arunk")
                    protected Arunk arunk;
                    @XmlElement(name = "FlightSegment")
                    protected List<FlightSegment> flightSegment;
                    @XmlAttribute(name = "RPH")
                    protected String rph;

                    public Arunk getArunk() {
                        return arunk;
                    }

                    public void setArunk(Arunk value) {
                        this.arunk = value;
                    }

                    public List<FlightSegment> getFlightSegment() {
                        if (flightSegment == null) {
                            flightSegment = new ArrayList<FlightSegment>();
                        }
                        return this.flightSegment;
                    }

                    public String getRPH() {
                        return rph;
                    }

                    public void setRPH(String value) {
                        this.rph = value;
                    }

                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "")
                    public static class Arunk {
                    }

                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"marketingAirline", "supplierRef"})
                    public static class FlightSegment {

                        @XmlElement(name = "MarketingAirline")
                        protected MarketingAirline marketingAirline;
                        @XmlElement(name = "SupplierRef")
                        protected SupplierRef supplierRef;
                        @XmlAttribute(name = "FlightNumber")
                        protected String flightNumber;

                        public MarketingAirline getMarketingAirline() {
                            return marketingAirline;
                        }

                        public void setMarketingAirline(MarketingAirline value) {
                            this.marketingAirline = value;
                        }

                        public SupplierRef getSupplierRef() {
                            return supplierRef;
                        }

                        public void setSupplierRef(SupplierRef value) {
                            this.supplierRef = value;
                        }

                        public String getFlightNumber() {
                            return flightNumber;
                        }

                        public void setFlightNumber(String value) {
                            this.flightNumber = value;
                        }

                        @XmlAccessorType(XmlAccessType.FIELD)
                        @XmlType(name = "")
                        public static class MarketingAirline {

                            @XmlAttribute(name = "Code")
                            protected String code;

                            public String getCode() {
                                return code;
                            }

                            public void setCode(String value) {
                                this.code = value;
                            }
                        }

                        @XmlAccessorType(XmlAccessType.FIELD)
                        @XmlType(name = "")
                        public static class SupplierRef {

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

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Ticketing {

                @XmlAttribute(name = "ETicketNumber")
                protected String eTicketNumber;

                public String getETicketNumber() {
                    return eTicketNumber;
                }

                public void setETicketNumber(String value) {
                    this.eTicketNumber = value;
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
