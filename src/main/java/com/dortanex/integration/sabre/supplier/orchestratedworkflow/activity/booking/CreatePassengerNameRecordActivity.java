/*
 * Builds a passenger name record creation request from the booking request in the shared context
 * and sends it to the reservation web service. Both request and response are stored in the context
 * under their class names, and control then passes to a ChangeContextActivity.
 * createBookingRequest fills fixed booking, pricing, post-processing and agency settings, then
 * reads the traveller's name, email and phones from the first booking instruction by turning its
 * services into JSON. It then walks every booking instruction's services: each Flight becomes a
 * flight segment, each mapped meal becomes a special service entry, and the first Person
 * participant's loyalty programs become loyalty entries. Any service that is not a Flight stops
 * the build with a RuntimeException, and the static mappers loaded from XML files under mappings/
 * are shared by all instances.
 */
package com.dortanex.integration.sabre.supplier.orchestratedworkflow.activity.booking;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zendanix.api.sacs.contract.bargainfindermax.SourceType;
import com.zendanix.services.sp.reservation.v1.CreatePassengerNameRecordRQ;
import com.zendanix.services.sp.reservation.v1.CreatePassengerNameRecordRS;
import com.dortanex.integration.sabre.supplier.booking.SabreBookingRequest;
import com.dortanex.integration.sabre.supplier.booking.remarks.enricher.ClientAgentMessageEnricher;
import com.dortanex.integration.sabre.supplier.booking.remarks.enricher.MessageEnricher;
import com.dortanex.integration.sabre.supplier.booking.remarks.enricher.RemarkRequest;
import com.dortanex.integration.sabre.supplier.booking.util.RequestBuilder;
import com.dortanex.integration.sabre.supplier.credential.CredentialBuilder;
import com.dortanex.integration.sabre.supplier.orchestratedworkflow.workflow.Activity;
import com.dortanex.integration.sabre.supplier.orchestratedworkflow.workflow.SharedContext;
import com.dortanex.integration.sabre.supplier.orchestratedworkflow.wrapper.CreatePassengerNameRecordWrapper;
import com.dortanex.integration.sabre.supplier.orchestratedworkflow.wrapper.SabreCall;
import com.dortanex.integration.supplier.utilities.conceptmapping.SupplierConceptMapper;
import com.dortanex.integration.supplier.utilities.conceptmapping.SupplierConceptMapperFactory;
import com.dortanex.transIT.tools.core.entity.EntityCounter;
import com.dortanex.transIT.tools.core.entity.EntityCounterFactory;
import com.dortanex.transIT.tools.identifiers.industry.IndustryIdentifierUtility;
import com.dortanex.transIT.tools.service.timeframe.ServiceTimeframeUtility;
import com.dortanex.transIT.tools.service.timeframe.ServiceTimeframeUtilityFactory;
import com.dortanex.transit._2008a.Service;
import com.dortanex.transit._2008a.booking.BookingInstruction;
import com.dortanex.transit._2008a.dining.ServedMeal;
import com.dortanex.transit._2008a.entities.Affiliation;
import com.dortanex.transit._2008a.entities.LoyaltyProgram;
import com.dortanex.transit._2008a.entities.Person;
import com.dortanex.transit._2008a.flight.Airport;
import com.dortanex.transit._2008a.flight.Flight;
import com.dortanex.transit._2008a.suppliers.CredentialInfo;
import com.dortanex.transit._2008a.suppliers.SupplierBookingRequest;

import https.webservices_sabre_com.websvc.CreatePassengerNameRecordPortType;
import https.webservices_sabre_com.websvc.CreatePassengerNameRecordService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Workflow step that turns a SupplierBookingRequest into one outgoing request. Its static mappers
 * and utilities are created once, when the class loads, while the enricher, next step and wrapper
 * belong to each instance.
 */
public class CreatePassengerNameRecordActivity extends Activity {

    private static Logger LOG = Logger.getLogger(CreatePassengerNameRecordActivity.class.getName());

    /**
     * Keyed by a two-value array of company URI and airline code; buildAirLineTrackingRequest
     * reads this and uses only the first code returned.
     */
    private static SupplierConceptMapper zcCodeMapper = SupplierConceptMapperFactory.getInstance()
            .getSupplierConceptMapper("mappings/bookingZcCodes.xml", RequestBuilder.class.getClassLoader());

    /**
     * Maps a meal's cuisine values to special service codes; createBookingRequest sends only the
     * first code returned for each meal.
     */
    private static SupplierConceptMapper mealMapper = SupplierConceptMapperFactory.getInstance()
            .getSupplierConceptMapper("mappings/cuisine.xml", RequestBuilder.class.getClassLoader());

    /**
     * Maps a loyalty program's provider to one or more program IDs; buildCustLoyalty makes one
     * loyalty entry per ID returned.
     */
    private static SupplierConceptMapper loyaltyProgramMapper = SupplierConceptMapperFactory.getInstance()
            .getSupplierConceptMapper("mappings/loyaltyProgram.xml", RequestBuilder.class.getClassLoader());

