// Stand-in for the travel platform's contract type Flight (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.flight;

import com.dortanex.transit._2008a.Service;
import com.dortanex.transit._2008a.location.Location;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Flight", propOrder = {"number", "from", "to", "via", "seat"})
public class Flight extends Service {

    @XmlElement
    protected String number;
    @XmlElement
    protected Location from;
    @XmlElement
    protected Location to;
    @XmlElement
    protected List<Location> via;
    @XmlElement
    protected List<SeatConfiguration> seat;

    public String getNumber() {
        return number;
    }

    public void setNumber(String value) {
        this.number = value;
    }

    public Location getFrom() {
        return from;
    }

    public void setFrom(Location value) {
        this.from = value;
    }

    public Location getTo() {
        return to;
    }

    public void setTo(Location value) {
        this.to = value;
    }

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<Location> getVia() {
        if (via == null) {
            via = new ArrayList<Location>();
        }
        return this.via;
    }

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<SeatConfiguration> getSeat() {
        if (seat == null) {
            seat = new ArrayList<SeatConfiguration>();
        }
        return this.seat;
    }
}
