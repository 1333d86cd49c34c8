// Stand-in for the travel platform's contract type Airport (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.flight;

import com.dortanex.transit._2008a.location.Location;
import com.dortanex.transit._2008a.location.NamedAddress;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Airport", propOrder = {"iataCode", "locator"})
@XmlSeeAlso({NamedAddress.class})
public class Airport extends Location {

    @XmlElement
    protected String iataCode;
    @XmlElement
    protected List<Object> locator;

    public String getIataCode() {
        return iataCode;
    }

    public void setIataCode(String value) {
        this.iataCode = value;
    }

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<Object> getLocator() {
        if (locator == null) {
            locator = new ArrayList<Object>();
        }
        return this.locator;
    }
}
