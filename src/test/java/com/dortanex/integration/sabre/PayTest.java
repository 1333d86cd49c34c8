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
import com.dortanex.transit._2008a.payment.PaymentMechanism;
import com.dortanex.transit._2008a.settlement.PaymentException;
import com.dortanex.transit._2008a.settlement.PaymentResult;
import com.dortanex.transit._2008a.settlement.Receipt;
import com.zendanix.services.res.tir.v3_8.TravelItineraryReadRS;

import java.util.List;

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

        Receipt receipt = (Receipt) results.get(0);
        assertEquals(booking.getInvoice().getUri(), receipt.getInvoice());
        assertEquals(booking.getInvoice().getTotal().getCost(), receipt.getAmount());
        String ticket = receipt.getConfirmedService().get(0).getParticipantConfirmation().get(0).getConfirmationNumber();
        assertTrue(ticket.matches("\\d{13}"), ticket);
        TravelItineraryReadRS pnr = new SabreProxyImpl(SABRE.getAddress() + "/websvc")
                .travelItineraryReadRQ(TravelItineraryMapper.createTravelitineraryReadRQ(booking.getSupplierReference()));
        assertTrue(pnr.getTravelItinerary().getItineraryInfo().getTicketing().get(0).getETicketNumber().contains(ticket));
        host.stop();
    }

    @Test
    void paymentRefusesOtherMechanismsAndInvoicesThatAreNotHeld() throws Exception {
        HostExample host = host("7TZA");
        String quote = host.quote("JNB", "PLZ", nextMonth("12:00"), "economy").getQuoteResponse().getQuote().get(0).getUri();
        BookingConfirmation booking = (BookingConfirmation) host.book(quote, "MS", "JANE", "DOE", null, null)
                .getBookingResult().get(0);

        PaymentException refused = (PaymentException) host.pay(booking.getInvoice().getUri(), new PaymentMechanism() {
        }).getPaymentResults().get(0);
        assertEquals(booking.getInvoice().getUri(), refused.getInvoice());
        assertEquals("Unsupported payment type (accepts credit cards only)", refused.getDescription());

        RuntimeException missing = assertThrows(RuntimeException.class, () -> host.pay("https://www.zendanix.com/invoice/unknown",
                HostExample.card("4111111111111111", "2030-12", "JANE DOE")));
        assertEquals("Missing invoice: https://www.zendanix.com/invoice/unknown", missing.getMessage());
        host.stop();
    }
}
