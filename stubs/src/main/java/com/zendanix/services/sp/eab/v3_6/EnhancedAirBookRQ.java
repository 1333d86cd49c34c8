// Stand-in for the Sabre Enhanced Air Book message EnhancedAirBookRQ (outside code): only the members this adapter uses.
package com.zendanix.services.sp.eab.v3_6;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"otaAirBookRQ", "otaAirPriceRQ", "postProcessing", "preProcessing"})
@XmlRootElement(name = "EnhancedAirBookRQ")
public class EnhancedAirBookRQ {

    @XmlElement(name = "OTAAirBookRQ")
    protected OTAAirBookRQ otaAirBookRQ;
    @XmlElement(name = "OTAAirPriceRQ")
    protected OTAAirPriceRQ otaAirPriceRQ;
    @XmlElement(name = "PostProcessing")
    protected PostProcessing postProcessing;
    @XmlElement(name = "PreProcessing")
    protected PreProcessing preProcessing;
    @XmlAttribute(name = "Version")
    protected String version;

    public OTAAirBookRQ getOTAAirBookRQ() {
        return otaAirBookRQ;
    }

    public void setOTAAirBookRQ(OTAAirBookRQ value) {
        this.otaAirBookRQ = value;
    }

    public OTAAirPriceRQ getOTAAirPriceRQ() {
        return otaAirPriceRQ;
    }

    public void setOTAAirPriceRQ(OTAAirPriceRQ value) {
        this.otaAirPriceRQ = value;
    }

    public PostProcessing getPostProcessing() {
        return postProcessing;
    }

    public void setPostProcessing(PostProcessing value) {
        this.postProcessing = value;
    }

