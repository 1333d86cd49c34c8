// Stand-in for the travel platform's SOAP fault InsufficientInformation (the platform is not available here): the members this plug-in uses.
package com.dortanex.itinerary.sync.service.soap;

import javax.xml.ws.WebFault;

@WebFault(name = "insufficientInformation", targetNamespace = "http://dortanex.com/itinerary/sync/service")
public class InsufficientInformation extends Exception {

    /**
     * The fault bean carried with this fault; may be null.
     */
    private com.dortanex.itinerary.sync.service.InsufficientInformation faultInfo;

    public InsufficientInformation(String message, com.dortanex.itinerary.sync.service.InsufficientInformation faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public com.dortanex.itinerary.sync.service.InsufficientInformation getFaultInfo() {
        return faultInfo;
    }
}
