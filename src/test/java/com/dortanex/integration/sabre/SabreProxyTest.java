/*
 * Tests the Sabre proxy layer in two ways: against the shared SABRE server from SabreFixture, and
 * against short-lived loopback HTTP servers that play back fixed replies. bookAFlight runs once
 * before the tests and books a real flight, so every test can use a live PNR from the static pnr
 * field. The helpers replying and thrown point the sabre.address and sabre.travelproxy.address
 * system properties at a server that answers with one fixed status and body, run one call, then
 * reset both properties to SABRE's address. indenting instead relays each request to SABRE and
 * returns the reply pretty-printed. These properties belong to the whole JVM, so tests running at
 * the same time would see each other's addresses.
 */
package com.dortanex.integration.sabre;

import static com.dortanex.integration.sabre.SabreFixture.SABRE;
import static com.dortanex.integration.sabre.SabreFixture.host;
import static com.dortanex.integration.sabre.SabreFixture.nextMonth;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dortanex.integration.sabre.mapping.DesignatePrinterMapper;
import com.dortanex.integration.sabre.mapping.EndTrasactionMapper;
import com.dortanex.integration.sabre.mapping.TravelItineraryMapper;
import com.dortanex.integration.sabre.proxy.AccessTokenCreate;
import com.dortanex.integration.sabre.proxy.AirAvail;
import com.dortanex.integration.sabre.proxy.AirTicket;
import com.dortanex.integration.sabre.proxy.BargainFinderMax;
import com.dortanex.integration.sabre.proxy.ContextChange;
import com.dortanex.integration.sabre.proxy.CreatePassengerNameRecord;
import com.dortanex.integration.sabre.proxy.DesignatePrinter;
import com.dortanex.integration.sabre.proxy.EndTransaction;
import com.dortanex.integration.sabre.proxy.EnhancedAirBook;
import com.dortanex.integration.sabre.proxy.PassengerDetails;
import com.dortanex.integration.sabre.proxy.SabreCommand;
import com.dortanex.integration.sabre.proxy.SabreCredential;
import com.dortanex.integration.sabre.proxy.SabreError;
import com.dortanex.integration.sabre.proxy.SabreSession;
import com.dortanex.integration.sabre.proxy.Sabre_OTA_Cancel;
import com.dortanex.integration.sabre.proxy.SessionCreate;
import com.dortanex.integration.sabre.proxy.TravelItineraryRead;
import com.dortanex.integration.sabre.proxy.impl.SabreProxyImpl;
import com.dortanex.transit._2008a.booking.BookingConfirmation;
import com.sun.net.httpserver.HttpServer;
import com.zendanix.api.sacs.contract.bargainfindermax.OTAAirLowFareSearchRQ;
import com.zendanix.services.sp.eab.v3_6.EnhancedAirBookRQ;
import com.zendanix.services.sp.pd.v3_3.PassengerDetailsRQ;
import com.zendanix.services.sp.reservation.v1.CreatePassengerNameRecordRQ;
import com.zendanix.services.stl_header.v120.CompletionCodes;
import com.zendanix.webservices.sabrexml._2003._07.SabreCommandLLSRQ;
import com.zendanix.webservices.sabrexml._2011._10.AirTicketRQ;
import com.zendanix.webservices.sabrexml._2011._10.ContextChangeRQ;
import com.zendanix.webservices.sabrexml._2011._10.CreditVerificationRQ;
import com.zendanix.webservices.sabrexml._2011._10.DesignatePrinterRQ;
import com.zendanix.webservices.sabrexml._2011._10.IgnoreTransactionRQ;
import com.zendanix.webservices.sabrexml._2011._10.OTAAirAvailRQ;
import com.zendanix.webservices.sabrexml._2011._10.OTACancelRQ;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.xmlsoap.schemas.ws._2002._12.secext.Security;

import standin.HostExample;


class SabreProxyTest {

