// Stand-in for the travel platform's contract type GetAllAirportsResponse (the platform is not available here): the members this plug-in uses.
package com.dortanex.location.airport.directory;

import com.dortanex.transit._2008a.flight.Airport;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetAllAirportsResponse", propOrder = {"airports"})
@XmlRootElement(name = "getAllAirportsResponse")
public class GetAllAirportsResponse {

    @XmlElement
    protected List<Airport> airports;

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<Airport> getAirports() {
        if (airports == null) {
            airports = new ArrayList<Airport>();
        }
        return this.airports;
    }
}
