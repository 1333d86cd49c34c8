// Stand-in for the travel platform's SOAP fault Failure (the platform is not available here): the members this plug-in uses.
package com.dortanex.itinerary.sync.service.soap;

import javax.xml.ws.WebFault;

@WebFault(name = "failure", targetNamespace = "http://dortanex.com/itinerary/sync/service")
public class Failure extends Exception {

    /**
     * The fault bean carried with this fault; may be null.
     */
    private com.dortanex.itinerary.sync.service.Failure faultInfo;

    public Failure(String message, com.dortanex.itinerary.sync.service.Failure faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public com.dortanex.itinerary.sync.service.Failure getFaultInfo() {
        return faultInfo;
    }
}
