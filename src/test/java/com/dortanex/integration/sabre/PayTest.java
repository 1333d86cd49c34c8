package com.dortanex.integration.sabre;

import static com.dortanex.integration.sabre.SabreFixture.SABRE;
import static com.dortanex.integration.sabre.SabreFixture.host;
import static com.dortanex.integration.sabre.SabreFixture.nextMonth;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dortanex.integration.sabre.mapping.TravelItineraryMapper;
import com.dortanex.integration.sabre.proxy.impl.SabreProxyImpl;
import com.dortanex.transit._2008a.booking.BookingConfirmation;
import com.dortanex.transit._2008a.corporate.Order;
import com.dortanex.transit._2008a.payment.PaymentMechanism;
import com.dortanex.transit._2008a.settlement.PaymentException;
import com.dortanex.transit._2008a.settlement.PaymentGroup;
import com.dortanex.transit._2008a.settlement.PaymentInstruction;
import com.dortanex.transit._2008a.settlement.PaymentResult;
import com.dortanex.transit._2008a.settlement.Receipt;
import com.dortanex.transit._2008a.suppliers.SupplierPaymentRequest;
import com.sun.net.httpserver.HttpServer;
import com.zendanix.services.res.tir.v3_8.TravelItineraryReadRS;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.Test;

import standin.HostExample;

class PayTest {

    @Test
    void payingABookedInvoiceByCardTicketsThePnr() throws Exception {
        HostExample host = host("7TZA");
        String quote = host.quote("JNB", "CPT", nextMonth("12:00"), "economy").getQuoteResponse().getQuote().get(0).getUri();
        BookingConfirmation booking = (BookingConfirmation) host.book(quote, "MR", "JOHN", "SMITH", null, null)
                .getBookingResult().get(0);

        List<PaymentResult> results = host.pay(booking.getInvoice().getUri(),
                HostExample.card("4111111111111111", "2030-12", "JOHN SMITH")).getPaymentResults();

        // The receipt echoes the invoice and its total; the ticket number is the confirmation
        // number of the first participant on the first confirmed service.
        Receipt receipt = (Receipt) results.get(0);
        assertEquals(booking.getInvoice().getUri(), receipt.getInvoice());
        assertEquals(booking.getInvoice().getTotal().getCost(), receipt.getAmount());
        String ticket = receipt.getConfirmedService().get(0).getParticipantConfirmation().get(0).getConfirmationNumber();
        // Ticket numbers are thirteen digits.
        assertTrue(ticket.matches("\\d{13}"), ticket);
        TravelItineraryReadRS pnr = new SabreProxyImpl(SABRE.getAddress() + "/websvc")
                .travelItineraryReadRQ(TravelItineraryMapper.createTravelitineraryReadRQ(booking.getSupplierReference()));
        // The PNR's first ticketing entry has to contain that number, which shows that Sabre
        // issued it.
        assertTrue(pnr.getTravelItinerary().getItineraryInfo().getTicketing().get(0).getETicketNumber().contains(ticket));
        host.stop();
    }

    @Test
    void paymentRefusesOtherMechanismsAndInvoicesThatAreNotHeld() throws Exception {
        HostExample host = host("7TZA");
        String quote = host.quote("JNB", "PLZ", nextMonth("12:00"), "economy").getQuoteResponse().getQuote().get(0).getUri();
        BookingConfirmation booking = (BookingConfirmation) host.book(quote, "MS", "JANE", "DOE", null, null)
                .getBookingResult().get(0);

        // An anonymous PaymentMechanism is not a card, so the payment is refused as a result that
        // names the invoice.
        PaymentException refused = (PaymentException) host.pay(booking.getInvoice().getUri(), new PaymentMechanism() {
        }).getPaymentResults().get(0);
        assertEquals(booking.getInvoice().getUri(), refused.getInvoice());
        assertEquals("Unsupported payment type (accepts credit cards only)", refused.getDescription());

        // An unknown invoice makes the host throw instead of reporting a result, and the message
        // names the URI.
        RuntimeException missing = assertThrows(RuntimeException.class, () -> host.pay("https://www.zendanix.com/invoice/unknown",
                HostExample.card("4111111111111111", "2030-12", "JANE DOE")));
        assertEquals("Missing invoice: https://www.zendanix.com/invoice/unknown", missing.getMessage());
        host.stop();
    }

