// Stand-in for the travel platform's fault information NoSuchBooking (the platform is not available here): the members this plug-in uses.
package com.dortanex.itinerary.sync.service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NoSuchBooking", propOrder = {})
@XmlRootElement(name = "noSuchBooking")
public class NoSuchBooking {
}
