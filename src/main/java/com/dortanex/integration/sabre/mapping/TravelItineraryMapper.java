/*
 * Builds a request to read a full travel itinerary by confirmation code, and converts the
 * reservation items of the reply into SegMin values, one per item. parseSegMins keeps the items'
 * iteration order and sizes its list to match the input, delegating each element to parseSegMin.
 */
package com.dortanex.integration.sabre.mapping;

import com.zendanix.services.res.tir.v3_8.TravelItineraryReadRQ;
import com.zendanix.services.res.tir.v3_8.TravelItineraryReadRS;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TravelItineraryMapper {

    /**
     * Requests only the FULL subject area. confirmationCode is copied in without any check.
     */
    public static TravelItineraryReadRQ createTravelitineraryReadRQ(String confirmationCode){
        TravelItineraryReadRQ travelItineraryReadRQ = new TravelItineraryReadRQ();
        TravelItineraryReadRQ.MessagingDetails messagingDetails = new TravelItineraryReadRQ.MessagingDetails();
        TravelItineraryReadRQ.MessagingDetails.SubjectAreas subjectAreas = new TravelItineraryReadRQ.MessagingDetails.SubjectAreas();
        subjectAreas.getSubjectArea().add("FULL");
        messagingDetails.setSubjectAreas(subjectAreas);

        travelItineraryReadRQ.setMessagingDetails(messagingDetails);

        TravelItineraryReadRQ.UniqueID uniqueID = new TravelItineraryReadRQ.UniqueID();
        uniqueID.setID(confirmationCode);
        travelItineraryReadRQ.setUniqueID(uniqueID);
        travelItineraryReadRQ.setVersion("3.8.0");

        return travelItineraryReadRQ;
    }

    /**
     * A null collection throws at items.size(), and an empty collection gives an empty list.
     */
    public static List<SegMin> parseSegMins(Collection<TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ReservationItems.Item> items) {
        List<SegMin> segmins = new ArrayList<SegMin>(items.size());
        for(TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ReservationItems.Item item : items)
            segmins.add( parseSegMin(item));
        return segmins;
    }

    public static SegMin parseSegMin(TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ReservationItems.Item item){
        return null;
    }
}