    /**
     * Supplier reference of the booking made in bookAFlight. Tests only read it; none assign it.
     */
    static String pnr;

    @BeforeAll
    static void bookAFlight() throws Exception {
        // Quotes CPT to JNB in first class a month ahead, books the first quote for one passenger
        // and keeps the supplier reference as pnr.
        HostExample host = host("7TZA");
        // get(0) expects at least one quote; an empty answer fails here with
        // IndexOutOfBoundsException, before any test runs.
        String quote = host.quote("CPT", "JNB", nextMonth("07:00"), "first").getQuoteResponse().getQuote().get(0).getUri();
        // The cast expects the first booking result to be a BookingConfirmation; any other result
        // type fails with ClassCastException.
        pnr = ((BookingConfirmation) host.book(quote, "DR", "ANNA", "JONES", null, null).getBookingResult().get(0))
                .getSupplierReference();
        // The host only makes the booking. The tests below reach SABRE through SabreProxyImpl or
        // the static proxy classes.
        host.stop();
    }

    /**
     * A session opened for the PNR reports it as its itinerary ref, and ignoreTransaction
     * completes before close. A session carrying a token SABRE never issued must throw on close.
     */
    @Test
    void aSessionReadsItsPnrIgnoresAndClosesAndOneWithAForeignTokenIsRefused() throws Exception {
        // Every SabreProxyImpl in these tests targets the /websvc path on SABRE's address.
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

        // The session is built by hand with setters instead of newSession, so SABRE never issued
        // its token.
        SabreSession foreign = new SabreSession();
        foreign.setCredential(credential);
        foreign.setProxy(sabre);
        foreign.setSecurityToken(new Security());
        foreign.getSecurityToken().setBinarySecurityToken("not-issued-here");
        assertThrows(Exception.class, foreign::close);
    }

    /**
     * Without a session token, the proxy opens its own session for the read. An unknown locator
     * surfaces as a RuntimeException with a fixed message.
     */
    @Test
    void aTokenLessReadOpensItsOwnSessionAndFailsForAnUnknownPnr() {
        SabreProxyImpl sabre = new SabreProxyImpl(SABRE.getAddress() + "/websvc");
        assertEquals(pnr, sabre.travelItineraryReadRQ(TravelItineraryMapper.createTravelitineraryReadRQ(pnr))
                .getTravelItinerary().getItineraryRef().getID());
        RuntimeException unknown = assertThrows(RuntimeException.class,
                () -> sabre.travelItineraryReadRQ(TravelItineraryMapper.createTravelitineraryReadRQ("ZZZZZZ")));
        assertEquals("Failed to read PNR ZZZZZZ", unknown.getMessage());
    }

