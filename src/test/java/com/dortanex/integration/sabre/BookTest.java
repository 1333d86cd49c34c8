package com.dortanex.integration.sabre;

import static com.dortanex.integration.sabre.SabreFixture.SABRE;
import static com.dortanex.integration.sabre.SabreFixture.host;
import static com.dortanex.integration.sabre.SabreFixture.nextMonth;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dortanex.integration.sabre.mapping.TravelItineraryMapper;
import com.dortanex.integration.sabre.proxy.impl.SabreProxyImpl;
import com.dortanex.integration.sabre.supplier.booking.SabreBookingRequest;
import com.dortanex.integration.sabre.supplier.booking.util.RequestBuilder;
import com.dortanex.transIT.tools.util.SchemaDateTimeUtility;
import com.dortanex.transit._2008a.Entity;
import com.dortanex.transit._2008a.Service;
import com.dortanex.transit._2008a.availability.Quote;
import com.dortanex.transit._2008a.booking.BookingConfirmation;
import com.dortanex.transit._2008a.booking.BookingException;
import com.dortanex.transit._2008a.booking.BookingInstruction;
import com.dortanex.transit._2008a.booking.BookingResult;
import com.dortanex.transit._2008a.contact.TelephoneNumber;
import com.dortanex.transit._2008a.corporate.Order;
import com.dortanex.transit._2008a.entities.LoyaltyProgram;
import com.dortanex.transit._2008a.entities.Person;
import com.dortanex.transit._2008a.entities.PersonName;
import com.dortanex.transit._2008a.payment.FixedCost;
import com.dortanex.transit._2008a.suppliers.SupplierBookingRequest;
import com.zendanix.services.sp.reservation.v1.CreatePassengerNameRecordRQ;

import java.io.StringWriter;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.JAXB;

import org.junit.jupiter.api.Test;

import standin.HostExample;

class BookTest {

    @Test
    void bookingAQuotedFlightCreatesAPnrAndAnInvoicePricedBySabre() throws Exception {
        HostExample host = host("7TZA");
        // Both quotes come from one search; the two bookings below must still end up as separate
        // PNRs.
        List<Quote> quotes = host.quote("JNB", "CPT", nextMonth("08:00"), "economy").getQuoteResponse().getQuote();

        // The first traveller gives an email and a phone; the second passes null for both, so
        // booking has to work without contact details.
        BookingConfirmation first = (BookingConfirmation) host.book(quotes.get(0).getUri(), "MR", "JOHN", "SMITH",
                "john@example.com", "021-5551234").getBookingResult().get(0);
        BookingConfirmation second = (BookingConfirmation) host.book(quotes.get(1).getUri(), "MS", "JANE", "DOE", null, null)
                .getBookingResult().get(0);

        String pnr = first.getSupplierReference();
        // A locator is exactly six capital letters; the locator itself is the failure message.
        assertTrue(pnr.matches("[A-Z]{6}"), pnr);
        assertNotEquals(pnr, second.getSupplierReference());
        // Reading the itinerary back by that locator shows the PNR exists at Sabre and not only in
        // the host's records.
        assertEquals(pnr, new SabreProxyImpl(SABRE.getAddress() + "/websvc")
                .travelItineraryReadRQ(TravelItineraryMapper.createTravelitineraryReadRQ(pnr))
                .getTravelItinerary().getItineraryRef().getID());
        // The invoice number is the locator with the suffix /1, so for example ABCDEF becomes
        // ABCDEF/1.
        assertEquals(pnr + "/1", first.getInvoice().getSupplierInvoiceNumber());
        // compareTo is used instead of equals, so the amounts are compared by numeric value: the
        // invoice total must match the quote's first fixed cost.
        assertEquals(0, ((FixedCost) quotes.get(0).getCostComponent().get(0)).getCost().getAmount()
                .compareTo(first.getInvoice().getTotal().getCost().getAmount()));
        host.stop();
    }

    @Test
    void bookingRefusesParticipantsThatAreNotPersonsAndQuotesThatAreNotHeldOrHaveExpired() throws Exception {
        HostExample host = host("7TZA");
        Quote quote = host.quote("JNB", "DUR", nextMonth("09:00"), "economy").getQuoteResponse().getQuote().get(0);
        // The instruction's participant is an anonymous Entity rather than a Person, which the
        // booking must refuse.
        BookingInstruction instruction = new BookingInstruction();
        instruction.setQuote(quote.getUri());
        instruction.getServiceInformation().add(quote.getService().get(0).getValue());
        instruction.getServiceInformation().get(0).getParticipant().add(new Entity() {
        });
        SupplierBookingRequest request = new SupplierBookingRequest();
        request.getBookingInstruction().add(instruction);

        // Calling the supplier directly shows that the refusal comes back as a BookingException
        // result rather than as a thrown exception.
        BookingException refused = (BookingException) host.supplier.book(request).getBookingResult().get(0);
        assertEquals("Service participant was not a person", refused.getDescription());

        // An unknown quote URI is not reported as a result; the host throws, with a message about
        // missing quotes.
        RuntimeException missing = assertThrows(RuntimeException.class,
                () -> host.book("https://www.zendanix.com/quote/Y/unknown", "MR", "JOHN", "SMITH", null, null));
        assertTrue(missing.getMessage().startsWith("One or more quotes have gone missing"), missing.getMessage());

        Quote expired = host.quote("JNB", "PLZ", nextMonth("10:00"), "economy").getQuoteResponse().getQuote().get(0);
        // The test moves the returned quote's expiry to a fixed past day and expects the booking
        // to notice it, report that day, and give the quote URI as the reference.
        expired.setExpiry(SchemaDateTimeUtility.newXMLGregorianCalendar(new GregorianCalendar(2020, 0, 1)));
        List<BookingResult> results = host.book(expired.getUri(), "MR", "JOHN", "SMITH", null, null).getBookingResult();
        // Exactly one result comes back: the expired quote yields a single BookingException and no
        // booking.
        assertEquals(1, results.size());
        BookingException late = (BookingException) results.get(0);
        assertTrue(late.getDescription().startsWith("Quote " + expired.getUri() + " has expired on 2020-01-01"), late.getDescription());
        assertEquals(expired.getUri(), late.getSupplierReference());
        host.stop();
    }

