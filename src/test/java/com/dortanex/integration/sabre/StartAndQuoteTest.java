/*
 * Covers the supplier Component and the HostExample wiring against the shared SABRE server. It
 * checks how activate and modified build proxies, and how the airport directory fills the
 * IATA-to-country map. It checks how quoting handles flights, fares, empty and non-flight
 * requests, pseudo-city context changes, local departure times and failed supplier calls. One test
 * deletes the stored access-token file and sends quotes to loopback servers from answering,
 * resetting sabre.address in finally. Tests that need a host create one with SabreFixture.host and
 * stop it at their end.
 */
package com.dortanex.integration.sabre;

import static com.dortanex.integration.sabre.SabreFixture.SABRE;
import static com.dortanex.integration.sabre.SabreFixture.host;
import static com.dortanex.integration.sabre.SabreFixture.nextMonth;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dortanex.integration.sabre.proxy.SabreCredential;
import com.dortanex.integration.sabre.proxy.SabreProxy;
import com.dortanex.integration.sabre.supplier.osgi.Component;
import com.dortanex.itinerary.sync.CreateBookingResponse;
import com.dortanex.location.airport.directory.GetAllAirportsResponse;
import com.dortanex.transit._2008a.availability.Quote;
import com.dortanex.transit._2008a.availability.QuoteRequest;
import com.dortanex.transit._2008a.availability.QuoteResponse;
import com.dortanex.transit._2008a.availability.ServiceAvailabilityGroup;
import com.dortanex.transit._2008a.availability.ServiceRequirement;
import com.dortanex.transit._2008a.availability.TravelRequirement;
import com.dortanex.transit._2008a.dining.ServedMeal;
import com.dortanex.transit._2008a.flight.Airport;
import com.dortanex.transit._2008a.flight.Flight;
import com.dortanex.transit._2008a.location.NamedAddress;
import com.dortanex.transit._2008a.payment.FixedCost;
import com.dortanex.transit._2008a.time.BoundedTimeFrame;
import com.dortanex.transit._2008a.time.DateTimePoint;
import com.dortanex.transIT.tools.util.SchemaDateTimeUtility;
import com.sun.net.httpserver.HttpServer;

import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import standin.HostExample;

class StartAndQuoteTest {

    /**
     * The anonymous subclass records every proxy passed to setSabre, so the list size shows how
     * many proxies activate and modified have built.
     */
    @Test
    void supplierStartBuildsTheProxyAndModifiedRebuildsItForTheNewAddress() throws Exception {
        List<SabreProxy> proxies = new ArrayList<SabreProxy>();
        Component supplier = new Component() {
            @Override
            public void setSabre(SabreProxy sabre) {
                proxies.add(sabre);
                super.setSabre(sabre);
            }
        };
        SabreCredential credential = new SabreCredential();
        credential.setUsername("agent");
        credential.setPassword("secret");
        credential.setPseudoCityCode("7TZA");

        // activate builds the first proxy from supplier.service.soap. At this address newSession
        // fails with a RuntimeException.
        supplier.activate(null, Collections.<String, Object>singletonMap("supplier.service.soap", "http://127.0.0.1:9/websvc"));
        assertEquals(1, proxies.size());
        assertThrows(RuntimeException.class, () -> proxies.get(0).newSession(credential));

        // modified builds a second proxy for SABRE's address, and only that one can open a session
        // with a token.
        supplier.modified(Collections.<String, Object>singletonMap("supplier.service.soap", SABRE.getAddress() + "/websvc"));
        assertEquals(2, proxies.size());
        assertNotNull(proxies.get(1).newSession(credential).getSecurityToken().getBinarySecurityToken());
        supplier.deactivate();
    }

