// Stand-in for the Sabre Create Passenger Name Record message CreatePassengerNameRecordRS (outside code): only the members this adapter uses.
package com.zendanix.services.sp.reservation.v1;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"applicationResults", "itineraryRef", "airPrice", "travelItineraryRead"})
@XmlRootElement(name = "CreatePassengerNameRecordRS")
public class CreatePassengerNameRecordRS {

    @XmlElement(name = "ApplicationResults")
    protected com.zendanix.services.stl_payload.v02_01.ApplicationResults applicationResults;
    @XmlElement(name = "ItineraryRef")
    protected ItineraryRef itineraryRef;
    @XmlElement(name = "AirPrice")
    protected AirPrice airPrice;
    @XmlElement(name = "TravelItineraryRead")
    protected TravelItineraryRead travelItineraryRead;

    public com.zendanix.services.stl_payload.v02_01.ApplicationResults getApplicationResults() {
        return applicationResults;
    }

    public void setApplicationResults(com.zendanix.services.stl_payload.v02_01.ApplicationResults value) {
        this.applicationResults = value;
    }

    public ItineraryRef getItineraryRef() {
        return itineraryRef;
    }

    public void setItineraryRef(ItineraryRef value) {
        this.itineraryRef = value;
    }

    public AirPrice getAirPrice() {
        return airPrice;
    }

    public void setAirPrice(AirPrice value) {
        this.airPrice = value;
    }

    public TravelItineraryRead getTravelItineraryRead() {
        return travelItineraryRead;
    }

    public void setTravelItineraryRead(TravelItineraryRead value) {
        this.travelItineraryRead = value;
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

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"priceQuote"})
    public static class AirPrice {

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
            @XmlType(name = "")
            public static class PricedItinerary {
            }
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"travelItinerary"})
    public static class TravelItineraryRead {

        @XmlElement(name = "TravelItinerary")
        protected TravelItinerary travelItinerary;

        public TravelItinerary getTravelItinerary() {
            return travelItinerary;
        }

        public void setTravelItinerary(TravelItinerary value) {
            this.travelItinerary = value;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"itineraryInfo"})
        public static class TravelItinerary {

            @XmlElement(name = "ItineraryInfo")
            protected ItineraryInfo itineraryInfo;

            public ItineraryInfo getItineraryInfo() {
                return itineraryInfo;
            }

            public void setItineraryInfo(ItineraryInfo value) {
                this.itineraryInfo = value;
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"reservationItems"})
            public static class ItineraryInfo {

                @XmlElement(name = "ReservationItems")
                protected ReservationItems reservationItems;

                public ReservationItems getReservationItems() {
                    return reservationItems;
                }

                public void setReservationItems(ReservationItems value) {
                    this.reservationItems = value;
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
                    @XmlType(name = "", propOrder = {"arunk"})
                    public static class Item {

                        @XmlElement(name = "Arunk")
                        protected Arunk arunk;
                        @XmlAttribute(name = "RPH")
                        protected String rph;

                        public Arunk getArunk() {
                            return arunk;
                        }

                        public void setArunk(Arunk value) {
                            this.arunk = value;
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
                    }
                }
            }
        }
    }
}