    @Test
    void aPnrRequestForATravellerOnAConnectionKeepsEachDepartureEveryPhoneAndOneSetOfLoyaltyEntries() throws Exception {
        HostExample host = host("7TZA");
        // The onward flight leaves from the first flight's destination at a later hour, which
        // makes a connection for the one traveller.
        Quote quote = host.quote("JNB", "CPT", nextMonth("08:00"), "economy").getQuoteResponse().getQuote().get(0);
        Service onward = host.quote("CPT", "PLZ", nextMonth("13:00"), "economy").getQuoteResponse().getQuote().get(0)
                .getService().get(0).getValue();
        Person traveller = new Person();
        traveller.setName(new PersonName());
        // The title is carried inside the first name, after a space.
        traveller.getName().setFirstName("JOHN MR");
        traveller.getName().setSurName("SMITH");
        // Two phone numbers, each split into an area code and a local number.
        for (String[] phone : new String[][] {{"021", "5551234"}, {"011", "7654321"}}) {
            TelephoneNumber number = new TelephoneNumber();
            number.setAreaCode(phone[0]);
            number.setLocalNumber(phone[1]);
            traveller.getContact().add(number);
        }
        // An anonymous LoyaltyProgram subclass sets its inherited provider and loyaltyNumber
        // fields in an instance initializer.
        traveller.getAffiliation().add(new LoyaltyProgram() {
            {
                provider = "http://www.britishairways.com/executiveclub";
                loyaltyNumber = "12345678";
            }
        });
        BookingInstruction instruction = new BookingInstruction();
        instruction.setQuote(quote.getUri());
        instruction.setOrder(new Order());
        instruction.getOrder().setCompany(HostExample.COMPANY);
        instruction.getServiceInformation().add(quote.getService().get(0).getValue());
        instruction.getServiceInformation().add(onward);
        // The same Person object is the participant on both flights.
        for (Service flight : instruction.getServiceInformation()) {
            flight.getParticipant().add(traveller);
        }
        // SabreBookingRequest bundles the supplier request with the host's persistence for the
        // builder.
        SabreBookingRequest request = new SabreBookingRequest();
        request.setSupplierBookingRequest(new SupplierBookingRequest());
        request.getSupplierBookingRequest().getBookingInstruction().add(instruction);
        request.setPersistence(host.persistence);

        // RequestBuilder turns the instructions into a CreatePassengerNameRecordRQ for the given
        // credential, without the test booking anything through the host.
        CreatePassengerNameRecordRQ rq = new RequestBuilder().createSabreBookingRequests(
                HostExample.credential(HostExample.CREDENTIAL_URI, "7TZA"), request, request.getSupplierBookingRequest().getBookingInstruction());

        List<CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation.FlightSegment> segments =
                rq.getAirBook().getOriginDestinationInformation().getFlightSegment();
        // Segments keep the order of the instructions, and each departure is nextMonth's text with
        // :00 appended as seconds.
        assertEquals(nextMonth("08:00") + ":00", segments.get(0).getDepartureDateTime());
        assertEquals(nextMonth("13:00") + ":00", segments.get(1).getDepartureDateTime());
        StringWriter xml = new StringWriter();
        JAXB.marshal(rq, xml);
        // Each phone becomes one Phone attribute that joins the area code and local number, in
        // input order; the ProgramID and TravelingCarrierCode lists pin how many loyalty entries
        // the builder writes for this traveller across both flights.
        assertEquals(List.of("0215551234", "0117654321"), attributes(xml, "Phone"));
        assertEquals(List.of("BA", "BA"), attributes(xml, "ProgramID"));
        assertEquals(List.of("MN"), attributes(xml, "TravelingCarrierCode"));
        host.stop();
    }

    /**
     * Collects, in document order, the value of every attribute with exactly this name; the
     * leading space stops it matching longer names that merely end with it, so for
     * Phone="0215551234" it yields 0215551234.
     */
    private static List<String> attributes(StringWriter xml, String name) {
        Matcher values = Pattern.compile(" " + name + "=\"([^\"]*)\"").matcher(xml.toString());
        return values.results().map(value -> value.group(1)).toList();
    }
}
