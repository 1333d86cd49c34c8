package com.dortanex.integration.sabre;

import static com.dortanex.integration.sabre.SabreFixture.SABRE;
import static com.dortanex.integration.sabre.SabreFixture.host;
import static com.dortanex.integration.sabre.SabreFixture.nextMonth;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dortanex.integration.sabre.mapping.TravelItineraryMapper;
import com.dortanex.integration.sabre.proxy.SabreCredential;
import com.dortanex.integration.sabre.proxy.SabreSession;
import com.dortanex.integration.sabre.proxy.impl.SabreProxyImpl;
import com.dortanex.transit._2008a.booking.BookingConfirmation;
import com.zendanix.services.stl_header.v120.CompletionCodes;
import com.zendanix.webservices.sabrexml._2011._10.IgnoreTransactionRQ;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.xmlsoap.schemas.ws._2002._12.secext.Security;

import standin.HostExample;

class SabreProxyTest {

    static String pnr;

    @BeforeAll
    static void bookAFlight() throws Exception {
        HostExample host = host("7TZA");
        String quote = host.quote("CPT", "JNB", nextMonth("07:00"), "first").getQuoteResponse().getQuote().get(0).getUri();
        pnr = ((BookingConfirmation) host.book(quote, "DR", "ANNA", "JONES", null, null).getBookingResult().get(0))
                .getSupplierReference();
        host.stop();
    }

    @Test
    void aSessionReadsItsPnrIgnoresAndClosesAndOneWithAForeignTokenIsRefused() throws Exception {
        SabreProxyImpl sabre = new SabreProxyImpl(SABRE.getAddress() + "/websvc");
        SabreCredential credential = new SabreCredential();
        credential.setUsername("agent");
        credential.setPassword("secret");
        credential.setPseudoCityCode("7TZA");

        SabreSession session = sabre.newSession(credential, pnr);
        assertEquals(pnr, session.getItineraryRef());
        assertEquals(CompletionCodes.COMPLETE,
                sabre.ignoreTransaction(session, new IgnoreTransactionRQ()).getApplicationResults().getStatus());
        session.close();

        SabreSession foreign = new SabreSession();
        foreign.setCredential(credential);
        foreign.setProxy(sabre);
        foreign.setSecurityToken(new Security());
        foreign.getSecurityToken().setBinarySecurityToken("not-issued-here");
        assertThrows(Exception.class, foreign::close);
    }

    @Test
    void aTokenLessReadOpensItsOwnSessionAndFailsForAnUnknownPnr() {
        SabreProxyImpl sabre = new SabreProxyImpl(SABRE.getAddress() + "/websvc");
        assertEquals(pnr, sabre.travelItineraryReadRQ(TravelItineraryMapper.createTravelitineraryReadRQ(pnr))
                .getTravelItinerary().getItineraryRef().getID());
        RuntimeException unknown = assertThrows(RuntimeException.class,
                () -> sabre.travelItineraryReadRQ(TravelItineraryMapper.createTravelitineraryReadRQ("ZZZZZZ")));
        assertEquals("Failed to read PNR ZZZZZZ", unknown.getMessage());
    }
}