    /**
     * The first directory bind fills the map with airports that have a country, leaving out XYZ. A
     * second bind offering CPT leaves the map unchanged, so the map is filled only once.
     */
    @Test
    void airportDirectoryBindFillsTheCountryMapOnceAndLeavesOutAirportsWithoutACountry() {
        Component supplier = new Component();
        Map<String, String> iataCountryCodes = new HashMap<String, String>();
        supplier.setIataCountryCodes(iataCountryCodes);

        // The directory is given as a lambda that ignores its request and returns the fixed
        // airports.
        supplier.setAirportDirectory(request -> airports("JNB", "ZA", "LHR", "GB", "XYZ", null), null);
        assertEquals(Map.of("JNB", "ZA", "LHR", "GB"), iataCountryCodes);

        supplier.setAirportDirectory(request -> airports("CPT", "ZA"), null);
        assertEquals(Map.of("JNB", "ZA", "LHR", "GB"), iataCountryCodes);
    }

    /** A directory answer of IATA codes, each followed by its country; a null country gives no address. */
    private static GetAllAirportsResponse airports(String... codesAndCountries) {
        GetAllAirportsResponse response = new GetAllAirportsResponse();
        for (int i = 0; i < codesAndCountries.length; i += 2) {
            Airport airport = new Airport();
            airport.setIataCode(codesAndCountries[i]);
            if (codesAndCountries[i + 1] != null) {
                NamedAddress address = new NamedAddress();
                address.setCountry(codesAndCountries[i + 1]);
                airport.getLocator().add(address);
            }
            response.getAirports().add(airport);
        }
        return response;
    }

    /**
     * JNB to CPT and JNB to DUR are quoted for the same departure. The test checks each Cape Town
     * quote's route, local date, flight number and fare, then checks that no flight number repeats
     * or appears on the Durban route.
     */
    @Test
    void quoteGivesTheFlightsAndFaresTheSupplierAnswersForTheRoute() throws Exception {
        HostExample host = host("7TZA");
        String departure = nextMonth("08:00");
        QuoteResponse toCapeTown = host.quote("JNB", "CPT", departure, "economy").getQuoteResponse();
        QuoteResponse toDurban = host.quote("JNB", "DUR", departure, "economy").getQuoteResponse();

        assertTrue(toCapeTown.getSupplierException().isEmpty());
        // There must be one available service per quote in the first availability group.
        assertEquals(toCapeTown.getQuote().size(), toCapeTown.getAvailability().get(0).getAvailable().size());
        Set<String> capeTownFlights = new HashSet<String>();
        for (Quote quote : toCapeTown.getQuote()) {
            Flight flight = (Flight) quote.getService().get(0).getValue();
            assertEquals("JNB", ((Airport) flight.getFrom()).getIataCode());
            assertEquals("CPT", ((Airport) flight.getTo()).getIataCode());
            // nextMonth gives a local time with no offset. The supplier's time is therefore moved
            // to the JVM's default zone before its date is compared. substring(0, 10) takes the
            // yyyy-MM-dd part.
            LocalDateTime leaves = ((DateTimePoint) ((BoundedTimeFrame) flight.getTimeFrame()).getCommence()).getDateTime()
                    .toGregorianCalendar().toZonedDateTime().withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
            assertEquals(departure.substring(0, 10), leaves.toLocalDate().toString());
            assertTrue(flight.getNumber().matches("SA \\d+"), flight.getNumber());
            assertTrue(((FixedCost) quote.getCostComponent().get(0)).getCost().getAmount().compareTo(BigDecimal.ZERO) > 0);
            assertEquals("ZAR", ((FixedCost) quote.getCostComponent().get(0)).getCost().getCurrency());
            capeTownFlights.add(flight.getNumber());
        }
        // If the set is as large as the quote count, no flight number was repeated.
        assertEquals(toCapeTown.getQuote().size(), capeTownFlights.size());
        for (Quote quote : toDurban.getQuote()) {
            assertTrue(!capeTownFlights.contains(((Flight) quote.getService().get(0).getValue()).getNumber()));
        }
        host.stop();
    }

