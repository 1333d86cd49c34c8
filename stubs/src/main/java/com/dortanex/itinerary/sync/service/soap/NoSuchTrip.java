// Stand-in for the travel platform's SOAP fault NoSuchTrip (the platform is not available here): the members this plug-in uses.
package com.dortanex.itinerary.sync.service.soap;

import javax.xml.ws.WebFault;

@WebFault(name = "noSuchTrip", targetNamespace = "http://dortanex.com/itinerary/sync/service")
public class NoSuchTrip extends Exception {

    /**
     * The fault bean carried with this fault; may be null.
     */
    private com.dortanex.itinerary.sync.service.NoSuchTrip faultInfo;

    public NoSuchTrip(String message, com.dortanex.itinerary.sync.service.NoSuchTrip faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public com.dortanex.itinerary.sync.service.NoSuchTrip getFaultInfo() {
        return faultInfo;
    }
}