    /**
     * Supplies each flight's commence and completion calendars, used for the departure and arrival
     * times of a segment.
     */
    private static ServiceTimeframeUtility serviceTimeframeUtility = ServiceTimeframeUtilityFactory.getInstance()
            .getTimeframeUtility();
    /**
     * Counts the people on a flight; the count is sent as the segment's party size.
     */
    private static EntityCounter entityCounter = EntityCounterFactory.getInstance().getEntityCounter();

    /**
     * Produces the special request details carrying client remarks, built from the outgoing
     * request and the first booking instruction.
     */
    private MessageEnricher enricher = new ClientAgentMessageEnricher();
    /**
     * Replaced with a new ChangeContextActivity on every run call, and that object is what run
     * returns.
     */
    private ChangeContextActivity next;

    /**
     * Rebuilt on each run from the outgoing request, the context and the context's PCC.
     */
    private CreatePassengerNameRecordWrapper cpr;

    /**
     * Marks the activity as not last in the flow, so the workflow continues with the activity that
     * run returns.
     */
    public CreatePassengerNameRecordActivity() {
        setLastInFlow(false);
    }

    /**
     * The context's request must be a SupplierBookingRequest, or the casts below throw
     * ClassCastException. The request is built and stored first, then sent with the context's PCC,
     * and the response is stored under its own key.
     */
    @Override
    public com.dortanex.integration.sabre.supplier.orchestratedworkflow.workflow.Activity run(
            SharedContext context) {
        /*
          Setup result context with received request information
        */
        next = new ChangeContextActivity();
        LOG.log(Level.INFO, "Running CreatePassengerNameRecord...");
        RequestBuilder requestBuilder = new RequestBuilder();
        SabreBookingRequest sabreBookingRequest = new SabreBookingRequest();
        sabreBookingRequest.setSupplierBookingRequest((SupplierBookingRequest) context.getRequest());
        LOG.log(Level.INFO, "Creating PNR Request...");
        // Reads the credentials and the booking instructions from the same cast request; the whole
        // request object is passed as well.
        CreatePassengerNameRecordRQ createPassengerNameRecordRQ = createBookingRequest(context.getCredentialInfo(),
                (SupplierBookingRequest) context.getRequest(),
                ((SupplierBookingRequest) context.getRequest()).getBookingInstruction());
        // Stored before the service call, so the built request is already in the context when the
        // call throws.
        context.putResult("CreatePassengerNameRecordRQ", createPassengerNameRecordRQ);
        LOG.log(Level.INFO, "Creating PNR RequestWrapper...");
        cpr = new CreatePassengerNameRecordWrapper(createPassengerNameRecordRQ, context, context.getPcc());
        //Service Call
        CreatePassengerNameRecordRS result = new CreatePassengerNameRecordRS();
        SabreCall call = new SabreCall();
        // A fresh service object and port are created on every run; nothing is cached between
        // calls.
        CreatePassengerNameRecordService service = new CreatePassengerNameRecordService();
        CreatePassengerNameRecordPortType portType = service.getCreatePassengerNameRecordPortType();
        LOG.log(Level.INFO, "Calling PNR Service ...");
        // The call receives the request, the context, the port and the PCC, and the response it
        // returns is what gets stored below.
        result = call.callCreatePassengerNameRecord(createPassengerNameRecordRQ, context, portType, context.getPcc());

        context.putResult("CreatePassengerNameRecordRS", result);
        return next;
    }

    /**
     * Hands its three arguments on unchanged to createBookingRequest.
     */
    private CreatePassengerNameRecordRQ createSabreBookingRequests(CredentialInfo credentialInfo,
                                                                   SupplierBookingRequest bookingRequest, List<BookingInstruction> bookingInstructions) {

        return createBookingRequest(credentialInfo, bookingRequest, bookingInstructions);

    }

    /**
     * Walks the person's affiliations and keeps only LoyaltyProgram ones; a provider with no
     * mapping is skipped. Each mapped program ID gives one entry with the same membership number,
     * so a provider mapped to two IDs yields two entries. No loyalty programs means an empty list.
     */
    public List<CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.CustLoyalty> buildCustLoyalty(
            Person participant) {
        List<CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.CustLoyalty> loyalty =
                new ArrayList<CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.CustLoyalty>();
        for (Affiliation affiliation : participant.getAffiliation()) {
            if (affiliation instanceof LoyaltyProgram) {
                LoyaltyProgram lp = (LoyaltyProgram) affiliation;
                Collection<String> ttCodes = loyaltyProgramMapper.mapToSupplierDomain(new String[]{lp.getProvider()});
                if (ttCodes != null) {
                    for (String code : ttCodes) {
                        CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.CustLoyalty custLoyalty =
                                new CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.CustLoyalty();
                        custLoyalty.setMembershipID(lp.getLoyaltyNumber());
                        // Matches the single person name numbered "1.1" that createBookingRequest
                        // adds, as do its email, phone and meal entries.
                        custLoyalty.setNameNumber("1.1");
                        custLoyalty.setProgramID(code);
                        loyalty.add(custLoyalty);
                    }
                }
            }
        }
        return loyalty;
    }

