/*
 * Wraps the mapping of one Sabre itinerary-read reservation item into a booking result as a
 * Callable, so the work can be submitted to an executor. call hands the item, record locator,
 * instruction, quote and session token to a ResponseBuilder1. Any exception is logged and turned
 * into a BookingException, which is returned as the result rather than thrown.
 */
package com.dortanex.integration.sabre.supplier.booking;

import com.zendanix.services.res.tir.v3_8.TravelItineraryReadRS;
import com.dortanex.integration.sabre.supplier.booking.util.ResponseBuilder1;
import com.dortanex.transit._2008a.availability.Quote;
import com.dortanex.transit._2008a.booking.BookingException;
import com.dortanex.transit._2008a.booking.BookingInstruction;
import com.dortanex.transit._2008a.booking.BookingResult;

import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ProcessBookingInstructionTask1 implements Callable<BookingResult>{

	private TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ReservationItems.Item reservationItem;
	private String pnr;
	private BookingInstruction bookingInstruction;
	private Quote quote;
	
	public ProcessBookingInstructionTask1(TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ReservationItems.Item reservationItem,String pnr, BookingInstruction bookingInstruction,
			Quote quote, String sessionToken){
		this.reservationItem = reservationItem;
		this.pnr = pnr;
		this.bookingInstruction = bookingInstruction;
		this.quote = quote;
		this.sessionToken = sessionToken;
	}

	@Override
	public BookingResult call() throws Exception {
		try {
			// A new builder is made on each call, so tasks running side by side share no builder
			// instance.
			ResponseBuilder1 responseBuilder = new ResponseBuilder1();
			
			return responseBuilder.mapSabreResponseToBookingResult(reservationItem,pnr,bookingInstruction,quote, sessionToken);
		} catch (Exception e) {
			logger.log(
					Level.SEVERE,
					"An error occurred during booking.  " + "Travel arranger is "
							+ bookingInstruction.getTravelArranger() + ". Quote is "
							+ bookingInstruction.getQuote(), e);

			// Returned, not thrown, so a caller collecting task results sees the failure as an
			// ordinary result that carries the instruction's quote, the exception's class name and
			// message, and the travel arranger.
			BookingException bex = new BookingException();
			bex.getBookedQuote().add(bookingInstruction.getQuote());
			bex.setDescription(e.getClass().getSimpleName() + ": "
					+ e.getMessage());
			bex.setTravelArranger(bookingInstruction.getTravelArranger());
			return bex;
		}
	}

	private static final Logger logger = Logger
			.getLogger(ProcessBookingInstructionTask1.class.getName());
	private String sessionToken;

}