    /**
     * Each call here is answered by replying with status 200 and a pretty-printed envelope, so
     * whitespace text nodes surround every body element. Each assertion shows the value was still
     * parsed out.
     */
    @Test
    void indentedRepliesAreReadWhateverWhitespaceSurroundsTheirElements() throws Exception {
        assertEquals("NO FARES", replying(200, indented(
                "<r:OTA_AirLowFareSearchRS xmlns:r=\"http://zendanix.com/api/sacs/contract/bargainfindermax\">\n"
                + "      <r:Errors>\n        <r:Error>NO FARES</r:Error>\n      </r:Errors>\n    </r:OTA_AirLowFareSearchRS>"),
                () -> BargainFinderMax.bargainFinderMaxRQ(new OTAAirLowFareSearchRQ(), "token")).getErrors().getError().get(0).getValue());
        assertEquals(CompletionCodes.COMPLETE, replying(200, completed("ContextChangeRS"),
                () -> ContextChange.contextChangeRQ(new ContextChangeRQ(), "token")).getApplicationResults().getStatus());
        assertEquals(CompletionCodes.COMPLETE, replying(200, completed("DesignatePrinterRS"),
                () -> DesignatePrinter.designatePrinterRQ(new DesignatePrinterRQ(), "token")).getApplicationResults().getStatus());
        assertEquals(CompletionCodes.COMPLETE, replying(200, completed("AirTicketRS"),
                () -> AirTicket.airTicketRQ(new AirTicketRQ(), "token")).getApplicationResults().getStatus());
        assertNotNull(replying(200, indented("<r:OTA_AirAvailRS xmlns:r=\"http://webservices.zendanix.com/sabreXML/2011/10\"/>"),
                () -> AirAvail.otaAirAvailRQ(new OTAAirAvailRQ(), "token")));
        assertEquals("OK", replying(200, indented("<r:SabreCommandLLSRS xmlns:r=\"http://webservices.zendanix.com/sabreXML/2003/07\">\n"
                + "      <r:Response>OK</r:Response>\n    </r:SabreCommandLLSRS>"),
                () -> SabreCommand.sabreCommandRQ(new SabreCommandLLSRQ(), "token")).getResponse());
        // This reply has an empty Body and carries the token only in the Header's wsse:Security
        // element. The assertion therefore checks that AccessTokenCreate reads the header.
        assertEquals("AT-7TZA-1", replying(200, "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n"
                + "  <soap:Header>\n    <wsse:Security xmlns:wsse=\"http://schemas.xmlsoap.org/ws/2002/12/secext\">\n"
                + "      <wsse:BinarySecurityToken>AT-7TZA-1</wsse:BinarySecurityToken>\n    </wsse:Security>\n  </soap:Header>\n"
                + "  <soap:Body/>\n</soap:Envelope>\n",
                () -> AccessTokenCreate.getAccessTokenSOAPResponse(HostExample.credential(HostExample.CREDENTIAL_URI, "7TZA"))));
    }

    /**
     * Each of the six static proxies is fed four bad outcomes in turn: a SOAP fault with 500, a
     * 200 with an unknown root element, a 200 with an empty Body, and a closed port.
     * Sabre_OTA_Cancel is checked separately below because its failures read differently.
     */
    @Test
    void aFaultAnUnreadableReplyAndAnUnreachableServiceThrowWithTheirCause() throws Exception {
        List<Executable> calls = Arrays.asList(
                () -> BargainFinderMax.bargainFinderMaxRQ(new OTAAirLowFareSearchRQ(), "token"),
                () -> ContextChange.contextChangeRQ(new ContextChangeRQ(), "token"),
                () -> DesignatePrinter.designatePrinterRQ(new DesignatePrinterRQ(), "token"),
                () -> AirTicket.airTicketRQ(new AirTicketRQ(), "token"),
                () -> AirAvail.otaAirAvailRQ(new OTAAirAvailRQ(), "token"),
                () -> SabreCommand.sabreCommandRQ(new SabreCommandLLSRQ(), "token"));
        for (Executable call : calls) {
            // SOAP 1.1 sends a fault with HTTP 500
            Exception fault = thrown(500,
                    indented("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>INVALID TOKEN</faultstring></soap:Fault>"), call);
            // The exact class is compared, so a subclass of SabreError or a wrapper around it
            // fails the test.
            assertEquals(SabreError.class, fault.getClass());
            assertTrue(fault.getMessage().endsWith("due to: INVALID TOKEN"), fault.getMessage());
            assertCause("Unexpected", thrown(200, indented("<x:Unexpected xmlns:x=\"urn:unexpected\"/>"), call));
            // indented("") gives an envelope whose Body holds only whitespace, so there is no
            // element to unmarshal.
            assertCause("extract Document from body", thrown(200, indented(""), call));
            // The body is null here because replying stops the server before the call, so the
            // handler that would read it never runs.
            assertCause("Connection refused", thrown(-1, null, call));
        }
        Executable cancel = () -> Sabre_OTA_Cancel.otaCancelRS(new OTACancelRQ(), "token");
        // Cancel is given the bare element without a SOAP envelope, and still only needs to report
        // "Unexpected".
        assertCause("Unexpected", thrown(200, "<x:Unexpected xmlns:x=\"urn:unexpected\"/>", cancel));
        // An empty 500 reply makes cancel report the HTTP status in its message, where the other
        // proxies raise a SabreError.
        assertCause("HTTP response code: 500", thrown(500, "", cancel));
        assertCause("Connection refused", thrown(-1, null, cancel));
    }