    /**
     * An empty request yields a supplier exception. A meal-only request gets its meal echoed back
     * with nothing available and no quotes or exceptions. Unsetting the credentials manager yields
     * a named exception. A 2NGI host makes SABRE record two context changes.
     */
    @Test
    void quoteRulesForEmptyRequestsOtherServicesUnboundCredentialsAndThe2NGIPseudoCity() throws Exception {
        HostExample host = host("7TZA");
        QuoteResponse empty = host.quote(new QuoteRequest()).getQuoteResponse();
        assertEquals("Empty request (contains no travel requirement)", empty.getSupplierException().get(0).getDetails());

        QuoteRequest mealOnly = new QuoteRequest();
        mealOnly.setTravel(new TravelRequirement());
        mealOnly.getTravel().setRequired(new ServiceRequirement());
        ServedMeal meal = new ServedMeal();
        mealOnly.getTravel().getRequired().getService().add(meal);
        QuoteResponse meals = host.quote(mealOnly).getQuoteResponse();
        ServiceAvailabilityGroup group = meals.getAvailability().get(0);
        assertEquals(meal, group.getRequested());
        assertTrue(group.getAvailable().isEmpty());
        assertTrue(meals.getQuote().isEmpty() && meals.getSupplierException().isEmpty());

        // Both arguments are null; only the unbinding matters for the quote below.
        host.supplier.unsetCredentialsManager(null, null);
        assertEquals("Required reference to Login Credentials Manager not provided",
                host.quote("JNB", "CPT", nextMonth("08:00"), null).getQuoteResponse().getSupplierException().get(0).getDetails());
        host.stop();

        HostExample agent2NGI = host("2NGI");
        // SABRE's context-change list is shared across the run, so only the entries added after
        // before are compared.
        int before = SABRE.getContextChanges().size();
        QuoteResponse switched = agent2NGI.quote("JNB", "CPT", nextMonth("10:00"), "business").getQuoteResponse();
        assertTrue(switched.getSupplierException().isEmpty());
        assertNotEquals(0, switched.getQuote().size());
        List<String> changes = SABRE.getContextChanges();
        assertEquals(List.of("2NGI", "O3FI"), changes.subList(before, changes.size()));
        agent2NGI.stop();
    }

    /**
     * The departure is set twelve hours from the server's offset, at a time when the server's
     * calendar shows another day. For a server at +02:00: 23:30 at -10:00 is 11:30 the next day on
     * the server. For a server at -05:00: 00:30 at +07:00 is 12:30 the day before. The first
     * available flight must still start at the requested local date and time, with no offset.
     */
    @Test
    void quoteAsksForTheRequestedLocalTimeWhenItsOffsetIsNotTheServers() throws Exception {
        HostExample host = host("7TZA");
        // twelve hours from the server's offset, at an hour where the server's clock shows another day
        int serverHours = ZoneId.systemDefault().getRules().getOffset(Instant.now()).getTotalSeconds() / 3600;
        OffsetDateTime departure = LocalDate.now().plusMonths(1).atTime(serverHours >= 0 ? 23 : 0, 30)
                .atOffset(ZoneOffset.ofHours(serverHours >= 0 ? serverHours - 12 : serverHours + 12));
        Flight requested = new Flight();
        requested.setFrom(new Airport());
        ((Airport) requested.getFrom()).setIataCode("JNB");
        requested.setTo(new Airport());
        ((Airport) requested.getTo()).setIataCode("CPT");
        DateTimePoint commence = new DateTimePoint();
        commence.setDateTime(SchemaDateTimeUtility.newXMLGregorianCalendar(GregorianCalendar.from(departure.toZonedDateTime())));
        requested.setTimeFrame(new BoundedTimeFrame());
        ((BoundedTimeFrame) requested.getTimeFrame()).setCommence(commence);
        QuoteRequest request = new QuoteRequest();
        request.setTravel(new TravelRequirement());
        request.getTravel().setRequired(new ServiceRequirement());
        request.getTravel().getRequired().getService().add(requested);

        Flight first = (Flight) host.quote(request).getQuoteResponse().getAvailability().get(0).getAvailable().get(0);
        // The expected text is the local date-time plus ":00" for seconds, so the supplier's time
        // must carry no zone suffix.
        assertEquals(departure.toLocalDateTime() + ":00",
                ((DateTimePoint) ((BoundedTimeFrame) first.getTimeFrame()).getCommence()).getDateTime().toXMLFormat());
        host.stop();
    }