    public void setPreProcessing(PreProcessing value) {
        this.preProcessing = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"originDestinationInformation"})
    public static class OTAAirBookRQ {

        @XmlElement(name = "OriginDestinationInformation")
        protected OriginDestinationInformation originDestinationInformation;

        public OriginDestinationInformation getOriginDestinationInformation() {
            return originDestinationInformation;
        }

        public void setOriginDestinationInformation(OriginDestinationInformation value) {
            this.originDestinationInformation = value;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"flightSegment"})
        public static class OriginDestinationInformation {

            @XmlElement(name = "FlightSegment")
            protected List<FlightSegment> flightSegment;

            public List<FlightSegment> getFlightSegment() {
                if (flightSegment == null) {
                    flightSegment = new ArrayList<FlightSegment>();
                }
                return this.flightSegment;
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"destinationLocation", "marketingAirline", "originLocation"})
            public static class FlightSegment {

                @XmlElement(name = "DestinationLocation")
                protected DestinationLocation destinationLocation;
                @XmlElement(name = "MarketingAirline")
                protected MarketingAirline marketingAirline;
                @XmlElement(name = "OriginLocation")
                protected OriginLocation originLocation;
                @XmlAttribute(name = "ArrivalDateTime")
                protected String arrivalDateTime;
                @XmlAttribute(name = "DepartureDateTime")
                protected String departureDateTime;
                @XmlAttribute(name = "FlightNumber")
                protected String flightNumber;
                @XmlAttribute(name = "NumberInParty")
                protected String numberInParty;
                @XmlAttribute(name = "ResBookDesigCode")
                protected String resBookDesigCode;
                @XmlAttribute(name = "Status")
                protected String status;

                public DestinationLocation getDestinationLocation() {
                    return destinationLocation;
                }

                public void setDestinationLocation(DestinationLocation value) {
                    this.destinationLocation = value;
                }

                public MarketingAirline getMarketingAirline() {
                    return marketingAirline;
                }

                public void setMarketingAirline(MarketingAirline value) {
                    this.marketingAirline = value;
                }

                public OriginLocation getOriginLocation() {
                    return originLocation;
                }

                public void setOriginLocation(OriginLocation value) {
                    this.originLocation = value;
                }

                public String getArrivalDateTime() {
                    return arrivalDateTime;
                }

                public void setArrivalDateTime(String value) {
                    this.arrivalDateTime = value;
                }

                public String getDepartureDateTime() {
                    return departureDateTime;
                }

                public void setDepartureDateTime(String value) {
                    this.departureDateTime = value;
                }

                public String getFlightNumber() {
                    return flightNumber;
                }

                public void setFlightNumber(String value) {
                    this.flightNumber = value;
                }

                public String getNumberInParty() {
                    return numberInParty;
                }

                public void setNumberInParty(String value) {
                    this.numberInParty = value;
                }

                public String getResBookDesigCode() {
                    return resBookDesigCode;
                }

                public void setResBookDesigCode(String value) {
                    this.resBookDesigCode = value;
                }

                public String getStatus() {
                    return status;
                }

                public void setStatus(String value) {
                    this.status = value;
                }

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class DestinationLocation {

                    @XmlAttribute(name = "LocationCode")
                    protected String locationCode;

                    public String getLocationCode() {
                        return locationCode;
                    }

                    public void setLocationCode(String value) {
                        this.locationCode = value;
                    }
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

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class OriginLocation {

                    @XmlAttribute(name = "LocationCode")
                    protected String locationCode;

                    public String getLocationCode() {
                        return locationCode;
                    }

                    public void setLocationCode(String value) {
                        this.locationCode = value;
                    }
                }
            }
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"priceRequestInformation"})
    public static class OTAAirPriceRQ {

        @XmlElement(name = "PriceRequestInformation")
        protected PriceRequestInformation priceRequestInformation;

        public PriceRequestInformation getPriceRequestInformation() {
            return priceRequestInformation;
        }

        public void setPriceRequestInformation(PriceRequestInformation value) {
            this.priceRequestInformation = value;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"optionalQualifiers"})
        public static class PriceRequestInformation {

            @XmlElement(name = "OptionalQualifiers")
            protected OptionalQualifiers optionalQualifiers;
            @XmlAttribute(name = "Retain")
            protected Boolean retain;

            public OptionalQualifiers getOptionalQualifiers() {
                return optionalQualifiers;
            }

            public void setOptionalQualifiers(OptionalQualifiers value) {
                this.optionalQualifiers = value;
            }

            public Boolean isRetain() {
                return retain;
            }

            public void setRetain(Boolean value) {
                this.retain = value;
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"pricingQualifiers"})
            public static class OptionalQualifiers {

                @XmlElement(name = "PricingQualifiers")
                protected PricingQualifiers pricingQualifiers;

                public PricingQualifiers getPricingQualifiers() {
                    return pricingQualifiers;
                }

                public void setPricingQualifiers(PricingQualifiers value) {
                    this.pricingQualifiers = value;
                }

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {"account", "commandPricing", "fareOptions", "itineraryOptions", "passengerType"})
                public static class PricingQualifiers {

                    @XmlElement(name = "Account")
                    protected Account account;
                    @XmlElement(name = "CommandPricing")
                    protected List<CommandPricing> commandPricing;
                    @XmlElement(name = "FareOptions")
                    protected FareOptions fareOptions;
                    @XmlElement(name = "ItineraryOptions")
                    protected ItineraryOptions itineraryOptions;
                    @XmlElement(name = "PassengerType")
                    protected List<PassengerType> passengerType;
                    @XmlAttribute(name = "CurrencyCode")
                    protected String currencyCode;

                    public void setAccount(Account value) {
                        this.account = value;
                    }

                    public List<CommandPricing> getCommandPricing() {
                        if (commandPricing == null) {
                            commandPricing = new ArrayList<CommandPricing>();
                        }
                        return this.commandPricing;
                    }

                    public FareOptions getFareOptions() {
                        return fareOptions;
                    }

                    public void setFareOptions(FareOptions value) {
                        this.fareOptions = value;
                    }

                    public ItineraryOptions getItineraryOptions() {
                        return itineraryOptions;
                    }

                    public void setItineraryOptions(ItineraryOptions value) {
                        this.itineraryOptions = value;
                    }

                    public List<PassengerType> getPassengerType() {
                        if (passengerType == null) {
                            passengerType = new ArrayList<PassengerType>();
                        }
                        return this.passengerType;
                    }

                    public void setCurrencyCode(String value) {
                        this.currencyCode = value;
                    }

                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"code"})
                    public static class Account {

                        @XmlElement(name = "Code")
                        protected List<String> code;

                        public List<String> getCode() {
                            if (code == null) {
                                code = new ArrayList<String>();
                            }
                            return this.code;
                        }
                    }

                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"fareBasis"})
                    public static class CommandPricing {

                        @XmlElement(name = "FareBasis")
                        protected FareBasis fareBasis;
                        @XmlAttribute(name = "RPH")
                        protected String rph;

                        public void setFareBasis(FareBasis value) {
                            this.fareBasis = value;
                        }

                        public String getRPH() {
                            return rph;
                        }

                        public void setRPH(String value) {
                            this.rph = value;
                        }

                        @XmlAccessorType(XmlAccessType.FIELD)
                        @XmlType(name = "")
                        public static class FareBasis {

                            @XmlAttribute(name = "Code")
                            protected String code;

                            public String getCode() {
                                return code;
                            }

                            public void setCode(String value) {
                                this.code = value;
                            }
                        }
                    }

                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "")
                    public static class FareOptions {

                        @XmlAttribute(name = "Private")
                        protected Boolean _private;

                        public Boolean isPrivate() {
                            return _private;
                        }

                        public void setPrivate(Boolean value) {
                            this._private = value;
                        }
                    }

                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"segmentSelect"})
                    public static class ItineraryOptions {

                        @XmlElement(name = "SegmentSelect")
                        protected List<SegmentSelect> segmentSelect;

                        public List<SegmentSelect> getSegmentSelect() {
                            if (segmentSelect == null) {
                                segmentSelect = new ArrayList<SegmentSelect>();
                            }
                            return this.segmentSelect;
                        }

                        @XmlAccessorType(XmlAccessType.FIELD)
                        @XmlType(name = "")
                        public static class SegmentSelect {

                            @XmlAttribute(name = "Number")
                            protected String number;
                            @XmlAttribute(name = "RPH")
                            protected String rph;

                            public String getNumber() {
                                return number;
                            }

                            public void setNumber(String value) {
                                this.number = value;
                            }

                            public String getRPH() {
                                return rph;
                            }

                            public void setRPH(String value) {
                                this.rph = value;
                            }
                        }
                    }

                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "")
                    public static class PassengerType {

                        @XmlAttribute(name = "Code")
                        protected String code;
                        @XmlAttribute(name = "Quantity")
                        protected String quantity;

                        public String getCode() {
                            return code;
                        }

                        public void setCode(String value) {
                            this.code = value;
                        }

                        public String getQuantity() {
                            return quantity;
                        }

                        public void setQuantity(String value) {
                            this.quantity = value;
                        }
                    }
                }
            }
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"redisplayReservation"})
    public static class PostProcessing {

        @XmlElement(name = "RedisplayReservation")
        protected RedisplayReservation redisplayReservation;
        @XmlAttribute(name = "IgnoreAfter")
        protected Boolean ignoreAfter;

        public RedisplayReservation getRedisplayReservation() {
            return redisplayReservation;
        }

        public void setRedisplayReservation(RedisplayReservation value) {
            this.redisplayReservation = value;
        }

        public void setIgnoreAfter(Boolean value) {
            this.ignoreAfter = value;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class RedisplayReservation {
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class PreProcessing {

        @XmlAttribute(name = "IgnoreBefore")
        protected Boolean ignoreBefore;

        public void setIgnoreBefore(Boolean value) {
            this.ignoreBefore = value;
        }
    }
}