    /**
     * SABRE's open-session count must be the same after a series of token-less calls, including
     * calls that fail. So every session a call opens for itself must be closed on both the success
     * path and the failure path.
     */
    @Test
    void tokenLessCallsCloseTheSessionTheyOpen() throws Exception {
        SabreProxyImpl sabre = new SabreProxyImpl(SABRE.getAddress() + "/websvc");
        int open = SABRE.getOpenSessions();
        assertEquals(pnr, sabre.travelItineraryReadRQ(TravelItineraryMapper.createTravelitineraryReadRQ(pnr))
                .getTravelItinerary().getItineraryRef().getID());
        assertThrows(RuntimeException.class,
                () -> sabre.travelItineraryReadRQ(TravelItineraryMapper.createTravelitineraryReadRQ("ZZZZZZ")));
        assertEquals(CompletionCodes.COMPLETE, sabre.designatePrinterRQ(
                DesignatePrinterMapper.createDesignatePrinterRQHardCopy_9AHH()).getApplicationResults().getStatus());
        assertNotNull(sabre.createPassengerNameRecordRQ(new CreatePassengerNameRecordRQ()).getApplicationResults());
        // otaCancelRQ takes a TravelItineraryReadRQ; for an unknown locator its message names the
        // locator.
        Exception unknown = assertThrows(Exception.class,
                () -> sabre.otaCancelRQ(TravelItineraryMapper.createTravelitineraryReadRQ("ZZZZZZ")));
        assertEquals("PNR Locator error ZZZZZZ", unknown.getMessage());
        assertEquals(open, SABRE.getOpenSessions());
    }

    /**
     * Every reply passes through indenting, so it comes back re-indented by two spaces. Then a
     * session opened from a 5PQR credential must send that pseudo city code in its request.
     */
    @Test
    void indentedRepliesAreReadAndTheCredentialsSessionAsksForItsOwnPcc() throws Exception {
        HttpServer indenting = indenting();
        // The previous address is saved here and put back in finally, so later tests reach SABRE
        // again.
        String sabreAddress = System.getProperty("sabre.address");
        System.setProperty("sabre.address", "http://127.0.0.1:" + indenting.getAddress().getPort());
        try {
            String token = SessionCreate.getBinarySecurityTokenSOAPResponse();
            assertEquals(pnr, TravelItineraryRead.travelItineraryReadRS(TravelItineraryMapper.createTravelitineraryReadRQ(pnr), token)
                    .getTravelItinerary().getItineraryRef().getID());
            assertNotNull(CreatePassengerNameRecord.createPassengerNameRecordRQ(new CreatePassengerNameRecordRQ(), token)
                    .getApplicationResults());
            assertNotNull(EnhancedAirBook.enhancedAirBookRQ(new EnhancedAirBookRQ(), token).getApplicationResults());
            assertNotNull(PassengerDetails.passengerDetailsRQ(new PassengerDetailsRQ(), token));
            assertEquals(CompletionCodes.COMPLETE, EndTransaction.endTransactionRQ(EndTrasactionMapper.createEndTransactionRQ(), token)
                    .getApplicationResults().getStatus());
            // Both endTransactionRQ and endTransactionRequest are checked against the same
            // indented reply.
            assertEquals(CompletionCodes.COMPLETE, EndTransaction.endTransactionRequest(EndTrasactionMapper.createEndTransactionRQ(), token)
                    .getApplicationResults().getStatus());

            String credentials = SessionCreate.getBinarySecurityTokenSOAPResponse(HostExample.credential(HostExample.CREDENTIAL_URI, "5PQR"));
            // lastRequest holds the body of the most recent request the relay received, which is
            // the SessionCreate just sent for 5PQR.
            assertTrue(lastRequest.contains("PseudoCityCode=\"5PQR\""), lastRequest);
            assertEquals(CompletionCodes.COMPLETE, TravelItineraryRead.travelItineraryReadRS(
                    TravelItineraryMapper.createTravelitineraryReadRQ(pnr), credentials).getApplicationResults().getStatus());
        } finally {
            System.setProperty("sabre.address", sabreAddress);
            indenting.stop(0);
        }
    }

