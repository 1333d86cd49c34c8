// Stand-in for the Sabre fare component type FareComponent (outside code): only the members this adapter calls.
package com.zendanix.webservices.sabrexml._2003._07;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FareComponent", propOrder = {"flightSegments"})
public class FareComponent {

    @XmlElement(name = "FlightSegments")
    protected FareComponent.FlightSegments flightSegments;

    public FareComponent.FlightSegments getFlightSegments() {
        return flightSegments;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"flightSegment"})
    public static class FlightSegments {

        @XmlElement(name = "FlightSegment")
        protected List<FareComponent.FlightSegments.FlightSegment> flightSegment;

        public List<FareComponent.FlightSegments.FlightSegment> getFlightSegment() {
            if (flightSegment == null) {
                flightSegment = new ArrayList<FareComponent.FlightSegments.FlightSegment>();
            }
            return this.flightSegment;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"departure", "arrival"})
        public static class FlightSegment {

            @XmlElement(name = "Departure")
            protected FareComponent.FlightSegments.FlightSegment.Departure departure;
            @XmlElement(name = "Arrival")
            protected FareComponent.FlightSegments.FlightSegment.Arrival arrival;

            public FareComponent.FlightSegments.FlightSegment.Departure getDeparture() {
                return departure;
            }

            public FareComponent.FlightSegments.FlightSegment.Arrival getArrival() {
                return arrival;
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Departure {

                @XmlAttribute(name = "AirportCode")
                protected String airportCode;

                public String getAirportCode() {
                    return airportCode;
                }
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Arrival {

                @XmlAttribute(name = "AirportCode")
                protected String airportCode;

                public String getAirportCode() {
                    return airportCode;
                }
            }
        }
    }
}