    //copies the first BA loyalty entry into a new entry with travelling carrier code MN
    public List<CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.CustLoyalty> getCustomerLoyaltyBA(List<CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.CustLoyalty> customerLoyaltyList) {
        // The input list is only read, and the result holds either no entry or one new entry.
        CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.CustLoyalty custLoyaltyBA = new CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.CustLoyalty();
        String programID = "";
        List<CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.CustLoyalty> newCustomerLoyaltyList = new ArrayList<CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.CustLoyalty>();
        for (int i = 0; i < customerLoyaltyList.size(); i++) {
            programID = customerLoyaltyList.get(i).getProgramID();
            // An exact, case-sensitive match on "BA", and a null program ID here throws
            // NullPointerException.
            if (programID.equals("BA")) {
                custLoyaltyBA = customerLoyaltyList.get(i);
                //Adding the new MN Customer Loyalty object
                CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.CustLoyalty custLoyaltyMN = new CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.CustLoyalty();
                // The membership number, name number and program ID are copied as they are, so the
                // copy differs only by its travelling carrier code.
                custLoyaltyMN.setMembershipID(custLoyaltyBA.getMembershipID());
                custLoyaltyMN.setNameNumber(custLoyaltyBA.getNameNumber());
                custLoyaltyMN.setProgramID(custLoyaltyBA.getProgramID());
                custLoyaltyMN.setTravelingCarrierCode("MN");
                newCustomerLoyaltyList.add(custLoyaltyMN);
                // Stops at the first match, so a second "BA" entry in the same list never gets a
                // copy.
                break;
            }
        }

        return newCustomerLoyaltyList;
    }


    /**
     * Builds one segment for one flight: times, flight number, party size, status, airports,
     * marketing and operating airline, and booking class from the first seat. It is static and
     * reads the class-level timeframe utility and entity counter.
     */
    public static CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation.FlightSegment mapToFlightSegment(Flight flight, BookingInstruction bic) {
        ObjectMapper objectMapper = new ObjectMapper();
        String date = "";
        try {
            // The timeframe is turned into JSON by Jackson and read back with org.json, so
            // "commence.dateTime" must hold epoch milliseconds. Only JsonProcessingException is
            // caught; a missing key throws JSONException out of this method. It reads the time
            // frame of the flight being mapped.
            JSONObject jsonObject = new JSONObject(objectMapper.writeValueAsString(flight.getTimeFrame()));
            long commenceDate = jsonObject.getJSONObject("commence").getLong("dateTime");
            // The pattern gives date and time down to seconds with no zone, in the JVM's default
            // time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            date = sdf.format(commenceDate);
        } catch (JsonProcessingException ex) {
            // Logged under RequestBuilder's logger name, and date stays empty for the departure
            // set further down.
            Logger.getLogger(RequestBuilder.class.getName()).log(Level.SEVERE, null, ex);
        }
        CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation.FlightSegment flightSegment =
                new CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation.FlightSegment();
        GregorianCalendar commenceTime = serviceTimeframeUtility.getServiceCommenceTime(flight);
        GregorianCalendar completeTime = serviceTimeframeUtility.getServiceCompletionTime(flight);
        // Formats to minutes with a literal 'T', as in yyyy-MM-ddTHH:mm; a null calendar leaves
        // the field null.
        flightSegment.setDepartureDateTime(commenceTime != null ? String.format("%1$tY-%1$tm-%1$tdT%1$tH:%1$tM", commenceTime) : null);
        // The arrival keeps this minute-precision form, because only the departure is set again
        // below.
        flightSegment.setArrivalDateTime(completeTime != null ? String.format("%1$tY-%1$tm-%1$tdT%1$tH:%1$tM", completeTime) : null);

        // The carrier code is stripped from the number, and the same value goes to the segment and
        // to the marketing airline.
        String flightNumber = toFlightNumber(flight);
        flightSegment.setFlightNumber(flightNumber);
        // The people count is turned into a string by concatenation, so a count of 2 is sent as
        // "2".
        flightSegment.setNumberInParty(entityCounter.countNumberOfPeople(flight) + "");
        flightSegment.setStatus("NN");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatter2 = new SimpleDateFormat("HH:mm:ss");
        // This overwrites the departure set from the service timeframe utility above, so the value
        // sent is the flight's commence time with seconds. If serialization failed, this is the
        // empty string.
        flightSegment.setDepartureDateTime(date);
        // Origin and destination are set only when present, and each must be an Airport, or the
        // cast throws ClassCastException.
        if (flight.getFrom() != null) {
            CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation.FlightSegment.OriginLocation originLocation =
                    new CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation.FlightSegment.OriginLocation();
            originLocation.setLocationCode(((Airport) flight.getFrom()).getIataCode());
            flightSegment.setOriginLocation(originLocation);
        }
        if (flight.getTo() != null) {
            CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation.FlightSegment.DestinationLocation destinationLocation =
                    new CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation.FlightSegment.DestinationLocation();
            destinationLocation.setLocationCode(((Airport) flight.getTo()).getIataCode());
            flightSegment.setDestinationLocation(destinationLocation);
        }
        CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation.FlightSegment.MarketingAirline marketingAirline =
                new CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation.FlightSegment.MarketingAirline();
        marketingAirline.setFlightNumber(flightNumber);
        // The marketing code is looked up only when the provider has at least one industry
        // identifier, picked by the fixed scheme URI string.
        if (flight.getServiceProvider() != null && flight.getServiceProvider().getIndustryIdentifier().size() > 0) {
            marketingAirline.setCode(IndustryIdentifierUtility.getIndustryIdentifier("http://en.wikipedia.org/wiki/IATA_code", flight.getServiceProvider().getIndustryIdentifier()));

        }
        flightSegment.setMarketingAirline(marketingAirline);
        CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation.FlightSegment.OperatingAirline operatingAirline =
                new CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation.FlightSegment.OperatingAirline();
        String operatingAirlineName = "";
        // The operating airline code is the provider name as it stands, except for the names the
        // quote gives: "SA Express" becomes "XZ", "SA Airlink" "4Z" and a Mango codeshare "JE".
        // Without a provider, the operating airline is still attached, with no code.
        if (flight.getServiceProvider() != null) {
            if (flight.getServiceProvider() != null) {
                operatingAirlineName = flight.getServiceProvider().getName();
            }
            if (operatingAirlineName.equals("SA Express")) {
                operatingAirline.setCode("XZ");
            } else if (operatingAirlineName.equals("SA Airlink")) {
                operatingAirline.setCode("4Z");
            } else if (operatingAirlineName.endsWith("(Mango Codeshare)")) {
                operatingAirline.setCode("JE");
            } else {
                // Any other provider name goes out as the code unchanged, so an empty name gives
                // an empty code.
                operatingAirline.setCode(operatingAirlineName);
            }
        }
        flightSegment.setOperatingAirline(operatingAirline);
        // The booking class comes from the first seat, so a flight with no seats throws
        // IndexOutOfBoundsException.
        flightSegment.setResBookDesigCode(flight.getSeat().get(0).getClazz().getProviderSpecificClass());
        return flightSegment;

    }

