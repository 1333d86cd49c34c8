// Stand-in for the Sabre air ticket request type AirTicketRQ (outside code): only the members this adapter calls.
package com.zendanix.webservices.sabrexml._2011._10;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"optionalQualifiers"})
@XmlRootElement(name = "AirTicketRQ")
public class AirTicketRQ {

    @XmlElement(name = "OptionalQualifiers")
    protected AirTicketRQ.OptionalQualifiers optionalQualifiers;
    @XmlAttribute(name = "NumResponses")
    protected BigInteger numResponses;
    @XmlAttribute(name = "Version")
    protected String version;

    public AirTicketRQ.OptionalQualifiers getOptionalQualifiers() {
        return optionalQualifiers;
    }

    public void setOptionalQualifiers(AirTicketRQ.OptionalQualifiers value) {
        this.optionalQualifiers = value;
    }

    public void setNumResponses(BigInteger value) {
        this.numResponses = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"flightQualifiers", "fopQualifiers", "miscQualifiers", "pricingQualifiers"})
    public static class OptionalQualifiers {

        @XmlElement(name = "FlightQualifiers")
        protected AirTicketRQ.OptionalQualifiers.FlightQualifiers flightQualifiers;
        @XmlElement(name = "FOP_Qualifiers")
        protected AirTicketRQ.OptionalQualifiers.FOPQualifiers fopQualifiers;
        @XmlElement(name = "MiscQualifiers")
        protected AirTicketRQ.OptionalQualifiers.MiscQualifiers miscQualifiers;
        @XmlElement(name = "PricingQualifiers")
        protected AirTicketRQ.OptionalQualifiers.PricingQualifiers pricingQualifiers;

        public void setFlightQualifiers(AirTicketRQ.OptionalQualifiers.FlightQualifiers value) {
            this.flightQualifiers = value;
        }

        public void setFOPQualifiers(AirTicketRQ.OptionalQualifiers.FOPQualifiers value) {
            this.fopQualifiers = value;
        }

        public AirTicketRQ.OptionalQualifiers.MiscQualifiers getMiscQualifiers() {
            return miscQualifiers;
        }

        public void setMiscQualifiers(AirTicketRQ.OptionalQualifiers.MiscQualifiers value) {
            this.miscQualifiers = value;
        }

        public AirTicketRQ.OptionalQualifiers.PricingQualifiers getPricingQualifiers() {
            return pricingQualifiers;
        }

        public void setPricingQualifiers(AirTicketRQ.OptionalQualifiers.PricingQualifiers value) {
            this.pricingQualifiers = value;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"vendorPrefs"})
        public static class FlightQualifiers {

            @XmlElement(name = "VendorPrefs")
            protected AirTicketRQ.OptionalQualifiers.FlightQualifiers.VendorPrefs vendorPrefs;

            public void setVendorPrefs(AirTicketRQ.OptionalQualifiers.FlightQualifiers.VendorPrefs value) {
                this.vendorPrefs = value;
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"airline"})
            public static class VendorPrefs {

                @XmlElement(name = "Airline")
                protected AirTicketRQ.OptionalQualifiers.FlightQualifiers.VendorPrefs.Airline airline;

                public void setAirline(AirTicketRQ.OptionalQualifiers.FlightQualifiers.VendorPrefs.Airline value) {
                    this.airline = value;
                }

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class Airline {

                    @XmlAttribute(name = "Code")
                    protected String code;

                    public void setCode(String value) {
                        this.code = value;
                    }
                }
            }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"basicFOP"})
        public static class FOPQualifiers {

            @XmlElement(name = "BasicFOP")
            protected AirTicketRQ.OptionalQualifiers.FOPQualifiers.BasicFOP basicFOP;

            public void setBasicFOP(AirTicketRQ.OptionalQualifiers.FOPQualifiers.BasicFOP value) {
                this.basicFOP = value;
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"ccInfo"})
            public static class BasicFOP {

                @XmlElement(name = "CC_Info")
                protected AirTicketRQ.OptionalQualifiers.FOPQualifiers.BasicFOP.CCInfo ccInfo;

                public void setCCInfo(AirTicketRQ.OptionalQualifiers.FOPQualifiers.BasicFOP.CCInfo value) {
                    this.ccInfo = value;
                }

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {"paymentCard"})
                public static class CCInfo {

                    @XmlElement(name = "PaymentCard")
                    protected AirTicketRQ.OptionalQualifiers.FOPQualifiers.BasicFOP.CCInfo.PaymentCard paymentCard;

                    public void setPaymentCard(AirTicketRQ.OptionalQualifiers.FOPQualifiers.BasicFOP.CCInfo.PaymentCard value) {
                        this.paymentCard = value;
                    }

                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "")
                    public static class PaymentCard {

                        @XmlAttribute(name = "Code")
                        protected String code;
                        @XmlAttribute(name = "ExpireDate")
                        @XmlSchemaType(name = "gYearMonth")
                        protected XMLGregorianCalendar expireDate;
                        @XmlAttribute(name = "Number")
                        protected BigInteger number;

                        public String getCode() {
                            return code;
                        }

                        public void setCode(String value) {
                            this.code = value;
                        }

                        public void setExpireDate(XMLGregorianCalendar value) {
                            this.expireDate = value;
                        }

                        public BigInteger getNumber() {
                            return number;
                        }

                        public void setNumber(BigInteger value) {
                            this.number = value;
                        }
                    }
                }
            }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"ticket"})
        public static class MiscQualifiers {

            @XmlElement(name = "Ticket")
            protected AirTicketRQ.OptionalQualifiers.MiscQualifiers.Ticket ticket;

            public AirTicketRQ.OptionalQualifiers.MiscQualifiers.Ticket getTicket() {
                return ticket;
            }

            public void setTicket(AirTicketRQ.OptionalQualifiers.MiscQualifiers.Ticket value) {
                this.ticket = value;
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Ticket {

                @XmlAttribute(name = "Type")
                protected String type;

                public String getType() {
                    return type;
                }

                public void setType(String value) {
                    this.type = value;
                }
            }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"priceQuote"})
        public static class PricingQualifiers {

            @XmlElement(name = "PriceQuote")
            protected List<AirTicketRQ.OptionalQualifiers.PricingQualifiers.PriceQuote> priceQuote;

            public List<AirTicketRQ.OptionalQualifiers.PricingQualifiers.PriceQuote> getPriceQuote() {
                if (priceQuote == null) {
                    priceQuote = new ArrayList<AirTicketRQ.OptionalQualifiers.PricingQualifiers.PriceQuote>();
                }
                return this.priceQuote;
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"record"})
            public static class PriceQuote {

                @XmlElement(name = "Record")
                protected List<AirTicketRQ.OptionalQualifiers.PricingQualifiers.PriceQuote.Record> record;

                public List<AirTicketRQ.OptionalQualifiers.PricingQualifiers.PriceQuote.Record> getRecord() {
                    if (record == null) {
                        record = new ArrayList<AirTicketRQ.OptionalQualifiers.PricingQualifiers.PriceQuote.Record>();
                    }
                    return this.record;
                }

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class Record {

                    @XmlAttribute(name = "Number")
                    protected BigInteger number;

                    public BigInteger getNumber() {
                        return number;
                    }

                    public void setNumber(BigInteger value) {
                        this.number = value;
                    }
                }
            }
        }
    }
}
