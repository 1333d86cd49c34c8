/*
 * Cancels bookings with Sabre. The work is driven by the supplier cancellation request inside a
 * SabreCancellationRequest. cancel first loads a booking confirmation for each distinct booking
 * URI through the request's persistence service. Then, for each instruction, it takes that
 * confirmation's supplier reference as the PNR and sends a cancel for it. Each instruction yields
 * either a confirmation result or a CancellationException result. If any booking lookup fails with
 * BookingConfirmationNotFound, no cancel is sent and the response carries a single exception
 * result for that booking.
 */
package com.dortanex.integration.sabre.supplier.cancellation;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zendanix.services.res.tir.v3_8.TravelItineraryReadRQ;
import com.dortanex.integration.sabre.proxy.impl.SabreProxyImpl;
import com.dortanex.integration.sabre.supplier.cancellation.util.RequestBuilder;
import com.dortanex.integration.sabre.supplier.cancellation.util.ResponseBuilder;
import com.dortanex.transit._2008a.booking.BookingConfirmation;
import com.dortanex.transit._2008a.cancellation.CancellationException;
import com.dortanex.transit._2008a.cancellation.CancellationInstruction;
import com.dortanex.transit._2008a.cancellation.CancellationResult;
import com.dortanex.transit._2008a.persistence.RetrieveBookingConfirmationRequest;
import com.dortanex.transit._2008a.persistence.RetrieveBookingConfirmationResponse;
import com.dortanex.transit._2008a.persistencesoap.BookingConfirmationNotFound;
import com.dortanex.transit._2008a.persistencesoap.Persistence;
import com.dortanex.transit._2008a.suppliers.SupplierCancellationResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;


/**
 * Main controller for the processing of cancellation requests.
 */
public class CancellationController {
	private static final Logger logger = Logger.getLogger(CancellationController.class.getName()); 
	
	
	/**
	 * For each instruction, loads its booking, sends a Sabre cancel for the booking's PNR and
	 * reports a confirmation, or a CancellationException when the cancel fails.
	 */
	public SupplierCancellationResponse cancel(SabreCancellationRequest request) throws Exception {
		
		
		SupplierCancellationResponse response = new SupplierCancellationResponse();
		
		// Results are gathered here and copied into the response only after every instruction is
		// handled, so the not-found path returns nothing but its own exception.
		List<CancellationResult> cancellationResults = new ArrayList<CancellationResult>();
		
		try {
			logger.log(Level.FINER, "Retrieving all booking information for cancellation request");
			List<CancellationInstruction> cancellationInstructions = 
					request.getSupplierCancellationRequest().getCancellationInstruction();
			
			// All lookups finish before any Sabre call, so one missing booking stops the whole
			// request before anything is cancelled.
			Map<String,BookingConfirmation> bookingConfirmations = 
					retrieveBookingConfirmations(cancellationInstructions, request.getPersistence());

			logger.log(Level.FINER, "Setting up sabre cancellation");
			for(CancellationInstruction cancellationInstruction : cancellationInstructions){

				// The map is keyed by booking URI, so two instructions naming the same booking
				// share one confirmation but each still sends its own cancel.
				BookingConfirmation bookingConfirmation = bookingConfirmations.get(cancellationInstruction.getBooking());

				String pnr = bookingConfirmation.getSupplierReference();
				TravelItineraryReadRQ travelItineraryReadRQ = RequestBuilder.createTravelitineraryReadRQ(pnr);
				
				// A new proxy is built for every instruction, always against the same fixed host.
				SabreProxyImpl sabre =  new SabreProxyImpl("webservices.zendanix.com");
				
				try{
					// Every exception from this call is caught per instruction, so one failing PNR
					// does not stop the rest.
					sabre.otaCancelRQ(travelItineraryReadRQ);
					cancellationResults.add(ResponseBuilder.buildCancellationConfirmation(cancellationInstruction, pnr));

				}catch(Exception e){

					//if PNR Not Found
					if(e.getMessage() != null && e.getMessage().contains("PNR Locator error")){

						// This branch handles messages containing "PNR Locator error". The result
						// is keyed by the confirmation's URI and carries the Sabre message
						// unchanged.
						CancellationException cancellationException = new CancellationException();
						cancellationException.setBooking(bookingConfirmation.getUri());
						cancellationException.setDescription(e.getMessage());

						cancellationResults.add(cancellationException);

					}else{

						CancellationException cancellationException = new CancellationException();
						cancellationException.setBooking(bookingConfirmation.getUri());
						// The description is whatever getMessage returns, which can be null for
						// exceptions without a message.
						cancellationException.setDescription(e.getMessage());
						cancellationResults.add(cancellationException);
					}
					
				}
			}
			logger.log(Level.FINER, "Collecting results");


			// Results keep the order of the instructions, for example [confirmation A, exception
			// B] for instructions A then B.
			for (CancellationResult cancelResult : cancellationResults) {
				response.getResult().add(cancelResult);
			}

		} catch (BookingConfirmationNotFound e) {
			// The fault info names the booking that could not be found, so the caller learns which
			// URI failed.
			CancellationException cancellationException = new CancellationException();
			cancellationException.setBooking(e.getFaultInfo().getBooking());
			cancellationException.setDescription("The booking that you wish to cancel could not be found");
			response.getResult().add(cancellationException);
		}
		return response;
	}
	/**
	 * Builds a set of the distinct booking URIs and makes one persistence call per URI. For
	 * instructions A, B, A it makes two calls and returns a two-entry map. The first lookup that
	 * throws BookingConfirmationNotFound ends the method, and that exception passes straight to
	 * cancel.
	 */
	private Map<String,BookingConfirmation> retrieveBookingConfirmations(
			Collection<CancellationInstruction> cancellationInstructions, 
			Persistence persistence) throws BookingConfirmationNotFound {

		// Create a set of booking URIs to be retrieved from persistence
		Set<String> bookingURIs = new HashSet<String>();
		for(CancellationInstruction cancellationInstruction : cancellationInstructions){
			bookingURIs.add(cancellationInstruction.getBooking());
		}

		// Perform the retrieval
		Map<String, BookingConfirmation> bookingConfirmationMap = 
				new HashMap<String, BookingConfirmation>();

		for(String bookingURI : bookingURIs){
			RetrieveBookingConfirmationRequest bookingConfirmationRequest = 
					new RetrieveBookingConfirmationRequest();
			bookingConfirmationRequest.setBooking(bookingURI);
			logger.log(Level.FINER, "Retrieveing booking from persistence: " + bookingURI);
			RetrieveBookingConfirmationResponse bookingConfirmationResponse = persistence.retrieveBookingConfirmation(bookingConfirmationRequest);
			
			BookingConfirmation bookingConfirmation = bookingConfirmationResponse.getBookingConfirmation();
			bookingConfirmationMap.put(bookingURI, bookingConfirmation);
		}
		
		// Writes the whole map as JSON to standard output. A serialization error only prints a
		// stack trace and does not change what is returned.
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			System.out.println("bookingConfirmationMap: " + objectMapper.writeValueAsString(bookingConfirmationMap));
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}


		return bookingConfirmationMap;

	}
}