    /**
     * Looks up a code for the company URI and airline pair and returns null when there is none.
     * For airline "SA" or "XZ", in any case, it fills a CLID entry whose text is the first code
     * followed by the airline code as given. So code "ABC" with "xz" gives "ABCxz". For any other
     * airline the Service is returned empty.
     */
    public CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService.SpecialServiceInfo.Service buildAirLineTrackingRequest(
            int segmentNumber, String airlineCode,
            String companyURI) {
        Collection<String> zcCodes = zcCodeMapper.mapToSupplierDomain(new String[]{companyURI, airlineCode});
        if (zcCodes == null || zcCodes.size() <= 0) {
            LOG.warning("No ZC code configured for: " + companyURI);
            return null;
        }
        CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService.SpecialServiceInfo.Service service =
                new CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService.SpecialServiceInfo.Service();
        CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService.SpecialServiceInfo.Service.VendorPrefs vendor =
                new CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService.SpecialServiceInfo.Service.VendorPrefs();
        CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService.SpecialServiceInfo.Service.VendorPrefs.Airline airline =
                new CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService.SpecialServiceInfo.Service.VendorPrefs.Airline();
        if (airlineCode.equalsIgnoreCase("SA") || airlineCode.equalsIgnoreCase("XZ")) {
            service.setSSRCode("CLID");
            service.setSegmentNumber("" + segmentNumber);
            service.setText(zcCodes.iterator().next() + airlineCode);
        }
        return service;
    }

    /**
     * Removes every occurrence of the first industry identifier from the flight number and trims
     * it, so "XZ 123" with identifier "XZ" gives "123". With no provider or no identifiers the
     * number comes back unchanged.
     */
    protected static String toFlightNumber(Flight flight) {
        if (flight.getServiceProvider() == null || flight.getServiceProvider().getIndustryIdentifier().isEmpty()) {
            return flight.getNumber();
        }
        String supplierCode = flight.getServiceProvider().getIndustryIdentifier().get(0).getIdentifier();
        return flight.getNumber().replace(supplierCode, "").trim();
    }