    /**
     * After the token file is deleted, a quote must fetch and store a new token. Then a server
     * answering with an empty Body must give no quotes and a zendanix.com supplier exception. A
     * server answering with TOMCAT errors must give an error with a fixed detail.
     */
    @Test
    void quoteFetchesAMissingTokenAndReportsFailedSupplierCalls() throws Exception {
        HostExample host = host("7TZA");
        Path tokenFile = Paths.get(System.getProperty("sabre.token.folder"), "AccessTokenJson");
        // Files.delete throws if the file is missing, so an earlier quote must already have stored
        // the token.
        Files.delete(tokenFile);
        QuoteResponse fetched = host.quote("JNB", "CPT", nextMonth("08:00"), "economy").getQuoteResponse();
        assertTrue(fetched.getSupplierException().isEmpty());
        assertNotEquals(0, fetched.getQuote().size());
        assertTrue(Files.exists(tokenFile));

        // The token is on file now, so the searches below reach only the server that answers them.
        String address = System.getProperty("sabre.address");
        AtomicInteger requests = new AtomicInteger();
        // Indices 0 to 9 hold the TOMCAT error and index 10 an error-free reply. One quote sends
        // four requests (checked below), so it never reaches index 10.
        String[] tomcatTenTimes = new String[11];
        Arrays.fill(tomcatTenTimes, "<OTA_AirLowFareSearchRS xmlns='http://zendanix.com/api/sacs/contract/bargainfindermax'>"
                + "<Errors><Error>TOMCAT</Error></Errors></OTA_AirLowFareSearchRS>");
        tomcatTenTimes[10] = "<OTA_AirLowFareSearchRS xmlns='http://zendanix.com/api/sacs/contract/bargainfindermax'/>";
        // With one body and its own counter, this server answers every request with an empty Body.
        HttpServer emptyBody = answering(new AtomicInteger(), "");
        HttpServer tomcat = answering(requests, tomcatTenTimes);
        try {
            System.setProperty("sabre.address", "http://127.0.0.1:" + emptyBody.getAddress().getPort());
            QuoteResponse unreadable = host.quote("JNB", "CPT", nextMonth("08:00"), "economy").getQuoteResponse();
            assertTrue(unreadable.getQuote().isEmpty());
            assertEquals("zendanix.com", unreadable.getSupplierException().get(0).getSupplier());

            System.setProperty("sabre.address", "http://127.0.0.1:" + tomcat.getAddress().getPort());
            QuoteResponse serverError = host.quote("JNB", "CPT", nextMonth("08:00"), "economy").getQuoteResponse();
            // One quote sent four searches, all answered with TOMCAT, before reporting the
            // failure.
            assertEquals(4, requests.get());
            assertEquals("Sabre search failed: TOMCAT", serverError.getSupplierException().get(0).getDetails());
        } finally {
            System.setProperty("sabre.address", address);
            emptyBody.stop(0);
            tomcat.stop(0);
        }
        host.stop();
    }

    /**
     * A Sabre address on 127.0.0.1 that answers each request with the next of the given SOAP bodies,
     * the last one over and over, and counts the requests.
     */
    private static HttpServer answering(AtomicInteger requests, String... bodies) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            // Math.min holds the index at the last body once the count passes it. With 11 bodies,
            // the twelfth request and every later one get index 10. getAndIncrement is atomic, so
            // the count stays right whichever thread runs the handler.
            byte[] reply = ("<soap:Envelope xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'><soap:Body>"
                    + bodies[Math.min(requests.getAndIncrement(), bodies.length - 1)] + "</soap:Body></soap:Envelope>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        return server;
    }

    /**
     * createBooking must answer with a CreateBookingResponse, tripRemoved with a non-null result
     * and createItinerary with null. Then modified is called on the host's sync component with
     * SABRE's address.
     */
    @Test
    void syncStartBindsItsServicesAndItsOperationsAnswer() throws Exception {
        HostExample host = host("7TZA");
        assertTrue(host.sync("createBooking") instanceof CreateBookingResponse);
        assertNotNull(host.sync("tripRemoved"));
        assertNull(host.sync("createItinerary"));
        host.sync.modified(Collections.<String, Object>singletonMap("supplier.service.soap", SABRE.getAddress() + "/websvc"));
        host.stop();
    }
}