    /**
     * First, a 200 reply whose SessionCreateRS has Status NotApproved must raise an error that
     * names that status. Then each listed call, static or through SabreProxyImpl, must turn a 500
     * fault into a SabreError.
     */
    @Test
    void aFaultSentWithStatus500AndARefusedSessionAreSabreErrors() throws Exception {
        assertTrue(thrown(200, "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Header/><soap:Body>"
                + "<SessionCreateRS xmlns=\"http://www.opentravel.org/OTA/2002/11\" Status=\"NotApproved\"/></soap:Body></soap:Envelope>",
                () -> SessionCreate.getBinarySecurityTokenSOAPResponse()).getMessage().contains("NotApproved"));
        // The proxy is built with SABRE's address. Even so, each call below is expected to get the
        // fault from the loopback server that the system properties name at call time.
        SabreProxyImpl sabre = new SabreProxyImpl(SABRE.getAddress() + "/websvc");
        for (Executable call : Arrays.<Executable>asList(
                () -> SessionCreate.getBinarySecurityTokenSOAPResponse(),
                () -> SessionCreate.getBinarySecurityTokenSOAPResponse(HostExample.credential(HostExample.CREDENTIAL_URI, "7TZA")),
                () -> TravelItineraryRead.travelItineraryReadRS(TravelItineraryMapper.createTravelitineraryReadRQ(pnr), "ST-1"),
                () -> sabre.bookingCreatePassengerNameRecordRQ(new CreatePassengerNameRecordRQ(), "ST-1"),
                () -> sabre.createPNREnhancedAirBookRQ(new EnhancedAirBookRQ(), "ST-1"),
                () -> sabre.passengerDetailsRQ(new PassengerDetailsRQ()),
                () -> sabre.designatePrinterRQ(DesignatePrinterMapper.createDesignatePrinterRQHardCopy_9AHH()),
                () -> PassengerDetails.passengerDetailsRQ(new PassengerDetailsRQ(), "ST-1"),
                () -> EndTransaction.endTransactionRQ(EndTrasactionMapper.createEndTransactionRQ(), "ST-1"),
                () -> sabre.paymentEndTransactionRQ(EndTrasactionMapper.createEndTransactionRQ(), "ST-1"),
                () -> sabre.paymentCreditVerificationRQ(new CreditVerificationRQ(), "ST-1"),
                () -> sabre.airTicketRQ(new AirTicketRQ(), "ST-1"),
                () -> sabre.otaAirAvailRQ(new OTAAirAvailRQ(), "ST-1"))) {
            Exception error = thrown(500,
                    indented("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>INVALID OR EXPIRED TOKEN</faultstring></soap:Fault>"), call);
            assertEquals(SabreError.class, error.getClass());
            assertTrue(error.getMessage().endsWith("due to: INVALID OR EXPIRED TOKEN"), error.getMessage());
        }
    }

    /**
     * Checks the message only as a substring; on failure, the exception's toString is shown.
     */
    private static void assertCause(String cause, Exception thrown) {
        assertTrue(thrown.getMessage().contains(cause), thrown.toString());
    }

    /** A SOAP 1.1 envelope holding the element indented on its own line, as a pretty-printing service writes it. */
    private static String indented(String element) {
        // The line breaks and spaces become whitespace text nodes next to the element, as a
        // pretty-printing server would produce.
        return "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n  <soap:Body>\n    " + element
                + "\n  </soap:Body>\n</soap:Envelope>\n";
    }

