// Stand-in for the travel platform's ItineraryDestination service interface (the platform is not available here): the operations this plug-in implements.
package com.dortanex.itinerary.sync.service.soap;

import com.dortanex.itinerary.sync.CreateBookingRequest;
import com.dortanex.itinerary.sync.CreateBookingResponse;
import com.dortanex.itinerary.sync.CreateItineraryRequest;
import com.dortanex.itinerary.sync.CreateItineraryResponse;
import com.dortanex.itinerary.sync.RemoveBookingRequest;
import com.dortanex.itinerary.sync.RemoveBookingResponse;
import com.dortanex.itinerary.sync.TripFinalisedRequest;
import com.dortanex.itinerary.sync.TripFinalisedResponse;
import com.dortanex.itinerary.sync.TripRemovedRequest;
import com.dortanex.itinerary.sync.TripRemovedResponse;
import com.dortanex.itinerary.sync.UpdateBookingRequest;
import com.dortanex.itinerary.sync.UpdateBookingResponse;

import javax.jws.WebParam;

public interface ItineraryDestination {

    CreateItineraryResponse createItinerary(
            @WebParam(name = "createItineraryRequest", targetNamespace = "http://dortanex.com/itinerary/sync", partName = "createItineraryRequest") CreateItineraryRequest createItineraryRequest)
            throws Failure, InsufficientInformation;

    CreateBookingResponse createBooking(
            @WebParam(name = "createBookingRequest", targetNamespace = "http://dortanex.com/itinerary/sync", partName = "createBookingRequest") CreateBookingRequest createBookingRequest)
            throws Failure, NoSuchTrip;

    UpdateBookingResponse updateBooking(
            @WebParam(name = "updateBookingRequest", targetNamespace = "http://dortanex.com/itinerary/sync", partName = "updateBookingRequest") UpdateBookingRequest updateBookingRequest)
            throws Failure, NoSuchBooking, NoSuchTrip;

    RemoveBookingResponse removeBooking(
            @WebParam(name = "removeBookingRequest", targetNamespace = "http://dortanex.com/itinerary/sync", partName = "removeBookingRequest") RemoveBookingRequest removeBookingRequest)
            throws Failure, NoSuchBooking, NoSuchTrip;

    TripFinalisedResponse tripFinalised(
            @WebParam(name = "tripFinalisedRequest", targetNamespace = "http://dortanex.com/itinerary/sync", partName = "tripFinalisedRequest") TripFinalisedRequest tripFinalisedRequest)
            throws Failure, NoSuchTrip;

    TripRemovedResponse tripRemoved(
            @WebParam(name = "tripRemovedRequest", targetNamespace = "http://dortanex.com/itinerary/sync", partName = "tripRemovedRequest") TripRemovedRequest tripRemovedRequest)
            throws Failure, NoSuchTrip;
}
