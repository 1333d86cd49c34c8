package com.dortanex.integration.sabre;

import static com.dortanex.integration.sabre.SabreFixture.SABRE;
import static com.dortanex.integration.sabre.SabreFixture.host;
import static com.dortanex.integration.sabre.SabreFixture.nextMonth;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dortanex.integration.sabre.mapping.TravelItineraryMapper;
import com.dortanex.integration.sabre.proxy.impl.SabreProxyImpl;
import com.dortanex.transit._2008a.booking.BookingConfirmation;
import com.dortanex.transit._2008a.cancellation.CancellationConfirmation;
import com.dortanex.transit._2008a.cancellation.CancellationException;
import com.dortanex.transit._2008a.cancellation.CancellationInstruction;
import com.dortanex.transit._2008a.cancellation.CancellationResult;
import com.dortanex.transit._2008a.persistence.RetrieveBookingConfirmationRequest;
import com.dortanex.transit._2008a.persistence.RetrieveBookingConfirmationResponse;
import com.dortanex.transit._2008a.suppliers.SupplierCancellationRequest;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.HostExample;
import standin.InMemoryPersistence;

class CancelTest {

    @Test
    void cancellingABookedFlightCancelsItsPnrSegments() throws Exception {
        HostExample host = host("7TZA");
        String quote = host.quote("JNB", "CPT", nextMonth("16:00"), "business").getQuoteResponse().getQuote().get(0).getUri();
        BookingConfirmation booking = (BookingConfirmation) host.book(quote, "MR", "JOHN", "SMITH", null, null)
                .getBookingResult().get(0);
        SabreProxyImpl sabre = new SabreProxyImpl(SABRE.getAddress() + "/websvc");
        String pnr = booking.getSupplierReference();
        // After booking, the PNR holds a single reservation item, the one flight.
        assertEquals(1, sabre.travelItineraryReadRQ(TravelItineraryMapper.createTravelitineraryReadRQ(pnr))
                .getTravelItinerary().getItineraryInfo().getReservationItems().getItem().size());

        // The first result of cancelling this booking URI is expected to be a confirmation.
        CancellationConfirmation cancelled = (CancellationConfirmation) host.cancel(booking.getUri()).getResult().get(0);

        assertEquals(booking.getUri(), cancelled.getBooking());
        assertEquals(pnr, cancelled.getSupplierReference());
        // Cancelling removes the segments, leaving the PNR with no reservation items.
        assertTrue(sabre.travelItineraryReadRQ(TravelItineraryMapper.createTravelitineraryReadRQ(pnr))
                .getTravelItinerary().getItineraryInfo().getReservationItems().getItem().isEmpty());
        host.stop();
    }

    @Test
    void cancellationReportsBookingsThatAreNotHeldAndPnrsSabreDoesNotHold() throws Exception {
        HostExample host = host("7TZA");
        // A booking URI that the persistence does not know is reported as a result carrying that
        // URI, not thrown.
        CancellationException unknownBooking = (CancellationException) host.cancel("https://www.zendanix.com/booking/unknown")
                .getResult().get(0);
        assertEquals("https://www.zendanix.com/booking/unknown", unknownBooking.getBooking());
        assertEquals("The booking that you wish to cancel could not be found", unknownBooking.getDescription());

        // The confirmation is recorded only in the host's persistence, with a locator that Sabre
        // does not hold, so it gets past the lookup and the failure has to arise on the Sabre
        // side.
        BookingConfirmation elsewhere = new BookingConfirmation();
        elsewhere.setUri("https://www.zendanix.com/booking/elsewhere");
        elsewhere.setSupplierReference("ZZZZZZ");
        host.persistence.record(elsewhere);
        CancellationException unknownPnr = (CancellationException) host.cancel(elsewhere.getUri()).getResult().get(0);
        assertEquals(elsewhere.getUri(), unknownPnr.getBooking());
        assertTrue(unknownPnr.getDescription().contains("PNR Locator error"), unknownPnr.getDescription());
        host.stop();
    }

    @Test
    void aFailedCancelIsReportedForItsOwnBookingAndTheOtherInstructionsGoOn() throws Exception {
        HostExample host = host("7TZA");
        String[] bookings = new String[2];
        // Two real bookings on the same route and at the same hour.
        for (int i = 0; i < 2; i++) {
            String quote = host.quote("JNB", "CPT", nextMonth("17:00"), "economy").getQuoteResponse().getQuote().get(0).getUri();
            bookings[i] = ((BookingConfirmation) host.book(quote, "MR", "JOHN", "SMITH", null, null).getBookingResult().get(0)).getUri();
        }
        BookingConfirmation elsewhere = new BookingConfirmation();
        elsewhere.setUri("https://www.zendanix.com/booking/elsewhere");
        elsewhere.setSupplierReference("ZZZZZZ");
        host.persistence.record(elsewhere);
        SupplierCancellationRequest request = new SupplierCancellationRequest();
        // The unknown PNR sits between the two real bookings, so the test shows that one failure
        // does not stop the later instructions.
        for (String booking : new String[] {bookings[0], elsewhere.getUri(), bookings[1]}) {
            CancellationInstruction instruction = new CancellationInstruction();
            instruction.setBooking(booking);
            request.getCancellationInstruction().add(instruction);
        }

        List<CancellationResult> results = host.supplier.cancel(request).getResult();

        // Results come back one per instruction, in instruction order.
        assertEquals(3, results.size());
        assertEquals(bookings[0], ((CancellationConfirmation) results.get(0)).getBooking());
        assertEquals(elsewhere.getUri(), ((CancellationException) results.get(1)).getBooking());
        assertEquals(bookings[1], ((CancellationConfirmation) results.get(2)).getBooking());
        // Cancelling the first booking again finds its PNR with no items left, and this is
        // reported rather than repeated.
        CancellationException again = (CancellationException) host.cancel(bookings[0]).getResult().get(0);
        assertEquals(bookings[0], again.getBooking());
        assertTrue(again.getDescription().startsWith("No reservation items for PNR"), again.getDescription());
        host.stop();
    }

    @Test
    void aCancellationThatCannotReachPersistenceIsReportedPerInstruction() throws Exception {
        HostExample host = host("7TZA");
        // A persistence that fails on every booking-confirmation lookup.
        host.supplier.setPersistence(new InMemoryPersistence() {
            @Override
            public RetrieveBookingConfirmationResponse retrieveBookingConfirmation(RetrieveBookingConfirmationRequest request) {
                throw new IllegalStateException("persistence unavailable");
            }
        });

        CancellationException failed = (CancellationException) host.cancel("https://www.zendanix.com/booking/any").getResult().get(0);

        assertEquals("https://www.zendanix.com/booking/any", failed.getBooking());
        // The failure text is the exception's simple class name and its message, joined by a colon
        // and a space.
        assertEquals("IllegalStateException: persistence unavailable", failed.getDescription());
        host.stop();
    }
}
