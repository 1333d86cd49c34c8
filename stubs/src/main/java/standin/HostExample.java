// Stand-in for the travel platform that hosts this plug-in (the platform is not available here): it
// starts the Sabre stand-in, creates, activates and binds both components as the platform does, then
// runs one command a line from standard input and prints each response as JSON.
package standin;

import com.dortanex.integration.sabre.supplier.osgi.Component;
import com.dortanex.itinerary.sync.CreateBookingRequest;
import com.dortanex.itinerary.sync.CreateItineraryRequest;
import com.dortanex.itinerary.sync.RemoveBookingRequest;
import com.dortanex.itinerary.sync.TripFinalisedRequest;
import com.dortanex.itinerary.sync.TripRemovedRequest;
import com.dortanex.itinerary.sync.UpdateBookingRequest;
import com.dortanex.location.airport.directory.GetAllAirportsRequest;
import com.dortanex.location.airport.directory.GetAllAirportsResponse;
import com.dortanex.location.airport.directory.service.soap.AirportDirectory;
import com.dortanex.supplier.gds.remarks.RemarkProducer;
import com.dortanex.transit._2008a.Service;
import com.dortanex.transit._2008a.availability.Quote;
import com.dortanex.transit._2008a.availability.QuoteRequest;
import com.dortanex.transit._2008a.availability.ServiceRequirement;
import com.dortanex.transit._2008a.availability.TravelRequirement;
import com.dortanex.transit._2008a.booking.BookingConfirmation;
import com.dortanex.transit._2008a.booking.BookingInstruction;
import com.dortanex.transit._2008a.booking.BookingResult;
import com.dortanex.transit._2008a.cancellation.CancellationInstruction;
import com.dortanex.transit._2008a.contact.EmailAddress;
import com.dortanex.transit._2008a.contact.TelephoneNumber;
import com.dortanex.transit._2008a.corporate.Order;
import com.dortanex.transit._2008a.entities.Person;
import com.dortanex.transit._2008a.entities.PersonName;
import com.dortanex.transit._2008a.flight.Airport;
import com.dortanex.transit._2008a.flight.Flight;
import com.dortanex.transit._2008a.flight.IndustrySeatClass;
import com.dortanex.transit._2008a.flight.SeatClass;
import com.dortanex.transit._2008a.flight.SeatConfiguration;
import com.dortanex.transit._2008a.location.NamedAddress;
import com.dortanex.transit._2008a.payment.Card;
import com.dortanex.transit._2008a.payment.PaymentMechanism;
import com.dortanex.transit._2008a.payment.RateType;
import com.dortanex.transit._2008a.settlement.PaymentGroup;
import com.dortanex.transit._2008a.settlement.PaymentInstruction;
import com.dortanex.transit._2008a.suppliers.CredentialInfo;
import com.dortanex.transit._2008a.suppliers.SupplierBookingRequest;
import com.dortanex.transit._2008a.suppliers.SupplierBookingResponse;
import com.dortanex.transit._2008a.suppliers.SupplierCancellationRequest;
import com.dortanex.transit._2008a.suppliers.SupplierCancellationResponse;
import com.dortanex.transit._2008a.suppliers.SupplierPaymentRequest;
import com.dortanex.transit._2008a.suppliers.SupplierPaymentResponse;
import com.dortanex.transit._2008a.suppliers.SupplierQuoteRequest;
import com.dortanex.transit._2008a.suppliers.SupplierQuoteResponse;
import com.dortanex.transit._2008a.suppliers.credentials.FindAllLoginCredentialsRequest;
import com.dortanex.transit._2008a.suppliers.credentials.FindAllLoginCredentialsResponse;
import com.dortanex.transit._2008a.suppliers.credentials.FindLoginCredentialUsingIDRequest;
import com.dortanex.transit._2008a.suppliers.credentials.FindLoginCredentialUsingIDResponse;
import com.dortanex.transit._2008a.suppliers.credentialssoap.CredentialsManager;
import com.dortanex.transit._2008a.time.BoundedTimeFrame;
import com.dortanex.transit._2008a.time.DatePoint;
import com.dortanex.transit._2008a.time.DateTimePoint;
import com.dortanex.transit._2015a.object.identification.service.soap.IdentifierMapping;
import com.dortanex.transIT.tools.util.SchemaDateTimeUtility;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class HostExample {

    public static final String COMPANY = "http://www.company.example";
    public static final String CREDENTIAL_URI = "http://www.company.example/credential/sabre/private";
    static final String TOKEN_FILES = "src/main/java/com/dortanex/integration/sabre/proxy";

    public final Component supplier = new Component();
    public final com.dortanex.integration.sabre.sync.osgi.Component sync = new com.dortanex.integration.sabre.sync.osgi.Component();
    public final InMemoryPersistence persistence = new InMemoryPersistence();
    private final Map<String, CredentialInfo> credentials = new HashMap<String, CredentialInfo>();
    private final ObjectMapper json = new ObjectMapper().disable(SerializationFeature.FAIL_ON_EMPTY_BEANS)
            .setSerializationInclusion(JsonInclude.Include.NON_EMPTY);

    /**
     * Activates both components with the Sabre address and binds the platform's services, as the
     * platform does. The settings must already point at the Sabre stand-in (see {@link #configure}).
     */
    public HostExample(String sabreAddress, String pseudoCityCode) throws Exception {
        CredentialInfo credential = credential(CREDENTIAL_URI, pseudoCityCode);
        credentials.put(credential.getUri(), credential);

        Map<String, Object> configuration = Collections.<String, Object>singletonMap("supplier.service.soap", sabreAddress + "/websvc");
        supplier.activate(null, configuration);
        supplier.setCredentialsManager(new Credentials(), null);
        supplier.setPersistence(persistence, null);
        supplier.setIdentifierMapping(new IdentifierMapping() {
        });
        supplier.setAirportDirectory(new Airports(), null);

        sync.activate(null, configuration);
        sync.setCredentialsManager(new Credentials(), null);
        sync.setRemarksProducer(new RemarkProducer() {
        }, null);
    }

    /**
     * Points the Sabre and travel-proxy settings at the stand-in and the token folder at a fresh
     * copy of the token data files.
     */
    public static void configure(SabreStandIn sabre) throws Exception {
        Path folder = Files.createTempDirectory("sabre-tokens");
        for (String file : new String[] {"AccessTokenJson", "TokenCreateRQ"}) {
            Files.copy(Paths.get(TOKEN_FILES, file), folder.resolve(file), StandardCopyOption.REPLACE_EXISTING);
        }
        System.setProperty("sabre.token.folder", folder.toString());
        System.setProperty("sabre.address", sabre.getAddress());
        System.setProperty("sabre.travelproxy.address", sabre.getAddress());
    }

    public static void main(String[] args) throws Exception {
        SabreStandIn sabre = SabreStandIn.start(0);
        configure(sabre);
        HostExample host = new HostExample(sabre.getAddress(), "7TZA");
        System.out.println("Sabre stand-in at " + sabre.getAddress() + "; " + USAGE);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (!line.trim().isEmpty()) {
                try {
                    System.out.println(host.run(line.trim()));
                } catch (Exception e) {
                    System.out.println("error: " + e);
                }
            }
        }
        host.stop();
        sabre.stop();
        System.exit(0);
    }

    static final List<String> SYNC_OPERATIONS = Arrays.asList("createItinerary", "createBooking", "updateBooking",
            "removeBooking", "tripFinalised", "tripRemoved");
    static final String USAGE = "commands: quote [FROM TO yyyy-MM-ddTHH:mm [economy|business|first]]"
            + " | book QUOTE-URI TITLE GIVEN SURNAME [EMAIL] [PHONE]"
            + " | pay INVOICE-URI CARD-NUMBER EXPIRY-yyyy-MM HOLDER | pay INVOICE-URI cash"
            + " | cancel BOOKING-URI | sync " + String.join("|", SYNC_OPERATIONS);

    /**
     * Runs one command and gives its response as JSON, or the usage line.
     */
    public String run(String line) throws Exception {
        String[] words = line.split("\\s+");
        Object response;
        if (words[0].equals("quote") && (words.length == 1 || words.length == 4 || words.length == 5)) {
            response = words.length == 1 ? quote(new QuoteRequest())
                    : quote(words[1], words[2], words[3], words.length == 5 ? words[4] : null);
        } else if (words[0].equals("book") && words.length >= 5 && words.length <= 7) {
            response = book(words[1], words[2], words[3], words[4], words.length > 5 ? words[5] : null,
                    words.length > 6 ? words[6] : null);
        } else if (words[0].equals("pay") && words.length == 3 && words[2].equals("cash")) {
            response = pay(words[1], new PaymentMechanism() {
            });
        } else if (words[0].equals("pay") && words.length >= 5) {
            response = pay(words[1], card(words[2], words[3], String.join(" ", Arrays.copyOfRange(words, 4, words.length))));
        } else if (words[0].equals("cancel") && words.length == 2) {
            response = cancel(words[1]);
        } else if (words[0].equals("sync") && words.length == 2 && SYNC_OPERATIONS.contains(words[1])) {
            response = sync(words[1]);
        } else {
            return USAGE;
        }
        return json.writerWithDefaultPrettyPrinter().writeValueAsString(response);
    }

    public void stop() {
        supplier.deactivate();
        sync.deactivate();
        supplier.getExecutorService().shutdown();
    }

    /**
     * Asks for one flight from an airport to another at a local date and time, in a cabin.
     */
    public SupplierQuoteResponse quote(String from, String to, String departure, String cabin) throws Exception {
        Flight flight = new Flight();
        flight.setFrom(airport(from));
        flight.setTo(airport(to));
        DateTimePoint commence = new DateTimePoint();
        commence.setDateTime(SchemaDateTimeUtility.newXMLGregorianCalendar(
                GregorianCalendar.from(LocalDateTime.parse(departure).atZone(java.time.ZoneId.systemDefault()))));
        BoundedTimeFrame timeFrame = new BoundedTimeFrame();
        timeFrame.setCommence(commence);
        flight.setTimeFrame(timeFrame);
        if (cabin != null) {
            SeatClass seatClass = new SeatClass();
            seatClass.setIndustryClass(IndustrySeatClass.valueOf(cabin.toUpperCase()));
            SeatConfiguration seat = new SeatConfiguration();
            seat.setClazz(seatClass);
            flight.getSeat().add(seat);
        }
        QuoteRequest quoteRequest = new QuoteRequest();
        quoteRequest.setTravel(new TravelRequirement());
        quoteRequest.getTravel().setRequired(new ServiceRequirement());
        quoteRequest.getTravel().getRequired().getService().add(flight);
        return quote(quoteRequest);
    }

    /**
     * Sends the quote request for the company and records the quotes it returns.
     */
    public SupplierQuoteResponse quote(QuoteRequest quoteRequest) throws Exception {
        quoteRequest.setCompany(COMPANY);
        SupplierQuoteRequest request = new SupplierQuoteRequest();
        request.setQuoteRequest(quoteRequest);
        SupplierQuoteResponse response = supplier.provideQuote(request);
        for (Quote quote : response.getQuoteResponse().getQuote()) {
            persistence.quotes.put(quote.getUri(), quote);
        }
        return response;
    }

    /**
     * Books a quoted flight for one person, who is also the travel arranger, and records the
     * bookings and invoices returned. The title follows the given name, as Sabre writes it.
     */
    public SupplierBookingResponse book(String quoteUri, String title, String given, String surname, String email,
            String phone) throws Exception {
        Person person = new Person();
        person.setName(new PersonName());
        person.getName().setFirstName(given + " " + title);
        person.getName().setSurName(surname);
        if (email != null) {
            EmailAddress address = new EmailAddress();
            address.setAddress(email);
            person.getContact().add(address);
        }
        if (phone != null) {
            TelephoneNumber number = new TelephoneNumber();
            number.setAreaCode(phone.contains("-") ? phone.substring(0, phone.indexOf('-')) : "");
            number.setLocalNumber(phone.substring(phone.indexOf('-') + 1));
            person.getContact().add(number);
        }
        Quote quote = persistence.quotes.get(quoteUri);
        Service flight = quote == null ? new Flight() : quote.getService().get(0).getValue();
        flight.getParticipant().add(person);

        BookingInstruction instruction = new BookingInstruction();
        instruction.setQuote(quoteUri);
        instruction.setOrder(new Order());
        instruction.getOrder().setCompany(COMPANY);
        instruction.setTravelArranger(person);
        instruction.getServiceInformation().add(flight);
        SupplierBookingRequest request = new SupplierBookingRequest();
        request.getBookingInstruction().add(instruction);
        SupplierBookingResponse response = supplier.book(request);
        for (BookingResult result : response.getBookingResult()) {
            if (result instanceof BookingConfirmation) {
                persistence.record((BookingConfirmation) result);
            }
        }
        return response;
    }

    /**
     * Pays a recorded invoice's total for the company with one payment mechanism.
     */
    public SupplierPaymentResponse pay(String invoiceUri, PaymentMechanism mechanism) throws Exception {
        PaymentInstruction instruction = new PaymentInstruction();
        instruction.setInvoice(invoiceUri);
        instruction.setOrder(new Order());
        instruction.getOrder().setCompany(COMPANY);
        for (BookingConfirmation booking : persistence.bookings.values()) {
            if (invoiceUri.equals(booking.getInvoice().getUri())) {
                instruction.setAmount(booking.getInvoice().getTotal().getCost());
            }
        }
        PaymentGroup group = new PaymentGroup();
        group.setPaymentMechanism(mechanism);
        group.getPaymentInstruction().add(instruction);
        SupplierPaymentRequest request = new SupplierPaymentRequest();
        request.getPaymentGroup().add(group);
        return supplier.pay(request);
    }

    /**
     * A card valid to the end of the given month, its issuer told by the number's first digits.
     */
    public static Card card(String number, String expiry, String holder) {
        Card card = new Card();
        card.setNumber(number);
        card.setCardHolderName(holder);
        card.setSeriesCode("000");
        card.setIssuer(number.startsWith("4") ? "http://www.visa.com"
                : number.startsWith("5") ? "http://www.mastercard.com"
                : number.startsWith("34") || number.startsWith("37") ? "http://www.americanexpress.com"
                : "http://www.dinersclub.com");
        DatePoint end = new DatePoint();
        end.setDate(SchemaDateTimeUtility.newXMLGregorianCalendar(GregorianCalendar.from(
                java.time.YearMonth.parse(expiry).atEndOfMonth().atStartOfDay(java.time.ZoneId.systemDefault()))));
        card.setValidityPeriod(new BoundedTimeFrame());
        card.getValidityPeriod().setComplete(end);
        return card;
    }

    /**
     * Cancels a recorded booking.
     */
    public SupplierCancellationResponse cancel(String bookingUri) {
        CancellationInstruction instruction = new CancellationInstruction();
        instruction.setBooking(bookingUri);
        SupplierCancellationRequest request = new SupplierCancellationRequest();
        request.getCancellationInstruction().add(instruction);
        return supplier.cancel(request);
    }

    /**
     * Calls one operation of the itinerary destination with an empty request.
     */
    public Object sync(String operation) throws Exception {
        switch (operation) {
            case "createItinerary":
                return sync.createItinerary(new CreateItineraryRequest());
            case "createBooking":
                return sync.createBooking(new CreateBookingRequest());
            case "updateBooking":
                return sync.updateBooking(new UpdateBookingRequest());
            case "removeBooking":
                return sync.removeBooking(new RemoveBookingRequest());
            case "tripFinalised":
                return sync.tripFinalised(new TripFinalisedRequest());
            case "tripRemoved":
                return sync.tripRemoved(new TripRemovedRequest());
            default:
                throw new IllegalArgumentException(operation);
        }
    }

    private static Airport airport(String iataCode) {
        Airport airport = new Airport();
        airport.setIataCode(iataCode);
        return airport;
    }

    /**
     * A Sabre credential in the XML shape the adapter reads: the login, the pseudo city in the
     * Bargain Finder Max POS, a vendor preference and an account code.
     */
    public static CredentialInfo credential(String uri, String pseudoCityCode) throws Exception {
        String ota = "http://zendanix.com/api/sacs/contract/bargainfindermax";
        String xml = "<credential xmlns='http://www.company.example/credential'>"
                + "<username>agent</username><password>secret</password><pcc>" + pseudoCityCode + "</pcc><Domain>DEFAULT</Domain>"
                + "<ota:POS xmlns:ota='" + ota + "'><ota:Source PseudoCityCode='" + pseudoCityCode + "'/></ota:POS>"
                + "<ota:TravelPreferences xmlns:ota='" + ota + "'><ota:VendorPref Code='SA'/></ota:TravelPreferences>"
                + "<ota:PriceRequestInformation xmlns:ota='" + ota + "'><ota:AccountCode Code='CORP01'/></ota:PriceRequestInformation>"
                + "</credential>";
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        CredentialInfo credential = new CredentialInfo();
        credential.setUri(uri);
        credential.setCorporateInfo(COMPANY);
        credential.setRateType(uri.contains("private") ? RateType.PRIVATE : RateType.PUBLIC);
        credential.setCredential(factory.newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement());
        return credential;
    }

    /**
     * The platform's credentials service, holding the company's Sabre credential.
     */
    class Credentials implements CredentialsManager {

        public FindAllLoginCredentialsResponse findAllLoginCredentials(FindAllLoginCredentialsRequest request) {
            FindAllLoginCredentialsResponse response = new FindAllLoginCredentialsResponse();
            for (CredentialInfo credential : credentials.values()) {
                if (credential.getCorporateInfo().equals(request.getCorporateInfo())) {
                    response.getLoginCredentials().add(credential);
                }
            }
            return response;
        }

        public FindLoginCredentialUsingIDResponse findLoginCredentialUsingID(FindLoginCredentialUsingIDRequest request) {
            FindLoginCredentialUsingIDResponse response = new FindLoginCredentialUsingIDResponse();
            response.setCredentialInfo(credentials.get(request.getUri()));
            return response;
        }
    }

    /**
     * The platform's airport directory, with a few airports and their countries.
     */
    static class Airports implements AirportDirectory {

        public GetAllAirportsResponse getAllAirports(GetAllAirportsRequest request) {
            GetAllAirportsResponse response = new GetAllAirportsResponse();
            // This directory always returns these six airports, each located only by a country.
            // Any other airport is unknown to it.
            String[][] airports = {{"JNB", "ZA"}, {"CPT", "ZA"}, {"DUR", "ZA"}, {"PLZ", "ZA"}, {"LHR", "GB"}, {"WDH", "NA"}};
            for (String[] entry : airports) {
                Airport airport = airport(entry[0]);
                NamedAddress address = new NamedAddress();
                address.setCountry(entry[1]);
                airport.getLocator().add(address);
                response.getAirports().add(airport);
            }
            return response;
        }
    }
}
