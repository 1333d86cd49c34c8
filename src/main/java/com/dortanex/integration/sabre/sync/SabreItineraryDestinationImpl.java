/*
 * Implements the ItineraryDestination operations. createItinerary returns null, and each of the
 * five booking and trip operations returns a new, empty response without reading its request or
 * any field. Three collaborators are injected through setters and kept in fields, and one logger
 * is created for the class. The static createFailure helper packs a reason, retry delay and
 * failure type into the SOAP Failure exception. The private requires helper turns a null argument
 * into an InsufficientInformation fault.
 */
package com.dortanex.integration.sabre.sync;

import com.dortanex.integration.sabre.proxy.SabreProxy;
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
import com.dortanex.itinerary.sync.service.FailureType;
import com.dortanex.itinerary.sync.service.soap.Failure;
import com.dortanex.itinerary.sync.service.soap.InsufficientInformation;
import com.dortanex.itinerary.sync.service.soap.ItineraryDestination;
import com.dortanex.itinerary.sync.service.soap.NoSuchBooking;
import com.dortanex.itinerary.sync.service.soap.NoSuchTrip;
import com.dortanex.supplier.gds.remarks.RemarkProducer;
import com.dortanex.transIT.tools.util.SchemaDateTimeUtility;
import com.dortanex.transit._2008a.suppliers.credentialssoap.CredentialsManager;

import java.util.logging.Logger;

import javax.jws.WebParam;

public class SabreItineraryDestinationImpl implements ItineraryDestination {
    @Override
    public CreateItineraryResponse createItinerary(CreateItineraryRequest createItineraryRequest) throws Failure,
                                                                                                         InsufficientInformation {
        return null;
    }

    // Throws InsufficientInformation when the given object is missing.
    private void requires(Object sabreProxy, String message) throws InsufficientInformation {
        // The thrown fault has fixed text and a new, empty detail object, and nothing from the
        // argument goes into it.
        if (null == sabreProxy) {
            throw new InsufficientInformation("Sabre proxy is required", new com.dortanex.itinerary.sync.service.InsufficientInformation());
        }
    }

    public CreateBookingResponse createBooking(
                                               @WebParam(name =
                                                         "createBookingRequest",
                                                         targetNamespace =
                                                         "http://dortanex.com/itinerary/sync",
                                                         partName =
                                                         "createBookingRequest") CreateBookingRequest createBookingRequest) throws Failure,
                                                                                                                                   NoSuchTrip {
        return new CreateBookingResponse();
    }

    /**
     * Returns an empty UpdateBookingResponse whatever the request holds, a null request included,
     * since the parameter is never read.
     */
    public UpdateBookingResponse updateBooking(
                                               @WebParam(name =
                                                         "updateBookingRequest",
                                                         targetNamespace =
                                                         "http://dortanex.com/itinerary/sync",
                                                         partName =
                                                         "updateBookingRequest") UpdateBookingRequest updateBookingRequest) throws Failure,
                                                                                                                                   NoSuchBooking,
                                                                                                                                   NoSuchTrip {
        return new UpdateBookingResponse();
    }

    /**
     * A removal gets an empty response even for a booking that does not exist. NoSuchBooking and
     * NoSuchTrip are declared but not raised here.
     */
    public RemoveBookingResponse removeBooking(
                                               @WebParam(name =
                                                         "removeBookingRequest",
                                                         targetNamespace =
                                                         "http://dortanex.com/itinerary/sync",
                                                         partName =
                                                         "removeBookingRequest") RemoveBookingRequest removeBookingRequest) throws Failure,
                                                                                                                                   NoSuchBooking,
                                                                                                                                   NoSuchTrip {
        return new RemoveBookingResponse();
    }
    /**
     * Finalising a trip changes nothing here and yields an empty TripFinalisedResponse.
     */
    public TripFinalisedResponse tripFinalised(
                                               @WebParam(name =
                                                         "tripFinalisedRequest",
                                                         targetNamespace =
                                                         "http://dortanex.com/itinerary/sync",
                                                         partName =
                                                         "tripFinalisedRequest") TripFinalisedRequest tripFinalisedRequest) throws Failure,
                                                                                                                                   NoSuchTrip {
        return new TripFinalisedResponse();
    }

    /**
     * Removing a trip likewise changes nothing and returns an empty TripRemovedResponse, with no
     * check that the trip exists.
     */
    public TripRemovedResponse tripRemoved(
                                           @WebParam(name =
                                                     "tripRemovedRequest",
                                                     targetNamespace =
                                                     "http://dortanex.com/itinerary/sync",
                                                     partName =
                                                     "tripRemovedRequest") TripRemovedRequest tripRemovedRequest) throws Failure,
                                                                                                                         NoSuchTrip {
        return new TripRemovedResponse();
    }

    public SabreItineraryDestinationImpl() {
    }

    /**
     * These fields are filled only through the setters below and stay null until then.
     */
    private CredentialsManager credentialsManager;
    private SabreProxy sabreProxy;
    private RemarkProducer remarkProducer;

    /**
     * One logger, named after the class, serves all instances.
     */
    private static final Logger logger =
            Logger.getLogger(SabreItineraryDestinationImpl.class.getName());

    /**
     * These setters do no null check, and a later call replaces the earlier value.
     */
    public void setCredentialsManager(CredentialsManager credentialsManager) {
        this.credentialsManager = credentialsManager;
    }

    public void setSabreProxy(SabreProxy sabreProxy) {
        this.sabreProxy = sabreProxy;
    }

    public void setRemarkProducer(RemarkProducer remarkProducer) {
        this.remarkProducer = remarkProducer;
    }

    /**
     * Builds the detail object first, then the exception that carries it. The same reason text
     * becomes both the exception message and the detail's reason for failure. The retry delay goes
     * unchanged to SchemaDateTimeUtility.newDuration, so it must be in whatever form that method
     * accepts. The method is static, so callers need no instance.
     */
    public static Failure createFailure(String reason,
                                        String retryDelay,
                                        FailureType failureType) {
        com.dortanex.itinerary.sync.service.Failure failure =
            new com.dortanex.itinerary.sync.service.Failure();
        failure.setReasonForFailure(reason);
        failure.setSuggestedRetryAfter(SchemaDateTimeUtility.newDuration(retryDelay));
        failure.setType(failureType);
        return new Failure(reason,
                           failure);
    }
}
