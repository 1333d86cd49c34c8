// Stand-in for the travel platform's contract type Location (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.location;

import com.dortanex.transit._2008a.flight.Airport;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Location", propOrder = {})
@XmlSeeAlso({Airport.class})
public abstract class Location {
}
