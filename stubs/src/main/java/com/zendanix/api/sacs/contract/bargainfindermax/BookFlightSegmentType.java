// Stand-in for the Sabre Bargain Finder Max type BookFlightSegmentType (outside code): only the members this adapter calls.
package com.zendanix.api.sacs.contract.bargainfindermax;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BookFlightSegmentType", propOrder = {"departureAirport", "arrivalAirport", "operatingAirline", "marketingAirline"})
public class BookFlightSegmentType {

    @XmlElement(name = "DepartureAirport")
    protected LocationType departureAirport;
    @XmlElement(name = "ArrivalAirport")
    protected LocationType arrivalAirport;
    @XmlElement(name = "OperatingAirline")
    protected CompanyNameType operatingAirline;
    @XmlElement(name = "MarketingAirline")
    protected CompanyNameType marketingAirline;
    @XmlAttribute(name = "FlightNumber")
    protected String flightNumber;
    // Lexical xs:dateTime text, e.g. "2024-05-01T09:30:00"; the caller parses it itself.
    @XmlAttribute(name = "DepartureDateTime")
    protected String departureDateTime;
    @XmlAttribute(name = "ArrivalDateTime")
    protected String arrivalDateTime;
    @XmlAttribute(name = "StopQuantity")
    protected BigInteger stopQuantity;
    @XmlAttribute(name = "ResBookDesigCode")
    protected String resBookDesigCode;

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

    public CompanyNameType getOperatingAirline() {
        return operatingAirline;
    }

    public void setOperatingAirline(CompanyNameType value) {
        this.operatingAirline = value;
    }

    public CompanyNameType getMarketingAirline() {
        return marketingAirline;
    }

    public void setMarketingAirline(CompanyNameType value) {
        this.marketingAirline = value;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String value) {
        this.flightNumber = value;
    }

    public String getDepartureDateTime() {
        return departureDateTime;
    }

    public void setDepartureDateTime(String value) {
        this.departureDateTime = value;
    }

    public String getArrivalDateTime() {
        return arrivalDateTime;
    }

    public void setArrivalDateTime(String value) {
        this.arrivalDateTime = value;
    }

    public BigInteger getStopQuantity() {
        return stopQuantity;
    }

    public void setStopQuantity(BigInteger value) {
        this.stopQuantity = value;
    }

    public String getResBookDesigCode() {
        return resBookDesigCode;
    }

    public void setResBookDesigCode(String value) {
        this.resBookDesigCode = value;
    }
}