    @Test
    void eachPaymentGroupIsTicketedWithItsOwnCardAndTheBookedAirline() throws Exception {
        HostExample host = host("7TZA");
        // Two bookings to different destinations, paid in one request with one group each.
        BookingConfirmation first = book(host, "CPT");
        BookingConfirmation second = book(host, "DUR");
        SupplierPaymentRequest request = new SupplierPaymentRequest();
        request.getPaymentGroup().add(group(first, HostExample.card("4111111111111111", "2030-12", "JOHN SMITH")));
        request.getPaymentGroup().add(group(second, HostExample.card("5555555555554444", "2031-06", "JOHN SMITH")));

        // This relay forwards every request unchanged and only records it.
        try (Relay relay = new Relay((rq, sabre) -> sabre.call())) {
            List<PaymentResult> results = host.supplier.pay(request).getPaymentResults();

            // Receipts come back in group order.
            assertEquals(second.getInvoice().getUri(), ((Receipt) results.get(1)).getInvoice());
            // There is one AirTicketRQ per group, sent in group order, and each carries its own
            // group's card number.
            List<String> tickets = relay.sent("AirTicketRQ");
            assertEquals(2, tickets.size());
            assertTrue(tickets.get(0).contains("Number=\"4111111111111111\""), tickets.get(0));
            assertTrue(tickets.get(1).contains("Number=\"5555555555554444\""), tickets.get(1));
            // The booked airline's identifier has to appear as the Code of an Airline element,
            // with or without a namespace prefix.
            String airline = first.getService().get(0).getServiceProvider().getIndustryIdentifier().get(0).getIdentifier();
            assertTrue(tickets.get(0).matches("(?s).*<(\\w+:)?Airline Code=\"" + airline + "\"/>.*"), tickets.get(0));
        }
        host.stop();
    }

    @Test
    void ticketFailuresAreReportedForWhatHappenedAndTheSessionIsClosedOnceAtTheEnd() throws Exception {
        HostExample host = host("7TZA");
        BookingConfirmation updated = book(host, "CPT");
        try (Relay relay = new Relay((rq, sabre) -> rq.contains("AirTicketRQ") ? PNR_UPDATED : sabre.call())) {
            PaymentException retry = (PaymentException) host.pay(updated.getInvoice().getUri(),
                    HostExample.card("4111111111111111", "2030-12", "JOHN SMITH")).getPaymentResults().get(0);

            // The ticketing failure becomes a PaymentException that asks the user to try again.
            assertTrue(retry.getDescription().startsWith("Your booking was updated while the payment was processed, please try again"),
                    retry.getDescription());
            // No EndTransactionRQ follows the failed ticket, and the session is closed exactly
            // once, as the very last request.
            assertEquals(0, relay.sent("EndTransactionRQ").size());
            assertEquals(1, relay.sent("SessionCloseRQ").size());
            assertTrue(relay.sent("SessionCloseRQ").get(0).equals(relay.requests.get(relay.requests.size() - 1)));
            // The PNR carries no ticket.
            assertTrue(ticketing(updated).isEmpty());
        }

        BookingConfirmation unreadable = book(host, "PLZ");
        // Replies are forwarded, but every ETicketNumber starting with TE is rewritten to start
        // with TK, so the ticket is issued at Sabre while the reply the proxy sees differs.
        try (Relay relay = new Relay((rq, sabre) -> sabre.call().replace("ETicketNumber=\"TE ", "ETicketNumber=\"TK "))) {
            PaymentException issued = (PaymentException) host.pay(unreadable.getInvoice().getUri(),
                    HostExample.card("4111111111111111", "2030-12", "JOHN SMITH")).getPaymentResults().get(0);

            // Because the ticket exists, the failure warns the user not to retry the payment.
            assertTrue(issued.getDescription().startsWith("PLEASE DO NOT RETRY THIS PAYMENT. Your ticket has been issued"),
                    issued.getDescription());
            // The session is again closed once and last, and the itinerary holds the one issued
            // ticket.
            assertEquals(1, relay.sent("SessionCloseRQ").size());
            assertTrue(relay.sent("SessionCloseRQ").get(0).equals(relay.requests.get(relay.requests.size() - 1)));
            assertEquals(1, ticketing(unreadable).size());
        }
        host.stop();
    }

    /** Sabre's answer to a ticket request for a PNR that changed since it was read. */
    private static final String PNR_UPDATED = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
            + "<AirTicketRS xmlns=\"http://webservices.zendanix.com/sabreXML/2011/10\"><ApplicationResults xmlns=\"http://services.zendanix.com/STL/v01\" status=\"NotProcessed\">"
            + "<Error><SystemSpecificResults><Message>PNR HAS BEEN UPDATED - IGN AND RETRY</Message></SystemSpecificResults></Error>"
            + "</ApplicationResults></AirTicketRS></soap:Body></soap:Envelope>";