    /** An indented reply whose 2011/10 root holds results with status Complete. */
    private static String completed(String root) {
        // ApplicationResults sits in the default STL namespace rather than the r prefix, matching
        // how the proxies read results.
        return indented("<r:" + root + " xmlns:r=\"http://webservices.zendanix.com/sabreXML/2011/10\">\n"
                + "      <ApplicationResults xmlns=\"http://services.zendanix.com/STL/v01\" status=\"Complete\"/>\n    </r:" + root + ">");
    }

    /** What the call throws while the addresses point at a server answering status and body (-1: a closed port). */
    private static Exception thrown(int status, String body, Executable call) throws Exception {
        // assertThrows runs inside replying, so the server is still up during the call. The test
        // fails if the call returns normally.
        return replying(status, body, () -> assertThrows(Exception.class, call));
    }

    /**
     * Unlike Executable, it returns a value, so replying can hand back whatever the call produced.
     */
    interface Call<T> {
        T run() throws Exception;
    }

    /**
     * Runs the call while the Sabre and travel-proxy addresses point at a loopback server that answers every request with
     * status and body (status -1: at a closed port).
     */
    private static <T> T replying(int status, String body, Call<T> call) throws Exception {
        // Port 0 makes the system pick a free port; backlog 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The request is read in full before the answer is sent.
            exchange.getRequestBody().readAllBytes();
            byte[] reply = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            // With HttpServer, a length of -1 means no body, while 0 would mean chunked. An empty
            // reply is therefore sent with no body at all.
            exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        // For a negative status, the server is stopped right after it gets a port, so the call
        // meets a closed port and is refused. The finally block then skips stopping it a second
        // time.
        if (status < 0) {
            server.stop(0);
        }
        System.setProperty("sabre.address", address);
        System.setProperty("sabre.travelproxy.address", address);
        try {
            return call.run();
        } finally {
            // Both properties are reset to SABRE's address, not to their earlier values, so any
            // change a caller made before calling is lost.
            System.setProperty("sabre.address", SABRE.getAddress());
            System.setProperty("sabre.travelproxy.address", SABRE.getAddress());
            if (status >= 0) {
                server.stop(0);
            }
        }
    }

    /**
     * Volatile because the relay's handler thread writes it and the test thread reads it.
     */
    static volatile String lastRequest;

    /**
     * A loopback server in the Sabre stand-in's place: it passes each request on to the stand-in,
     * answers the reply indented and keeps the last request.
     */
    private static HttpServer indenting() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] request = exchange.getRequestBody().readAllBytes();
            lastRequest = new String(request, StandardCharsets.UTF_8);
            byte[] reply;
            try {
                // Only the body and the URI path are passed on to SABRE; headers and any query
                // string are not. A new HttpClient is built for each request.
                HttpResponse<byte[]> answer = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                        URI.create(SABRE.getAddress() + exchange.getRequestURI().getPath()))
                        .POST(HttpRequest.BodyPublishers.ofByteArray(request)).build(), HttpResponse.BodyHandlers.ofByteArray());
                Transformer indent = TransformerFactory.newInstance().newTransformer();
                indent.setOutputProperty(OutputKeys.INDENT, "yes");
                // This output-property key sets the indent width of the JDK's built-in transformer
                // to two spaces; INDENT alone leaves the width unset.
                indent.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
                StringWriter indented = new StringWriter();
                // The reply is parsed as XML here, so a non-XML answer from SABRE throws and
                // becomes the IOException below.
                indent.transform(new StreamSource(new ByteArrayInputStream(answer.body())), new StreamResult(indented));
                reply = indented.toString().getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                // HttpHandler.handle may throw only IOException, so any failure is wrapped in one.
                throw new IOException(e);
            }
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            // The client always gets status 200, whatever status SABRE answered with.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        return server;
    }
}
