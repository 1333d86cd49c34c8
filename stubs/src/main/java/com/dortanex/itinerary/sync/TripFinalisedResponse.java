// Stand-in for the travel platform's contract type TripFinalisedResponse (the platform is not available here): the members this plug-in uses.
package com.dortanex.itinerary.sync;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TripFinalisedResponse", propOrder = {})
@XmlRootElement(name = "tripFinalisedResponse")
public class TripFinalisedResponse {
}
