// Stand-in for the travel platform's contract type GetAllAirportsRequest (the platform is not available here): the members this plug-in uses.
package com.dortanex.location.airport.directory;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetAllAirportsRequest", propOrder = {})
@XmlRootElement(name = "getAllAirportsRequest")
public class GetAllAirportsRequest {
}
