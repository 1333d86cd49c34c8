// Stand-in for the travel platform's persistence service (the platform is not available here): it
// keeps in memory the quotes, bookings and invoices the supplier returned and answers the
// supplier's retrieve calls from them.
package standin;

import com.dortanex.transit._2008a.availability.Quote;
import com.dortanex.transit._2008a.booking.BookingConfirmation;
import com.dortanex.transit._2008a.booking.Invoice;
import com.dortanex.transit._2008a.persistence.RetreiveQuotesRequest;
import com.dortanex.transit._2008a.persistence.RetreiveQuotesResponse;
import com.dortanex.transit._2008a.persistence.RetrieveBookingConfirmationForInvoiceRequest;
import com.dortanex.transit._2008a.persistence.RetrieveBookingConfirmationForInvoiceResponse;
import com.dortanex.transit._2008a.persistence.RetrieveBookingConfirmationRequest;
import com.dortanex.transit._2008a.persistence.RetrieveBookingConfirmationResponse;
import com.dortanex.transit._2008a.persistence.RetrieveInvoicesRequest;
import com.dortanex.transit._2008a.persistence.RetrieveInvoicesResponse;
import com.dortanex.transit._2008a.persistencesoap.BookingConfirmationNotFound;
import com.dortanex.transit._2008a.persistencesoap.NoBookingConfirmationForInvoice;
import com.dortanex.transit._2008a.persistencesoap.NoSuchInvoice;
import com.dortanex.transit._2008a.persistencesoap.Persistence;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InMemoryPersistence implements Persistence {

    final Map<String, Quote> quotes = new ConcurrentHashMap<String, Quote>();
    final Map<String, BookingConfirmation> bookings = new ConcurrentHashMap<String, BookingConfirmation>();

    /**
     * Keeps a booking and, through it, its invoice.
     */
    public void record(BookingConfirmation booking) {
        bookings.put(booking.getUri(), booking);
    }

    public RetreiveQuotesResponse retrieveQuotes(RetreiveQuotesRequest request) {
        RetreiveQuotesResponse response = new RetreiveQuotesResponse();
        for (String uri : request.getId()) {
            if (quotes.containsKey(uri)) {
                response.getQuote().add(quotes.get(uri));
            }
        }
        return response;
    }

    public RetrieveInvoicesResponse retrieveInvoices(RetrieveInvoicesRequest request) throws NoSuchInvoice {
        RetrieveInvoicesResponse response = new RetrieveInvoicesResponse();
        for (String uri : request.getInvoice()) {
            response.getInvoice().add(bookingFor(uri).getInvoice());
        }
        return response;
    }

    public RetrieveBookingConfirmationResponse retrieveBookingConfirmation(RetrieveBookingConfirmationRequest request)
            throws BookingConfirmationNotFound {
        BookingConfirmation booking = bookings.get(request.getBooking());
        if (booking == null) {
            com.dortanex.transit._2008a.persistence.BookingConfirmationNotFound fault = new com.dortanex.transit._2008a.persistence.BookingConfirmationNotFound();
            fault.setBooking(request.getBooking());
            throw new BookingConfirmationNotFound("No booking " + request.getBooking(), fault);
        }
        RetrieveBookingConfirmationResponse response = new RetrieveBookingConfirmationResponse();
        response.setBookingConfirmation(booking);
        return response;
    }

    public RetrieveBookingConfirmationForInvoiceResponse retrieveBookingConfirmationForInvoice(
            RetrieveBookingConfirmationForInvoiceRequest request) throws NoBookingConfirmationForInvoice, NoSuchInvoice {
        RetrieveBookingConfirmationForInvoiceResponse response = new RetrieveBookingConfirmationForInvoiceResponse();
        response.setBookingConfirmation(bookingFor(request.getInvoice()));
        return response;
    }

    private BookingConfirmation bookingFor(String invoiceUri) throws NoSuchInvoice {
        for (BookingConfirmation booking : bookings.values()) {
            if (booking.getInvoice() != null && invoiceUri.equals(booking.getInvoice().getUri())) {
                return booking;
            }
        }
        com.dortanex.transit._2008a.persistence.NoSuchInvoice fault = new com.dortanex.transit._2008a.persistence.NoSuchInvoice();
        fault.setInvoice(invoiceUri);
        throw new NoSuchInvoice("No invoice " + invoiceUri, fault);
    }
}
