// Stand-in for the Sabre Create Passenger Name Record message CreatePassengerNameRecordRQ (outside code): only the members this adapter uses.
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
@XmlType(name = "", propOrder = {"travelItineraryAddInfo", "airBook", "airPrice", "specialReqDetails", "postProcessing"})
@XmlRootElement(name = "CreatePassengerNameRecordRQ")
public class CreatePassengerNameRecordRQ {

    @XmlElement(name = "TravelItineraryAddInfo")
    protected TravelItineraryAddInfo travelItineraryAddInfo;
    @XmlElement(name = "AirBook")
    protected AirBook airBook;
    @XmlElement(name = "AirPrice")
    protected AirPrice airPrice;
    @XmlElement(name = "SpecialReqDetails")
    protected SpecialReqDetails specialReqDetails;
    @XmlElement(name = "PostProcessing")
    protected PostProcessing postProcessing;
    @XmlAttribute(name = "TargetCity")
    protected String targetCity;
    @XmlAttribute(name = "Version")
    protected String version;

    public TravelItineraryAddInfo getTravelItineraryAddInfo() {
        return travelItineraryAddInfo;
    }

    public void setTravelItineraryAddInfo(TravelItineraryAddInfo value) {
        this.travelItineraryAddInfo = value;
    }

    public AirBook getAirBook() {
        return airBook;
    }

    public void setAirBook(AirBook value) {
        this.airBook = value;
    }

    public AirPrice getAirPrice() {
        return airPrice;
    }

    public void setAirPrice(AirPrice value) {
        this.airPrice = value;
    }

    public SpecialReqDetails getSpecialReqDetails() {
        return specialReqDetails;
    }

    public void setSpecialReqDetails(SpecialReqDetails value) {
        this.specialReqDetails = value;
    }

    public PostProcessing getPostProcessing() {
        return postProcessing;
    }

    public void setPostProcessing(PostProcessing value) {
        this.postProcessing = value;
    }

    public String getTargetCity() {
        return targetCity;
    }

