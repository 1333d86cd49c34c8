/*
 * Builds the request that reads a travel itinerary by its record locator for the cancellation
 * flow. Each call returns a new request holding the messaging details, the locator and a fixed
 * version.
 */
package com.dortanex.integration.sabre.supplier.cancellation.util;

import com.zendanix.services.res.tir.v3_8.TravelItineraryReadRQ;

public class RequestBuilder {

    public static TravelItineraryReadRQ createTravelitineraryReadRQ(String pnr) {
        TravelItineraryReadRQ request = new TravelItineraryReadRQ();
        TravelItineraryReadRQ.MessagingDetails messagingDetails = new TravelItineraryReadRQ.MessagingDetails();
        TravelItineraryReadRQ.MessagingDetails.SubjectAreas subjectAreas = new TravelItineraryReadRQ.MessagingDetails.SubjectAreas();
        // Only the SIMPLE subject area is asked for; any further areas would be added to this same
        // list.
        subjectAreas.getSubjectArea().add("SIMPLE");
        messagingDetails.setSubjectAreas(subjectAreas);
        request.setMessagingDetails(messagingDetails);
        TravelItineraryReadRQ.UniqueID uniqueID = new TravelItineraryReadRQ.UniqueID();
        uniqueID.setID(pnr);
        request.setUniqueID(uniqueID);
        request.setVersion("3.8.0");
        return request;
    }
}
