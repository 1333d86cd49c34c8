// Stand-in for the travel platform's SOAP fault NoSuchBooking (the platform is not available here): the members this plug-in uses.
package com.dortanex.itinerary.sync.service.soap;

import javax.xml.ws.WebFault;

@WebFault(name = "noSuchBooking", targetNamespace = "http://dortanex.com/itinerary/sync/service")
public class NoSuchBooking extends Exception {

    /**
     * The fault bean carried with this fault; may be null.
     */
    private com.dortanex.itinerary.sync.service.NoSuchBooking faultInfo;

    public NoSuchBooking(String message, com.dortanex.itinerary.sync.service.NoSuchBooking faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public com.dortanex.itinerary.sync.service.NoSuchBooking getFaultInfo() {
        return faultInfo;
    }
}
