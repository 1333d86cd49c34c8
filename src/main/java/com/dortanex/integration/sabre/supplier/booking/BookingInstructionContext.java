/*
 * Pairs a booking instruction with a quote so both can be passed on as one value; the constructor
 * stores the two references as given, and only the two getters expose them.
 */
package com.dortanex.integration.sabre.supplier.booking;

import com.dortanex.transit._2008a.availability.Quote;
import com.dortanex.transit._2008a.booking.BookingInstruction;

public class BookingInstructionContext {
	private BookingInstruction bookingInstruction;
	private Quote quote;

	public BookingInstructionContext(BookingInstruction bookingInstruction,
			Quote quote) {
		this.bookingInstruction = bookingInstruction;
		this.quote = quote;
	}

	public BookingInstruction getBookingInstruction() {
		return bookingInstruction;
	}

	public Quote getQuote() {
		return quote;
	}

}