    /**
     * Books the first economy quote from JNB to the given destination, leaving at 12:00 on the
     * date nextMonth gives, for one fixed traveller.
     */
    private static BookingConfirmation book(HostExample host, String to) throws Exception {
        String quote = host.quote("JNB", to, nextMonth("12:00"), "economy").getQuoteResponse().getQuote().get(0).getUri();
        return (BookingConfirmation) host.book(quote, "MR", "JOHN", "SMITH", null, null).getBookingResult().get(0);
    }

    /**
     * One group that pays one booking's full invoice total with the given mechanism, with the
     * host's company on the order.
     */
    private static PaymentGroup group(BookingConfirmation booking, PaymentMechanism mechanism) {
        PaymentInstruction instruction = new PaymentInstruction();
        instruction.setInvoice(booking.getInvoice().getUri());
        instruction.setAmount(booking.getInvoice().getTotal().getCost());
        instruction.setOrder(new Order());
        instruction.getOrder().setCompany(HostExample.COMPANY);
        PaymentGroup group = new PaymentGroup();
        group.setPaymentMechanism(mechanism);
        group.getPaymentInstruction().add(instruction);
        return group;
    }

    /**
     * Reads the booking's PNR through its own SabreProxyImpl and returns its ticketing entries.
     */
    private static List<TravelItineraryReadRS.TravelItinerary.ItineraryInfo.Ticketing> ticketing(BookingConfirmation booking) throws Exception {
        return new SabreProxyImpl(SABRE.getAddress() + "/websvc").travelItineraryReadRQ(TravelItineraryMapper
                .createTravelitineraryReadRQ(booking.getSupplierReference())).getTravelItinerary().getItineraryInfo().getTicketing();
    }

    /**
     * Stands between the proxy classes and the Sabre stand-in while open (the sabre.address setting
     * points at it), keeping each request; the answer forwards a request or replies in its place.
     */
    private static final class Relay implements AutoCloseable {

        interface Answer {
            String to(String request, Callable<String> sabre) throws Exception;
        }

        /**
         * Synchronized because the server's handler adds to it on its own thread while the test
         * thread reads it.
         */
        final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
        private final String sabreAddress = System.getProperty("sabre.address");
        /**
         * Port 0 takes any free port on the loopback interface, and a backlog of 0 uses the system
         * default.
         */
        private final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);

        Relay(Answer answer) throws Exception {
            server.createContext("/", exchange -> {
                // Every request is recorded before the answer runs, so sent also sees requests
                // whose reply the answer replaces.
                String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                requests.add(request);
                byte[] reply;
                try {
                    reply = answer.to(request, () -> forward(exchange.getRequestURI().getPath(), request)).getBytes(StandardCharsets.UTF_8);
                } catch (Exception e) {
                    // Any failure, in the answer or in the forward, is answered with an empty body
                    // and status 200.
                    reply = new byte[0];
                }
                exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
                // With HttpServer, a length of 0 means a chunked body, and the empty reply is sent
                // that way too.
                exchange.sendResponseHeaders(200, reply.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply);
                }
            });
            server.start();
            // Classes that read sabre.address on each call, as CreditVerification does, now reach
            // the relay; the value has no trailing slash because such callers add one.
            System.setProperty("sabre.address", "http://127.0.0.1:" + server.getAddress().getPort());
        }

        private String forward(String path, String request) throws Exception {
            HttpURLConnection connection = (HttpURLConnection) new URL(sabreAddress + path).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml");
            connection.getOutputStream().write(request.getBytes(StandardCharsets.UTF_8));
            return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        }

        /** The requests whose body is the named message, in the order sent. */
        List<String> sent(String message) {
            List<String> sent = new ArrayList<String>();
            for (String request : requests) {
                // Matches an opening tag of that name, with or without a prefix, followed by a
                // space, > or /, so AirTicketRQ does not match a longer name that begins with it.
                if (request.matches("(?s).*<(\\w+:)?" + message + "[ >/].*")) {
                    sent.add(request);
                }
            }
            return sent;
        }

        @Override
        public void close() {
            // Restores the address captured at construction and stops the server at once.
            System.setProperty("sabre.address", sabreAddress);
            server.stop(0);
        }
    }
}