    /**
     * Needs a non-empty instruction list whose first instruction's first service has a participant
     * with a contact list and a name with firstName and surName. Missing keys throw JSONException,
     * and the credentials must give a pseudo city code. Segments and meal entries follow the order
     * of instructions and their services.
     */
    private CreatePassengerNameRecordRQ createBookingRequest(CredentialInfo credentialInfo,
                                                             SupplierBookingRequest bookingRequest, List<BookingInstruction> bookingInstructions) {
        CreatePassengerNameRecordRQ createPassengerNameRecordRQ = new CreatePassengerNameRecordRQ();
        CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo customerInfo =
                new CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo();
        ObjectMapper objectMapper = new ObjectMapper();

        CreatePassengerNameRecordRQ.Profile profile = new CreatePassengerNameRecordRQ.Profile();
        CreatePassengerNameRecordRQ.Profile.UniqueID uniqueID =
                new CreatePassengerNameRecordRQ.Profile.UniqueID();
        uniqueID.setID("TEST");
        profile.setUniqueID(uniqueID);
        //airbook info
        CreatePassengerNameRecordRQ.AirBook airBook = new CreatePassengerNameRecordRQ.AirBook();
        CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation originDestinationInformation =
                new CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation();
        CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation.OptionalQualifiers.MiscQualifiers.AirExtras airExtras =
                new CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation.OptionalQualifiers.MiscQualifiers.AirExtras();
        List<String> sabreMealPreferrences = new ArrayList<>();

        airExtras.getQualifier().addAll(sabreMealPreferrences);
        airBook.setOriginDestinationInformation(originDestinationInformation);

        CreatePassengerNameRecordRQ.AirBook.RetryRebook retryRebook =
                new CreatePassengerNameRecordRQ.AirBook.RetryRebook();
        // Asks the service to retry or rebook.
        retryRebook.setOption(true);
        airBook.setRetryRebook(retryRebook);

        //halt on status
        CreatePassengerNameRecordRQ.AirBook.HaltOnStatus haltOnStatus1 =
                new CreatePassengerNameRecordRQ.AirBook.HaltOnStatus();
        CreatePassengerNameRecordRQ.AirBook.HaltOnStatus haltOnStatus2 =
                new CreatePassengerNameRecordRQ.AirBook.HaltOnStatus();
        CreatePassengerNameRecordRQ.AirBook.HaltOnStatus haltOnStatus3 =
                new CreatePassengerNameRecordRQ.AirBook.HaltOnStatus();
        CreatePassengerNameRecordRQ.AirBook.HaltOnStatus haltOnStatus4 =
                new CreatePassengerNameRecordRQ.AirBook.HaltOnStatus();
        // The four halt statuses are added in this order: NO, NN, UC, US.
        haltOnStatus1.setCode("NO");
        airBook.getHaltOnStatus().add(haltOnStatus1);
        haltOnStatus2.setCode("NN");
        airBook.getHaltOnStatus().add(haltOnStatus2);
        haltOnStatus3.setCode("UC");
        airBook.getHaltOnStatus().add(haltOnStatus3);
        haltOnStatus4.setCode("US");
        airBook.getHaltOnStatus().add(haltOnStatus4);

        //redisplay reservation
        CreatePassengerNameRecordRQ.AirBook.RedisplayReservation redisplayReservation = new CreatePassengerNameRecordRQ.AirBook.RedisplayReservation();
        // Fixed at 6 attempts and a wait interval of 6000.
        redisplayReservation.setNumAttempts(6);
        redisplayReservation.setWaitInterval(6000);

        airBook.setRedisplayReservation(redisplayReservation);

        createPassengerNameRecordRQ.setAirBook(airBook);

        //AirPrice
        CreatePassengerNameRecordRQ.AirPrice airPrice = new CreatePassengerNameRecordRQ.AirPrice();
        CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation priceRequestInformation =
                new CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation();

        CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation.OptionalQualifiers optionalQualifiers =
                new CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation.OptionalQualifiers();
        CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation.OptionalQualifiers.PricingQualifiers pricingQualifiers =
                new CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation.OptionalQualifiers.PricingQualifiers();

        CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation.OptionalQualifiers.PricingQualifiers.BargainFinder bargainFinder =
                new CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation.OptionalQualifiers.PricingQualifiers.BargainFinder();

        CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation.OptionalQualifiers.PricingQualifiers.ItineraryOptions itineraryOptions =
                new CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation.OptionalQualifiers.PricingQualifiers.ItineraryOptions();
        CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation.OptionalQualifiers.PricingQualifiers.ItineraryOptions.SegmentSelect segmentSelect =
                new CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation.OptionalQualifiers.PricingQualifiers.ItineraryOptions.SegmentSelect();

        CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation.OptionalQualifiers.MiscQualifiers miscQualifiers =
                new CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation.OptionalQualifiers.MiscQualifiers();
        CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation.OptionalQualifiers.MiscQualifiers.MultiTicket multiTicket = new CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation.OptionalQualifiers.MiscQualifiers.MultiTicket();

        miscQualifiers.setAirExtras(airExtras);

        //multiticket values
        if (bookingInstructions.size() == 1) {
            multiTicket.setInd(false);
        } else if (bookingInstructions.size() > 1) {
            multiTicket.setInd(false);
        }

        miscQualifiers.setMultiTicket(multiTicket);
        optionalQualifiers.setMiscQualifiers(miscQualifiers);

        segmentSelect.setEndNumber("2");
        segmentSelect.setNumber("1");
        segmentSelect.setRPH("1");
        itineraryOptions.getSegmentSelect().add(segmentSelect);

        //adding second segment value.
        CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation.OptionalQualifiers.PricingQualifiers.ItineraryOptions.SegmentSelect segmentSelect2 = new CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation.OptionalQualifiers.PricingQualifiers.ItineraryOptions.SegmentSelect();
        segmentSelect2.setEndNumber("2");
        segmentSelect2.setNumber("1");
        segmentSelect2.setRPH("2");
        itineraryOptions.getSegmentSelect().add(segmentSelect2);

        // Pricing is requested with retain and manual both set to false.
        priceRequestInformation.setRetain(false);
        priceRequestInformation.setManual(false);
        optionalQualifiers.setPricingQualifiers(pricingQualifiers);
        priceRequestInformation.setOptionalQualifiers(optionalQualifiers);
        airPrice.setPriceRequestInformation(priceRequestInformation);
        createPassengerNameRecordRQ.setAirPrice(airPrice);

        CreatePassengerNameRecordRQ.PostProcessing postProcessing = new CreatePassengerNameRecordRQ.PostProcessing();
        postProcessing.setARUNK("");
        // Asks for the reservation to be shown again after post-processing.
        postProcessing.setRedisplayReservation(true);
        CreatePassengerNameRecordRQ.PostProcessing.QueuePlace queuePlace =
                new CreatePassengerNameRecordRQ.PostProcessing.QueuePlace();
        CreatePassengerNameRecordRQ.PostProcessing.QueuePlace.QueueInfo queueInfo =
                new CreatePassengerNameRecordRQ.PostProcessing.QueuePlace.QueueInfo();
        CreatePassengerNameRecordRQ.PostProcessing.QueuePlace.QueueInfo.QueueIdentifier queueIdentifier =
                new CreatePassengerNameRecordRQ.PostProcessing.QueuePlace.QueueInfo.QueueIdentifier();
        // Only queueInfo is set on queuePlace; it holds queue number 200 with prefatory
        // instruction code 11.
        queueIdentifier.setNumber("200");
        queueIdentifier.setPrefatoryInstructionCode("11");
        queueInfo.getQueueIdentifier().add(queueIdentifier);
        queuePlace.setQueueInfo(queueInfo);

        CreatePassengerNameRecordRQ.PostProcessing.QueuePlace.MultiQueuePlace multiQueuePlace =
                new CreatePassengerNameRecordRQ.PostProcessing.QueuePlace.MultiQueuePlace();
        CreatePassengerNameRecordRQ.PostProcessing.QueuePlace.MultiQueuePlace.QueueIdentifier queueIdentifier1 =
                new CreatePassengerNameRecordRQ.PostProcessing.QueuePlace.MultiQueuePlace.QueueIdentifier();
        queueIdentifier1.setNumber("100");
        queueIdentifier1.setPrefatoryInstructionCode("11");
        multiQueuePlace.getQueueIdentifier().add(queueIdentifier1);

        postProcessing.setQueuePlace(queuePlace);


        CreatePassengerNameRecordRQ.PostProcessing.EndTransaction endTransaction =
                new CreatePassengerNameRecordRQ.PostProcessing.EndTransaction();
        CreatePassengerNameRecordRQ.PostProcessing.EndTransaction.Source source = new CreatePassengerNameRecordRQ.PostProcessing.EndTransaction.Source();
        // The received-from text is a fixed string, not taken from the booking request.
        source.setReceivedFrom("SWS TESTING");
        endTransaction.setSource(source);
        postProcessing.setEndTransaction(endTransaction);


        createPassengerNameRecordRQ.setPostProcessing(postProcessing);
        CreatePassengerNameRecordRQ.TravelItineraryAddInfo travelItineraryAddInfo =
                new CreatePassengerNameRecordRQ.TravelItineraryAddInfo();
        CreatePassengerNameRecordRQ.TravelItineraryAddInfo.AgencyInfo agency =
                new CreatePassengerNameRecordRQ.TravelItineraryAddInfo.AgencyInfo();
        CreatePassengerNameRecordRQ.TravelItineraryAddInfo.AgencyInfo.Address address =
                new CreatePassengerNameRecordRQ.TravelItineraryAddInfo.AgencyInfo.Address();
        CreatePassengerNameRecordRQ.TravelItineraryAddInfo.AgencyInfo.Ticketing ticketingInfo =
                new CreatePassengerNameRecordRQ.TravelItineraryAddInfo.AgencyInfo.Ticketing();
        // The same pseudo city code is used for ticketing here and as the request's target city
        // below.
        SourceType source1 = CredentialBuilder.getPseudoFromSource(credentialInfo);
        ticketingInfo.setPseudoCityCode(source1.getPseudoCityCode());
        // The ticket type is fixed.
        ticketingInfo.setTicketType("7TAW");
        agency.setTicketing(ticketingInfo);
        travelItineraryAddInfo.setAgencyInfo(agency);
        CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.Email email = new CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.Email();
        JSONArray jSONArray = null;
        try {
            // Jackson property names become the JSON keys read below, with paths such as
            // [0].participant[0].contact. If serialization fails, jSONArray stays null and the
            // next loop throws NullPointerException.
            jSONArray = new JSONArray(objectMapper.writeValueAsString(bookingInstructions.get(0).getServiceInformation()));
        } catch (JsonProcessingException e1) {
            e1.printStackTrace();
        }

        // Every contact with an address overwrites the same Email, so with two such contacts the
        // second one is sent. This loop is not inside a try, so a malformed contact throws out of
        // the method.
        for (int iterator = 0; iterator < jSONArray.getJSONObject(0).getJSONArray("participant").getJSONObject(0).getJSONArray("contact").length(); iterator++) {
            JSONObject contact = jSONArray.getJSONObject(0).getJSONArray("participant").getJSONObject(0).getJSONArray("contact").getJSONObject(iterator);

            if (contact.has("address")) {
                email.setAddress(contact.getString("address").trim());
                email.setNameNumber("1.1");
                email.setType("CC");

            }
        }
        // Exactly one Email is added, even when no contact had an address.
        customerInfo.getEmail().add(email);
        CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.ContactNumbers contactNumbers = new CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.ContactNumbers();
        CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.ContactNumbers.ContactNumber contactNumber = new CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.ContactNumbers.ContactNumber();
        try {
            // Every contact with an areaCode adds a phone made of areaCode and localNumber joined,
            // so "011" and "4567890" give "0114567890". A JSONException or NullPointerException
            // ends the loop but keeps the numbers already added.
            for (int iterator = 0; iterator < jSONArray.getJSONObject(0).getJSONArray("participant").getJSONObject(0).getJSONArray("contact").length(); iterator++) {
                JSONObject contact = jSONArray.getJSONObject(0).getJSONArray("participant").getJSONObject(0).getJSONArray("contact").getJSONObject(iterator);
                if (contact.has("areaCode") == true) {
                    // A new object is made for each match so the added entries don't share one
                    // instance.
                    contactNumber = new CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.ContactNumbers.ContactNumber();
                    contactNumber.setPhone(contact.getString("areaCode") + contact.getString("localNumber"));
                    contactNumber.setNameNumber("1.1");
                    contactNumber.setPhoneUseType("B");
                    contactNumbers.getContactNumber().add(contactNumber);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) { e.printStackTrace(); }
        customerInfo.setContactNumbers(contactNumbers);

//////// Parsing format through CustomerInfo Person Name///////////

        customerInfo.setCustomerIdentifier("111111");
        CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.PersonName personName = new CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.PersonName();
        // Given name and surname are read from the same first participant as the contacts, through
        // the JSON keys firstName and surName.
        personName.setGivenName(jSONArray.getJSONObject(0).getJSONArray("participant").getJSONObject(0).getJSONObject("name").getString("firstName"));
        personName.setSurname(jSONArray.getJSONObject(0).getJSONArray("participant").getJSONObject(0).getJSONObject("name").getString("surName"));
        personName.setInfant(false);
        // The passenger type and name number are fixed, so one person name numbered "1.1" is sent,
        // and every entry here refers to that number.
        personName.setPassengerType("ADT");
        personName.setNameNumber("1.1");

        customerInfo.getPersonName().add(personName);
        travelItineraryAddInfo.setCustomerInfo(customerInfo);

        createPassengerNameRecordRQ.setTravelItineraryAddInfo(travelItineraryAddInfo);
        // Set from the credential's pseudo city code, the same code sent for ticketing.
        createPassengerNameRecordRQ.setTargetCity(source1.getPseudoCityCode());
        createPassengerNameRecordRQ.setVersion("1.0.0");


        /** Clients can pass actual Messages **/
        RemarkRequest remarkRequest = new RemarkRequest(createPassengerNameRecordRQ, bookingInstructions.get(0));
        //booking instruction ->service->serviceparticipant->client

        CreatePassengerNameRecordRQ.SpecialReqDetails specialReqDetail = enricher.enrich(remarkRequest);
        // Without a client enricher the request's own details come back, and none are set yet.
        if (specialReqDetail == null) specialReqDetail = new CreatePassengerNameRecordRQ.SpecialReqDetails();
        //Special Services
        CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService.SpecialServiceInfo specialServiceInfo =
                new CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService.SpecialServiceInfo();
        // Collects one meal entry per mapped meal across every flight; they are added to the
        // special service after the loop.
        List<CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService.SpecialServiceInfo.Service> serviceRequest = new ArrayList<>();

        CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService specialService =
                new CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService();
        CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService.SpecialServiceInfo.Service service =
                new CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService.SpecialServiceInfo.Service();
        // Segments are added in the order of the instructions and of the services inside each one.
        // Any non-Flight service throws before this method returns, so a partly built request is
        // never returned.
        for (BookingInstruction bi : bookingInstructions) {
            for (Service serv : bi.getServiceInformation()) {
                if (serv instanceof Flight) {
                    // Adds to originDestinationInformation, which is the same list read through
                    // airBook further down.
                    originDestinationInformation.getFlightSegment().add(mapToFlightSegment((Flight) serv, bi));
                    List<Service> services = new ArrayList<Service>();
                    // Meals are searched among both the available and the arranged services of the
                    // flight.
                    services.addAll(serv.getServiceAvailable());
                    services.addAll(serv.getServiceArrangement());
                    for (Service subService : services) {
                        if (subService instanceof ServedMeal) {
                            ServedMeal meal = (ServedMeal) subService;
                            if (meal.getCuisine().size() > 0) {
                                String[] vals = meal.getCuisine().toArray(new String[0]);
                                if (vals != null && vals.length > 0) {
                                    // All cuisine values are mapped in one call and only the first
                                    // code is used. A meal with no mapping is logged and skipped,
                                    // and the other meals still go on.
                                    Collection<String> ssrCodes = mealMapper.mapToSupplierDomain(vals);
                                    if (ssrCodes == null || ssrCodes.size() <= 0) {
                                        LOG.warning("No meal code configured for: " + meal.getCuisine());
                                        continue;
                                    }
                                    String ssrCode = ssrCodes.iterator().next();
                                    List<CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation.FlightSegment> segment = airBook.getOriginDestinationInformation().getFlightSegment();
                                    CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService.SpecialServiceInfo.Service service1 =
                                            new CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService.SpecialServiceInfo.Service();


                                    // The loop runs once per segment added so far, and each pass
                                    // overwrites the same entry. So for the third flight the entry
                                    // ends with segment number "3".
                                    for (int segmentCounter = 1; segmentCounter <= segment.size(); segmentCounter++) {
                                        service1.setSSRCode(ssrCode);
                                        service1.setSegmentNumber("" + segmentCounter);
                                        CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService.SpecialServiceInfo.Service.PersonName pName = new CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService.SpecialServiceInfo.Service.PersonName();
                                        pName.setNameNumber("1.1");
                                        service1.setPersonName(pName);
                                    }
                                    // The last segment number set is this flight's own segment.
                                    serviceRequest.add(service1);
                                 }
                            }
                        }
                    }


                } else {
                    // Only Flight services are accepted; the exception leaves the request unbuilt.
                    throw new RuntimeException("Only Flights currently supported by this adapter");
                }

                //Customer Loyalty
                if (!serv.getParticipant().isEmpty() && serv.getParticipant().get(0) instanceof Person) {
                    List<CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.CustLoyalty> customerLoyaltyList =
                            buildCustLoyalty((Person) serv.getParticipant().get(0));

                    // Entries already added for an earlier service are not added again.
                    for (CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.CustLoyalty added : customerInfo.getCustLoyalty()) {
                        // Matches on both program ID and membership number. So when two flights
                        // carry the same person, the second flight adds no loyalty entries and no
                        // second MN copy.
                        customerLoyaltyList.removeIf(l -> l.getProgramID().equals(added.getProgramID()) && Objects.equals(l.getMembershipID(), added.getMembershipID()));
                    }
                    customerInfo.getCustLoyalty().addAll(customerLoyaltyList);
                    //Add MN loyalty program for BA
                    List<CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.CustLoyalty> newCustomerLoyaltyList = new ArrayList<CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.CustLoyalty>();

                    // getCustomerLoyaltyBA scans only the entries added above, so a BA entry gets
                    // one MN copy.
                    newCustomerLoyaltyList = getCustomerLoyaltyBA(customerLoyaltyList);
                    // The MN copy is added after the program entries it was made from.
                    customerInfo.getCustLoyalty().addAll(newCustomerLoyaltyList);
                }
            }
        }

           // Meal entries from all flights go into the single SpecialServiceInfo built above.
           for (CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService.SpecialServiceInfo.Service s : serviceRequest) {
            specialServiceInfo.getService().add(s);
        }

        specialService.setSpecialServiceInfo(specialServiceInfo);

        specialReqDetail.setSpecialService(specialService);

        // The finished request is returned to run, which stores it and sends it.
        createPassengerNameRecordRQ.setSpecialReqDetails(specialReqDetail);

        return createPassengerNameRecordRQ;

    }

}