    public void setTargetCity(String value) {
        this.targetCity = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"agencyInfo", "customerInfo"})
    public static class TravelItineraryAddInfo {

        @XmlElement(name = "AgencyInfo")
        protected AgencyInfo agencyInfo;
        @XmlElement(name = "CustomerInfo")
        protected CustomerInfo customerInfo;

        public AgencyInfo getAgencyInfo() {
            return agencyInfo;
        }

        public void setAgencyInfo(AgencyInfo value) {
            this.agencyInfo = value;
        }

        public CustomerInfo getCustomerInfo() {
            return customerInfo;
        }

        public void setCustomerInfo(CustomerInfo value) {
            this.customerInfo = value;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"address", "ticketing"})
        public static class AgencyInfo {

            @XmlElement(name = "Address")
            protected Address address;
            @XmlElement(name = "Ticketing")
            protected Ticketing ticketing;

            public Address getAddress() {
                return address;
            }

            public void setAddress(Address value) {
                this.address = value;
            }

            public Ticketing getTicketing() {
                return ticketing;
            }

            public void setTicketing(Ticketing value) {
                this.ticketing = value;
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Address {

                /**
                 * Only countryCode has a getter in this stub. The generated class has a getter for
                 * each of these five attributes, so code that reads addressLine, cityName,
                 * postalCode or streetNmbr builds only against the real library.
                 */
                @XmlAttribute(name = "AddressLine")
                protected String addressLine;
                @XmlAttribute(name = "CityName")
                protected String cityName;
                @XmlAttribute(name = "CountryCode")
                protected String countryCode;
                @XmlAttribute(name = "PostalCode")
                protected String postalCode;
                @XmlAttribute(name = "StreetNmbr")
                protected String streetNmbr;

                public void setAddressLine(String value) {
                    this.addressLine = value;
                }

                public void setCityName(String value) {
                    this.cityName = value;
                }

                public String getCountryCode() {
                    return countryCode;
                }

                public void setCountryCode(String value) {
                    this.countryCode = value;
                }

                public void setPostalCode(String value) {
                    this.postalCode = value;
                }

                public void setStreetNmbr(String value) {
                    this.streetNmbr = value;
                }
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Ticketing {

                @XmlAttribute(name = "PseudoCityCode")
                protected String pseudoCityCode;
                /**
                 * ticketType has a setter but no getter in this stub, unlike the generated class.
                 */
                @XmlAttribute(name = "TicketType")
                protected String ticketType;

                public String getPseudoCityCode() {
                    return pseudoCityCode;
                }

                public void setPseudoCityCode(String value) {
                    this.pseudoCityCode = value;
                }

                public void setTicketType(String value) {
                    this.ticketType = value;
                }
            }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"contactNumbers", "custLoyalty", "customerIdentifier", "email", "personName"})
        public static class CustomerInfo {

            // contactNumbers and customerIdentifier are write-only in this stub. The generated
            // class also exposes getters for them.
            @XmlElement(name = "ContactNumbers")
            protected ContactNumbers contactNumbers;
            @XmlElement(name = "CustLoyalty")
            protected List<CustLoyalty> custLoyalty;
            @XmlElement(name = "CustomerIdentifier")
            protected String customerIdentifier;
            @XmlElement(name = "Email")
            protected List<Email> email;
            @XmlElement(name = "PersonName")
            protected List<PersonName> personName;

            public void setContactNumbers(ContactNumbers value) {
                this.contactNumbers = value;
            }

            public List<CustLoyalty> getCustLoyalty() {
                if (custLoyalty == null) {
                    custLoyalty = new ArrayList<CustLoyalty>();
                }
                return this.custLoyalty;
            }

            public void setCustomerIdentifier(String value) {
                this.customerIdentifier = value;
            }

            public List<Email> getEmail() {
                if (email == null) {
                    email = new ArrayList<Email>();
                }
                return this.email;
            }

            public List<PersonName> getPersonName() {
                if (personName == null) {
                    personName = new ArrayList<PersonName>();
                }
                return this.personName;
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"contactNumber"})
            public static class ContactNumbers {

                @XmlElement(name = "ContactNumber")
                protected List<ContactNumber> contactNumber;

                public List<ContactNumber> getContactNumber() {
                    if (contactNumber == null) {
                        contactNumber = new ArrayList<ContactNumber>();
                    }
                    return this.contactNumber;
                }

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class ContactNumber {

                    @XmlAttribute(name = "NameNumber")
                    protected String nameNumber;
                    /**
                     * phone and phoneUseType have setters but no getters in this stub, unlike the
                     * generated class.
                     */
                    @XmlAttribute(name = "Phone")
                    protected String phone;
                    @XmlAttribute(name = "PhoneUseType")
                    protected String phoneUseType;

                    public String getNameNumber() {
                        return nameNumber;
                    }

                    public void setNameNumber(String value) {
                        this.nameNumber = value;
                    }

                    public void setPhone(String value) {
                        this.phone = value;
                    }

                    public void setPhoneUseType(String value) {
                        this.phoneUseType = value;
                    }
                }
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class CustLoyalty {

                @XmlAttribute(name = "MembershipID")
                protected String membershipID;
                @XmlAttribute(name = "NameNumber")
                protected String nameNumber;
                @XmlAttribute(name = "ProgramID")
                protected String programID;
                /**
                 * travelingCarrierCode is write-only in this stub. The generated class also has a
                 * getter for it.
                 */
                @XmlAttribute(name = "TravelingCarrierCode")
                protected String travelingCarrierCode;

                public String getMembershipID() {
                    return membershipID;
                }

                public void setMembershipID(String value) {
                    this.membershipID = value;
                }

                public String getNameNumber() {
                    return nameNumber;
                }

                public void setNameNumber(String value) {
                    this.nameNumber = value;
                }

                public String getProgramID() {
                    return programID;
                }

                public void setProgramID(String value) {
                    this.programID = value;
                }

                public void setTravelingCarrierCode(String value) {
                    this.travelingCarrierCode = value;
                }
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Email {

                @XmlAttribute(name = "Address")
                protected String address;
                @XmlAttribute(name = "NameNumber")
                protected String nameNumber;
                @XmlAttribute(name = "Type")
                protected String type;

                public String getAddress() {
                    return address;
                }

                public void setAddress(String value) {
                    this.address = value;
                }

                public String getNameNumber() {
                    return nameNumber;
                }

                public void setNameNumber(String value) {
                    this.nameNumber = value;
                }

                public String getType() {
                    return type;
                }

                public void setType(String value) {
                    this.type = value;
                }
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class PersonName {

                @XmlAttribute(name = "GivenName")
                protected String givenName;
                @XmlAttribute(name = "Surname")
                protected String surname;
                /**
                 * infant has a setter but no getter in this stub, unlike the generated class.
                 */
                @XmlAttribute(name = "Infant")
                protected Boolean infant;
                @XmlAttribute(name = "NameNumber")
                protected String nameNumber;
                @XmlAttribute(name = "PassengerType")
                protected String passengerType;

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

                public void setInfant(Boolean value) {
                    this.infant = value;
                }

                public String getNameNumber() {
                    return nameNumber;
                }

                public void setNameNumber(String value) {
                    this.nameNumber = value;
                }

                public String getPassengerType() {
                    return passengerType;
                }

                public void setPassengerType(String value) {
                    this.passengerType = value;
                }
            }
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"haltOnStatus", "originDestinationInformation", "redisplayReservation", "retryRebook"})
    public static class AirBook {

        @XmlElement(name = "HaltOnStatus")
        protected List<HaltOnStatus> haltOnStatus;
        @XmlElement(name = "OriginDestinationInformation")
        protected OriginDestinationInformation originDestinationInformation;
        @XmlElement(name = "RedisplayReservation")
        protected RedisplayReservation redisplayReservation;
        // retryRebook has no getter in this stub, although the generated class has one.
        @XmlElement(name = "RetryRebook")
        protected RetryRebook retryRebook;

        public List<HaltOnStatus> getHaltOnStatus() {
            if (haltOnStatus == null) {
                haltOnStatus = new ArrayList<HaltOnStatus>();
            }
            return this.haltOnStatus;
        }

        public OriginDestinationInformation getOriginDestinationInformation() {
            return originDestinationInformation;
        }

        public void setOriginDestinationInformation(OriginDestinationInformation value) {
            this.originDestinationInformation = value;
        }

        public RedisplayReservation getRedisplayReservation() {
            return redisplayReservation;
        }

        public void setRedisplayReservation(RedisplayReservation value) {
            this.redisplayReservation = value;
        }

        public void setRetryRebook(RetryRebook value) {
            this.retryRebook = value;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class HaltOnStatus {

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
            @XmlType(name = "", propOrder = {"destinationLocation", "marketingAirline", "operatingAirline", "originLocation"})
            public static class FlightSegment {

                @XmlElement(name = "DestinationLocation")
                protected DestinationLocation destinationLocation;
                @XmlElement(name = "MarketingAirline")
                protected MarketingAirline marketingAirline;
                @XmlElement(name = "OperatingAirline")
                protected OperatingAirline operatingAirline;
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

                public OperatingAirline getOperatingAirline() {
                    return operatingAirline;
                }

                public void setOperatingAirline(OperatingAirline value) {
                    this.operatingAirline = value;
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
                public static class OperatingAirline {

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

        // numAttempts and waitInterval can only be set in this stub. The generated class also has
        // a getter for each.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class RedisplayReservation {

            @XmlAttribute(name = "NumAttempts")
            protected Integer numAttempts;
            @XmlAttribute(name = "WaitInterval")
            protected Integer waitInterval;

            public void setNumAttempts(Integer value) {
                this.numAttempts = value;
            }

            public void setWaitInterval(Integer value) {
                this.waitInterval = value;
            }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class RetryRebook {

            /**
             * option has no getter in this stub. The generated class exposes it through a Boolean
             * getter.
             */
            @XmlAttribute(name = "Option")
            protected Boolean option;

            public void setOption(Boolean value) {
                this.option = value;
            }
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"priceRequestInformation"})
    public static class AirPrice {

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
            // manual is write-only in this stub, while retain below has both accessors. The
            // generated class gives manual a getter too.
            @XmlAttribute(name = "Manual")
            protected Boolean manual;
            @XmlAttribute(name = "Retain")
            protected Boolean retain;

            public OptionalQualifiers getOptionalQualifiers() {
                return optionalQualifiers;
            }

            public void setOptionalQualifiers(OptionalQualifiers value) {
                this.optionalQualifiers = value;
            }

            public void setManual(Boolean value) {
                this.manual = value;
            }

            public Boolean isRetain() {
                return retain;
            }

            public void setRetain(Boolean value) {
                this.retain = value;
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"miscQualifiers", "pricingQualifiers"})
            public static class OptionalQualifiers {

                @XmlElement(name = "MiscQualifiers")
                protected MiscQualifiers miscQualifiers;
                @XmlElement(name = "PricingQualifiers")
                protected PricingQualifiers pricingQualifiers;

                public MiscQualifiers getMiscQualifiers() {
                    return miscQualifiers;
                }

                public void setMiscQualifiers(MiscQualifiers value) {
                    this.miscQualifiers = value;
                }

                public PricingQualifiers getPricingQualifiers() {
                    return pricingQualifiers;
                }

                public void setPricingQualifiers(PricingQualifiers value) {
                    this.pricingQualifiers = value;
                }

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {"airExtras", "multiTicket"})
                public static class MiscQualifiers {

                    // airExtras has a setter but no getter in this stub, unlike the generated
                    // class.
                    @XmlElement(name = "AirExtras")
                    protected AirExtras airExtras;
                    @XmlElement(name = "MultiTicket")
                    protected MultiTicket multiTicket;

                    public void setAirExtras(AirExtras value) {
                        this.airExtras = value;
                    }

                    public MultiTicket getMultiTicket() {
                        return multiTicket;
                    }

                    public void setMultiTicket(MultiTicket value) {
                        this.multiTicket = value;
                    }

                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"qualifier"})
                    public static class AirExtras {

                        @XmlElement(name = "Qualifier")
                        protected List<String> qualifier;

                        public List<String> getQualifier() {
                            if (qualifier == null) {
                                qualifier = new ArrayList<String>();
                            }
                            return this.qualifier;
                        }
                    }

                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "")
                    public static class MultiTicket {

                        @XmlAttribute(name = "Ind")
                        protected Boolean ind;

                        public Boolean isInd() {
                            return ind;
                        }

                        public void setInd(Boolean value) {
                            this.ind = value;
                        }
                    }
                }

                // PricingQualifiers declares no fields in this stub. As a result, BargainFinder
                // and ItineraryOptions are never reached from a request, and any PricingQualifiers
                // content is dropped on unmarshalling. In generated code, each nested class like
                // these stands for a child element held in a field of the enclosing class.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class PricingQualifiers {

                    /**
                     * BargainFinder has no fields in this stub, so it binds no attributes or
                     * children.
                     */
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "")
                    public static class BargainFinder {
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

                            /**
                             * SegmentSelect has setters only in this stub. The generated class
                             * also has getters for endNumber, number and RPH.
                             */
                            @XmlAttribute(name = "EndNumber")
                            protected String endNumber;
                            @XmlAttribute(name = "Number")
                            protected String number;
                            @XmlAttribute(name = "RPH")
                            protected String rph;

                            public void setEndNumber(String value) {
                                this.endNumber = value;
                            }

                            public void setNumber(String value) {
                                this.number = value;
                            }

                            public void setRPH(String value) {
                                this.rph = value;
                            }
                        }
                    }
                }
            }
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"specialService"})
    public static class SpecialReqDetails {

        // specialService and specialServiceInfo below have setters but no getters in this stub,
        // unlike the generated class.
        @XmlElement(name = "SpecialService")
        protected SpecialService specialService;

        public void setSpecialService(SpecialService value) {
            this.specialService = value;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"specialServiceInfo"})
        public static class SpecialService {

            @XmlElement(name = "SpecialServiceInfo")
            protected SpecialServiceInfo specialServiceInfo;

            public void setSpecialServiceInfo(SpecialServiceInfo value) {
                this.specialServiceInfo = value;
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"service"})
            public static class SpecialServiceInfo {

                @XmlElement(name = "Service")
                protected List<Service> service;

                public List<Service> getService() {
                    if (service == null) {
                        service = new ArrayList<Service>();
                    }
                    return this.service;
                }

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {"personName", "text"})
                public static class Service {

                    @XmlElement(name = "PersonName")
                    protected PersonName personName;
                    // text, segmentNumber and ssrCode are write-only in this stub. The generated
                    // class gives each a getter.
                    @XmlElement(name = "Text")
                    protected String text;
                    @XmlAttribute(name = "SegmentNumber")
                    protected String segmentNumber;
                    @XmlAttribute(name = "SSRCode")
                    protected String ssrCode;

                    public PersonName getPersonName() {
                        return personName;
                    }

                    public void setPersonName(PersonName value) {
                        this.personName = value;
                    }

                    public void setText(String value) {
                        this.text = value;
                    }

                    public void setSegmentNumber(String value) {
                        this.segmentNumber = value;
                    }

                    public void setSSRCode(String value) {
                        this.ssrCode = value;
                    }

                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "")
                    public static class PersonName {

                        @XmlAttribute(name = "NameNumber")
                        protected String nameNumber;

                        public String getNameNumber() {
                            return nameNumber;
                        }

                        public void setNameNumber(String value) {
                            this.nameNumber = value;
                        }
                    }

                    // Service has no field of type VendorPrefs in this stub, so VendorPrefs and
                    // its empty Airline class are never marshalled as part of a Service. In
                    // generated code, the enclosing class holds such a child in a field.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "")
                    public static class VendorPrefs {

                        @XmlAccessorType(XmlAccessType.FIELD)
                        @XmlType(name = "")
                        public static class Airline {
                        }
                    }
                }
            }
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"endTransaction", "queuePlace"})
    public static class PostProcessing {

        @XmlElement(name = "EndTransaction")
        protected EndTransaction endTransaction;
        // queuePlace, arunk and redisplayReservation have setters but no getters in this stub,
        // unlike the generated class.
        @XmlElement(name = "QueuePlace")
        protected QueuePlace queuePlace;
        @XmlAttribute(name = "ARUNK")
        protected String arunk;
        @XmlAttribute(name = "RedisplayReservation")
        protected Boolean redisplayReservation;

        public EndTransaction getEndTransaction() {
            return endTransaction;
        }

        public void setEndTransaction(EndTransaction value) {
            this.endTransaction = value;
        }

        public void setQueuePlace(QueuePlace value) {
            this.queuePlace = value;
        }

        public void setARUNK(String value) {
            this.arunk = value;
        }

        public void setRedisplayReservation(Boolean value) {
            this.redisplayReservation = value;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"source"})
        public static class EndTransaction {

            @XmlElement(name = "Source")
            protected Source source;

            public Source getSource() {
                return source;
            }

            public void setSource(Source value) {
                this.source = value;
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Source {

                @XmlAttribute(name = "ReceivedFrom")
                protected String receivedFrom;

                public String getReceivedFrom() {
                    return receivedFrom;
                }

                public void setReceivedFrom(String value) {
                    this.receivedFrom = value;
                }
            }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"queueInfo"})
        public static class QueuePlace {

            // queueInfo has no getter in this stub, and QueueIdentifier has no getter for
            // prefatoryInstructionCode. The generated class has both.
            @XmlElement(name = "QueueInfo")
            protected QueueInfo queueInfo;

            public void setQueueInfo(QueueInfo value) {
                this.queueInfo = value;
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"queueIdentifier"})
            public static class QueueInfo {

                @XmlElement(name = "QueueIdentifier")
                protected List<QueueIdentifier> queueIdentifier;

                public List<QueueIdentifier> getQueueIdentifier() {
                    if (queueIdentifier == null) {
                        queueIdentifier = new ArrayList<QueueIdentifier>();
                    }
                    return this.queueIdentifier;
                }

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class QueueIdentifier {

                    @XmlAttribute(name = "Number")
                    protected String number;
                    @XmlAttribute(name = "PrefatoryInstructionCode")
                    protected String prefatoryInstructionCode;

                    public String getNumber() {
                        return number;
                    }

                    public void setNumber(String value) {
                        this.number = value;
                    }

                    public void setPrefatoryInstructionCode(String value) {
                        this.prefatoryInstructionCode = value;
                    }
                }
            }

            // QueuePlace has no field of type MultiQueuePlace in this stub, so a MultiQueuePlace
            // is never written out with a QueuePlace. Its QueueIdentifier also lacks the getters
            // that the generated class has.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"queueIdentifier"})
            public static class MultiQueuePlace {

                @XmlElement(name = "QueueIdentifier")
                protected List<QueueIdentifier> queueIdentifier;

                public List<QueueIdentifier> getQueueIdentifier() {
                    if (queueIdentifier == null) {
                        queueIdentifier = new ArrayList<QueueIdentifier>();
                    }
                    return this.queueIdentifier;
                }

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class QueueIdentifier {

                    @XmlAttribute(name = "Number")
                    protected String number;
                    @XmlAttribute(name = "PrefatoryInstructionCode")
                    protected String prefatoryInstructionCode;

                    public void setNumber(String value) {
                        this.number = value;
                    }

                    public void setPrefatoryInstructionCode(String value) {
                        this.prefatoryInstructionCode = value;
                    }
                }
            }
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"uniqueID"})
    public static class Profile {

        // uniqueID and the ID attribute below have setters but no getters in this stub, unlike the
        // generated class.
        @XmlElement(name = "UniqueID")
        protected UniqueID uniqueID;

        public void setUniqueID(UniqueID value) {
            this.uniqueID = value;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class UniqueID {

            @XmlAttribute(name = "ID")
            protected String id;

            public void setID(String value) {
                this.id = value;
            }
        }
    }
}
