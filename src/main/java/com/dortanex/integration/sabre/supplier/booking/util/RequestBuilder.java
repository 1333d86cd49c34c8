/*
 * Turns a list of booking instructions into one Sabre CreatePassengerNameRecordRQ, the message
 * that creates a passenger name record. The private builder fills fixed air-book, pricing,
 * post-processing and agency blocks. It then reads the traveller's name, email and phone from a
 * JSON copy of the first instruction's services, and adds one flight segment per Flight through
 * mapToFlightSegment. Meal and loyalty details come from the flights' nested services and
 * participants. Three static concept mappers, loaded once per class, turn cuisine types, loyalty
 * providers and company/airline pairs into supplier codes for the special-service and loyalty
 * entries.
 */
package com.dortanex.integration.sabre.supplier.booking.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zendanix.api.sacs.contract.bargainfindermax.SourceType;
import com.zendanix.services.sp.reservation.v1.CreatePassengerNameRecordRQ;
import com.dortanex.integration.sabre.supplier.booking.BookingController1;
import com.dortanex.integration.sabre.supplier.booking.SabreBookingRequest;
import com.dortanex.integration.sabre.supplier.booking.remarks.enricher.ClientAgentMessageEnricher;
import com.dortanex.integration.sabre.supplier.booking.remarks.enricher.MessageEnricher;
import com.dortanex.integration.sabre.supplier.booking.remarks.enricher.RemarkRequest;
import com.dortanex.integration.sabre.supplier.credential.CredentialBuilder;
import com.dortanex.integration.supplier.utilities.conceptmapping.SupplierConceptMapper;
import com.dortanex.integration.supplier.utilities.conceptmapping.SupplierConceptMapperFactory;
import com.dortanex.transIT.tools.core.entity.EntityCounter;
import com.dortanex.transIT.tools.core.entity.EntityCounterFactory;
import com.dortanex.transIT.tools.identifiers.industry.IndustryIdentifierUtility;
import com.dortanex.transIT.tools.service.timeframe.ServiceTimeframeUtility;
import com.dortanex.transIT.tools.service.timeframe.ServiceTimeframeUtilityFactory;
import com.dortanex.transit._2008a.Entity;
import com.dortanex.transit._2008a.Service;
import com.dortanex.transit._2008a.availability.Quote;
import com.dortanex.transit._2008a.booking.BookingInstruction;
import com.dortanex.transit._2008a.dining.ServedMeal;
import com.dortanex.transit._2008a.entities.Affiliation;
import com.dortanex.transit._2008a.entities.AgeGroup;
import com.dortanex.transit._2008a.entities.LoyaltyProgram;
import com.dortanex.transit._2008a.entities.Person;
import com.dortanex.transit._2008a.flight.Airport;
import com.dortanex.transit._2008a.flight.Flight;
import com.dortanex.transit._2008a.payment.Cost;
import com.dortanex.transit._2008a.payment.FixedCost;
import com.dortanex.transit._2008a.persistencesoap.QuoteNotFound;
import com.dortanex.transit._2008a.suppliers.CredentialInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance owns its own enricher, while the timeframe utility, entity counter and the three
 * mappers are static and shared by every instance and by the static helpers.
 */
public class RequestBuilder {

    /**
     * Shared logger, used by buildAirLineTrackingRequest to warn when no ZC code is mapped.
     */
    private static final Logger logger = Logger.getLogger(RequestBuilder.class.getName());
    /**
     * Singleton counter whose people count per flight becomes each segment's NumberInParty.
     */
    private static EntityCounter entityCounter = EntityCounterFactory.getInstance().getEntityCounter();
    /**
     * Singleton used by mapToFlightSegment to read a flight's commence and completion calendars.
     */
    private static ServiceTimeframeUtility serviceTimeframeUtility = ServiceTimeframeUtilityFactory.getInstance().getTimeframeUtility();
    /**
     * Called once per request to produce the starting SpecialReqDetails before the flight SSRs are
     * added.
     */
    private MessageEnricher enricher = new ClientAgentMessageEnricher();

    static {
        // The mappers are read from classpath XML through this class's loader when the class is
        // first initialised. If a resource fails to load, the failure surfaces at class
        // initialisation and not at the first booking.
        zcCodeMapper = SupplierConceptMapperFactory.getInstance().getSupplierConceptMapper("mappings/bookingZcCodes.xml", RequestBuilder.class.getClassLoader());
        mealMapper = SupplierConceptMapperFactory.getInstance().getSupplierConceptMapper("mappings/cuisine.xml", RequestBuilder.class.getClassLoader());
        loyaltyProgramMapper = SupplierConceptMapperFactory.getInstance().getSupplierConceptMapper("mappings/loyaltyProgram.xml", RequestBuilder.class.getClassLoader());
    }

    /**
     * Public entry point; it delegates unchanged, so every rule of createBookingRequest applies
     * here, including the need for at least one instruction.
     */
    public CreatePassengerNameRecordRQ createSabreBookingRequests(CredentialInfo credentialInfo, final SabreBookingRequest request, final List<BookingInstruction> bookingInstructions) {
        // Map the booking instructions to a single Sabre booking request message
        return createBookingRequest(credentialInfo, request, bookingInstructions);
    }

    /**
     * Builds the message in a fixed order: AirBook shells, pricing, post-processing, agency and
     * ticketing, then traveller contact data, the enricher call, the per-flight loop and finally
     * the private-fare tracking SSR. The instruction list must be non-empty, because several steps
     * call get(0). The first instruction's first service and first participant supply the only
     * named traveller, and every name number in the message is "1.1".
     */
    private CreatePassengerNameRecordRQ createBookingRequest(CredentialInfo credentialInfo, final SabreBookingRequest request,
            final List<BookingInstruction> bookingInstructions) {
        CreatePassengerNameRecordRQ createPassengerNameRecordRQ = new CreatePassengerNameRecordRQ();
        CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo customerInfo = new CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo();
        // Jackson serialises the transit model to a JSON string, and org.json then walks it by
        // key, which avoids typed getters for participant and contact data.
        ObjectMapper objMapper = new ObjectMapper();
        // setup profile
        CreatePassengerNameRecordRQ.Profile profile = new CreatePassengerNameRecordRQ.Profile();
        CreatePassengerNameRecordRQ.Profile.UniqueID uniqueId = new CreatePassengerNameRecordRQ.Profile.UniqueID();
        uniqueId.setID("TEST");
        profile.setUniqueID(uniqueId);

        // OTA_AirBookRQ
        CreatePassengerNameRecordRQ.AirBook airBook = new CreatePassengerNameRecordRQ.AirBook();

        // This object is attached to airBook at once and filled later in the flight loop. Because
        // the same reference is shared, segments added in that loop appear in the request, and the
        // meal and private-fare steps read them back through airBook.
        CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation originDestinationInformation
                = new CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation();
        CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation.OptionalQualifiers.MiscQualifiers.AirExtras airExtras
                = new CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation.OptionalQualifiers.MiscQualifiers.AirExtras();
        // The list is still empty when it is added, so AirExtras gets no qualifiers here; meals
        // are sent as SSR entries in the flight loop.
        List<java.lang.String> sabreMealPreferrences = new ArrayList<>();
        airExtras.getQualifier().addAll(sabreMealPreferrences);
        airBook.setOriginDestinationInformation(originDestinationInformation);
        CreatePassengerNameRecordRQ.AirBook.RetryRebook retryRebook
                = new CreatePassengerNameRecordRQ.AirBook.RetryRebook();
        // RetryRebook is switched on for the air-book step.
        retryRebook.setOption(Boolean.TRUE);
        airBook.setRetryRebook(retryRebook);
        CreatePassengerNameRecordRQ.AirBook.HaltOnStatus haltOnStatus
                = new CreatePassengerNameRecordRQ.AirBook.HaltOnStatus();
        CreatePassengerNameRecordRQ.AirBook.HaltOnStatus haltOnStatusNN
                = new CreatePassengerNameRecordRQ.AirBook.HaltOnStatus();
        CreatePassengerNameRecordRQ.AirBook.HaltOnStatus haltOnStatusUC
                = new CreatePassengerNameRecordRQ.AirBook.HaltOnStatus();
        CreatePassengerNameRecordRQ.AirBook.HaltOnStatus haltOnStatusUS
                = new CreatePassengerNameRecordRQ.AirBook.HaltOnStatus();

        // Four distinct HaltOnStatus objects carry the codes NO, NN, UC and US; each needs its own
        // object because the list holds one code per entry.
        haltOnStatus.setCode("NO");

        airBook.getHaltOnStatus().add(haltOnStatus);
        haltOnStatusNN.setCode("NN");
        airBook.getHaltOnStatus().add(haltOnStatusNN);
        haltOnStatusUC.setCode("UC");
        airBook.getHaltOnStatus().add(haltOnStatusUC);
        haltOnStatusUS.setCode("US");
        airBook.getHaltOnStatus().add(haltOnStatusUS);

        CreatePassengerNameRecordRQ.AirBook.RedisplayReservation redisplayReservation
                = new CreatePassengerNameRecordRQ.AirBook.RedisplayReservation();
        //redisplayReservation
        redisplayReservation.setNumAttempts(6);
        // Redisplay is set to 6 attempts with a WaitInterval of 6000, and is attached to airBook
        // before airBook is set on the request.
        redisplayReservation.setWaitInterval(6000);
        airBook.setRedisplayReservation(redisplayReservation);
        createPassengerNameRecordRQ.setAirBook(airBook);
        //airPrice
        CreatePassengerNameRecordRQ.AirPrice airPrice = new CreatePassengerNameRecordRQ.AirPrice();
        CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation pri = new CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation();
        CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation.OptionalQualifiers optionalQualifiers = new CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation.OptionalQualifiers();
        CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation.OptionalQualifiers.PricingQualifiers pricingQualifiers = new CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation.OptionalQualifiers.PricingQualifiers();
        CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation.OptionalQualifiers.PricingQualifiers.BargainFinder bargainFinder = new CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation.OptionalQualifiers.PricingQualifiers.BargainFinder();
        CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation.OptionalQualifiers.PricingQualifiers.ItineraryOptions itineraryOptions = new CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation.OptionalQualifiers.PricingQualifiers.ItineraryOptions();
        CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation.OptionalQualifiers.PricingQualifiers.ItineraryOptions.SegmentSelect segmentSelect = new CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation.OptionalQualifiers.PricingQualifiers.ItineraryOptions.SegmentSelect();
        CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation.OptionalQualifiers.MiscQualifiers miscQualifiers = new CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation.OptionalQualifiers.MiscQualifiers();
        CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation.OptionalQualifiers.MiscQualifiers.MultiTicket mTicket = new CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation.OptionalQualifiers.MiscQualifiers.MultiTicket();

        miscQualifiers.setAirExtras(airExtras);
        // Both branches set the indicator to false, so one or several instructions yield the same
        // MultiTicket value; an empty list would leave it unset, but the get(0) calls below
        // already need at least one instruction.
        if (bookingInstructions.size() == 1) {
            mTicket.setInd(false);
        } else if (bookingInstructions.size() > 1) {
            mTicket.setInd(false);
        }
        miscQualifiers.setMultiTicket(mTicket);

        optionalQualifiers.setMiscQualifiers(miscQualifiers);
        // Two SegmentSelect entries share Number 1 and EndNumber 2 and differ only in RPH, 1 and
        // 2.
        segmentSelect.setEndNumber("2");
        segmentSelect.setNumber("1");
        segmentSelect.setRPH("1");
        itineraryOptions.getSegmentSelect().add(segmentSelect);

        CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation.OptionalQualifiers.PricingQualifiers.ItineraryOptions.SegmentSelect segmentSelect2
                = new CreatePassengerNameRecordRQ.AirPrice.PriceRequestInformation.OptionalQualifiers.PricingQualifiers.ItineraryOptions.SegmentSelect();
        segmentSelect2.setEndNumber("2");
        segmentSelect2.setNumber("1");
        segmentSelect2.setRPH("2");

        itineraryOptions.getSegmentSelect().add(segmentSelect2);

        // Pricing is requested with Retain and Manual both false.
        pri.setRetain(Boolean.FALSE);
        pri.setManual(Boolean.FALSE);
        optionalQualifiers.setPricingQualifiers(pricingQualifiers);

        pri.setOptionalQualifiers(optionalQualifiers);

        airPrice.setPriceRequestInformation(pri);
        createPassengerNameRecordRQ.setAirPrice(airPrice);

        // Post-processing asks for a redisplay, places the record on a queue and ends the
        // transaction with a ReceivedFrom source.
        CreatePassengerNameRecordRQ.PostProcessing pp = new CreatePassengerNameRecordRQ.PostProcessing();
        pp.setARUNK("");
        pp.setRedisplayReservation(Boolean.TRUE);
        CreatePassengerNameRecordRQ.PostProcessing.QueuePlace queuePlace = new CreatePassengerNameRecordRQ.PostProcessing.QueuePlace();
        CreatePassengerNameRecordRQ.PostProcessing.QueuePlace.QueueInfo qInfo = new CreatePassengerNameRecordRQ.PostProcessing.QueuePlace.QueueInfo();
        CreatePassengerNameRecordRQ.PostProcessing.QueuePlace.QueueInfo.QueueIdentifier queueIdentifier = new CreatePassengerNameRecordRQ.PostProcessing.QueuePlace.QueueInfo.QueueIdentifier();
        // Queue number "100" with prefatory instruction code "11" goes into QueueInfo, which is
        // the part placed on the post-processing QueuePlace.
        queueIdentifier.setNumber("100");
        queueIdentifier.setPrefatoryInstructionCode("11");
        qInfo.getQueueIdentifier().add(queueIdentifier);
        queuePlace.setQueueInfo(qInfo);

        CreatePassengerNameRecordRQ.PostProcessing.QueuePlace.MultiQueuePlace multiQueuePlace = new CreatePassengerNameRecordRQ.PostProcessing.QueuePlace.MultiQueuePlace();
        CreatePassengerNameRecordRQ.PostProcessing.QueuePlace.MultiQueuePlace.QueueIdentifier queueIdentifier1 = new CreatePassengerNameRecordRQ.PostProcessing.QueuePlace.MultiQueuePlace.QueueIdentifier();
        queueIdentifier1.setNumber("100");
        queueIdentifier1.setPrefatoryInstructionCode("11");
        multiQueuePlace.getQueueIdentifier().add(queueIdentifier1);
        pp.setQueuePlace(queuePlace);

        CreatePassengerNameRecordRQ.PostProcessing.EndTransaction et = new CreatePassengerNameRecordRQ.PostProcessing.EndTransaction();
        CreatePassengerNameRecordRQ.PostProcessing.EndTransaction.Source s = new CreatePassengerNameRecordRQ.PostProcessing.EndTransaction.Source();
        // The ReceivedFrom text is a fixed literal, the same for every booking.
        s.setReceivedFrom("Example Agency");
        et.setSource(s);
        pp.setEndTransaction(et);
        createPassengerNameRecordRQ.setPostProcessing(pp);

        CreatePassengerNameRecordRQ.TravelItineraryAddInfo tiai = new CreatePassengerNameRecordRQ.TravelItineraryAddInfo();
        CreatePassengerNameRecordRQ.TravelItineraryAddInfo.AgencyInfo agencyInfo = new CreatePassengerNameRecordRQ.TravelItineraryAddInfo.AgencyInfo();
        CreatePassengerNameRecordRQ.TravelItineraryAddInfo.AgencyInfo.Address address = new CreatePassengerNameRecordRQ.TravelItineraryAddInfo.AgencyInfo.Address();
        // The agency address is made of fixed literals, so it is identical for every request this
        // builder makes.
        address.setAddressLine("Example Agency");
        address.setCityName("Example City");
        address.setCountryCode("SA");
        address.setStreetNmbr("1 Example Street");
        address.setPostalCode("0000");
        agencyInfo.setAddress(address);

        CreatePassengerNameRecordRQ.TravelItineraryAddInfo.AgencyInfo.Ticketing ticketing = new CreatePassengerNameRecordRQ.TravelItineraryAddInfo.AgencyInfo.Ticketing();
        // The pseudo city code comes from the credentials and is used twice, for ticketing here
        // and for the message's TargetCity further down, so both always match.
        SourceType sourceType = CredentialBuilder.getPseudoFromSource(credentialInfo);
        ticketing.setPseudoCityCode(sourceType.getPseudoCityCode());
        // Ticket type is the fixed code "7TAW".
        ticketing.setTicketType("7TAW");
        agencyInfo.setTicketing(ticketing);
        tiai.setAgencyInfo(agencyInfo);

        CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.Email email = new CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.Email();
        // Stays null if Jackson fails to serialise, since the catch only prints the stack trace.
        JSONArray jsonArray = null;
        try {
            // Only the first instruction's service list is serialised. Index 0 of the resulting
            // array is its first service, whose first participant is treated as the traveller
            // below.
            jsonArray = new JSONArray(objMapper.writeValueAsString(bookingInstructions.get(0).getServiceInformation()));
        } catch (JsonProcessingException ex) {
            ex.printStackTrace();
        }

        // Scans the traveller's contact array for entries with an "address" key. The same Email
        // object is overwritten on each match, so with two email contacts the later one wins.
        for (int i = 0; i < jsonArray.getJSONObject(0).getJSONArray("participant").getJSONObject(0).getJSONArray("contact").length(); i++) {

            org.json.JSONObject contactNode = jsonArray.getJSONObject(0).getJSONArray("participant").getJSONObject(0).getJSONArray("contact").getJSONObject(i);

            if (contactNode.has("address")) {
                email.setAddress(contactNode.getString("address").trim());
                email.setNameNumber("1.1");
                email.setType("CC");
            }
        }
        // The Email is added once whatever the scan found, so with no address contact an empty
        // Email entry is still sent.
        customerInfo.getEmail().add(email);

        CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.ContactNumbers contactNumbers = new CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.ContactNumbers();
        CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.ContactNumbers.ContactNumber contactNumber = new CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.ContactNumbers.ContactNumber();
        try {

            // Every contact holding "areaCode" gives a separate ContactNumber, so two phone
            // contacts yield two entries, each with name number "1.1" and use type "B".
            for (int i = 0; i < jsonArray.getJSONObject(0).getJSONArray("participant").getJSONObject(0).getJSONArray("contact").length(); i++) {

                org.json.JSONObject contactNode = jsonArray.getJSONObject(0).getJSONArray("participant").getJSONObject(0).getJSONArray("contact").getJSONObject(i);

                if (contactNode.has("areaCode")) {
                    contactNumber = new CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.ContactNumbers.ContactNumber();
                    // The phone is the two strings joined without separator, so area code "21" and
                    // local number "5550000" give "215550000".
                    contactNumber.setPhone(contactNode.getString("areaCode") + contactNode.getString("localNumber"));
                    contactNumber.setNameNumber("1.1");
                    contactNumber.setPhoneUseType("B");
                    contactNumbers.getContactNumber().add(contactNumber);
                }
            }

        } catch (JSONException ex) {
            // A contact with "areaCode" but no "localNumber" throws JSONException here; numbers
            // added before it stay and later contacts are skipped.
            ex.printStackTrace();
        } catch (java.lang.NullPointerException nullPointerExcetion) {
            nullPointerExcetion.printStackTrace();
        }

        // ContactNumbers is set even when empty, because it was created before the loop.
        customerInfo.setContactNumbers(contactNumbers);
        // The customer identifier is a fixed value and does not come from the instructions.
        customerInfo.setCustomerIdentifier("111111");
        CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.PersonName personName = new CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.PersonName();
        // Given name and surname come from the first participant's "name" object keys "firstName"
        // and "surName"; a missing key throws JSONException, which is not caught at this point.
        personName.setGivenName(jsonArray.getJSONObject(0).getJSONArray("participant").getJSONObject(0).getJSONObject("name").getString("firstName"));
        personName.setSurname(jsonArray.getJSONObject(0).getJSONArray("participant").getJSONObject(0).getJSONObject("name").getString("surName"));

        personName.setInfant(Boolean.FALSE);
        // The traveller is always typed ADT and never infant, whatever the participant's age
        // group; mapToPersonCode is not consulted here.
        personName.setPassengerType("ADT");

        personName.setNameNumber("1.1");
        customerInfo.getPersonName().add(personName);

        tiai.setCustomerInfo(customerInfo);
        createPassengerNameRecordRQ.setTravelItineraryAddInfo(tiai);

        // TargetCity reuses the pseudo city code from the same credential source as the ticketing
        // block.
        createPassengerNameRecordRQ.setTargetCity(sourceType.getPseudoCityCode());
        createPassengerNameRecordRQ.setVersion("1.0.0");

        //Add Special Service Request details
        RemarkRequest remarkRequest = new RemarkRequest(createPassengerNameRecordRQ, bookingInstructions.get(0));
        // The enricher receives the request built so far and the first instruction, and its
        // SpecialReqDetails becomes the base that the flight SSRs are attached to.
        CreatePassengerNameRecordRQ.SpecialReqDetails specialReqDetails = enricher.enrich(remarkRequest);
        // Without a client enricher the request's own details come back, and none are set yet.
        if (specialReqDetails == null) specialReqDetails = new CreatePassengerNameRecordRQ.SpecialReqDetails();

        // These holders collect every SSR from the flight loop and the private-fare step, and are
        // attached to SpecialReqDetails only after both steps finish.
        CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService.SpecialServiceInfo specialServiceInfo = new CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService.SpecialServiceInfo();
        List<CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService.SpecialServiceInfo.Service> serviceList = new ArrayList<>();
        CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService specialService = new CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService();
        CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService.SpecialServiceInfo.Service serviceForpnr = new CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService.SpecialServiceInfo.Service();

        // Walks every instruction and every service in order, so segments appear in the request in
        // instruction order, then service order.
        for (final BookingInstruction instruction : bookingInstructions) {
            for (final Service service : instruction.getServiceInformation()) {
                if (service instanceof Flight) {

                    // The segment is added before the meal step, so the segment count read there
                    // already includes this flight.
                    originDestinationInformation.getFlightSegment().add(mapToFlightSegment((Flight) service, instruction));
                    //Special Service Request meals
                    List<Service> nestedServices = new ArrayList<>();
                    // Meals are looked for in both the available and the arranged nested services
                    // of the flight.
                    nestedServices.addAll(service.getServiceAvailable());
                    nestedServices.addAll(service.getServiceArrangement());
                    for (final Service availableService : nestedServices) {
                        if (availableService instanceof ServedMeal) {
                            ServedMeal servedMeal = (ServedMeal) availableService;
                            // Only meals with at least one cuisine type produce an SSR, and all of
                            // a meal's cuisine types are handed to the mapper together.
                            if (servedMeal.getCuisine().size() > 0) {
                                String[] cuisineTypes = servedMeal.getCuisine().toArray(new String[0]);

                                if (cuisineTypes != null && cuisineTypes.length > 0) {
                                    // Only the first supplier code returned by the meal mapper is
                                    // used; the mapper must return at least one, since next() on
                                    // an empty iterator throws.
                                    String ssrMealCode = mealMapper.mapToSupplierDomain(cuisineTypes).iterator().next();
                                    List<CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation.FlightSegment> flightSegments = airBook.getOriginDestinationInformation().getFlightSegment();
                                    CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService.SpecialServiceInfo.Service sabreServiceRequest = new CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService.SpecialServiceInfo.Service();
                                    // The loop reuses one Service object, so only its last pass
                                    // counts: the segment number ends up as the current segment
                                    // count. For the second flight the count is 2, so the meal SSR
                                    // points at segment "2", the flight just added.
                                    for (int i = 1; i <= flightSegments.size(); i++) {
                                        sabreServiceRequest.setSSRCode(ssrMealCode);
                                        sabreServiceRequest.setSegmentNumber("" + i);
                                        CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService.SpecialServiceInfo.Service.PersonName personName2 = new CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService.SpecialServiceInfo.Service.PersonName();
                                        personName2.setNameNumber("1.1");
                                        sabreServiceRequest.setPersonName(personName2);
                                    }
                                    serviceList.add(sabreServiceRequest);
                                }
                            }
                        }
                    }
                    //Add LoyaltyProgram, once: the request names one traveller for all flights
                    if (customerInfo.getCustLoyalty().isEmpty() && !(service.getParticipant().isEmpty()) && (service.getParticipant().get(0)) instanceof Person) {
                        //Person might have more than one loyalty number
                        List<CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.CustLoyalty> loyaltyList = buildCustLoyalty((Person) service.getParticipant().get(0));
                        // Loyalty entries are added only while the list is empty. If the first
                        // person-led flight has no mapped loyalty programme, the list stays empty
                        // and the next flight's person is tried.
                        customerInfo.getCustLoyalty().addAll(loyaltyList);
                        List<CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.CustLoyalty> cutomerLoyaltyList = customerInfo.getCustLoyalty();
                        List<CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.CustLoyalty> newCustomerLoyaltyList = new ArrayList<>();
                        // The copy step scans the loyalty list, which holds this flight's entries
                        // alone. Its result is appended to that same list.
                        newCustomerLoyaltyList = getCustomerLoyaltyBA(cutomerLoyaltyList);
                        // Appends at most one extra entry: one BA entry with membership number M
                        // becomes two entries, the original and a copy with carrier code MN.
                        customerInfo.getCustLoyalty().addAll(newCustomerLoyaltyList);
                    }

                } else {
                    // Any service that is not a Flight aborts the whole build with an unchecked
                    // exception, and no partial request is returned.
                    throw new RuntimeException("Only Flights currently supported by this adapter");
                }
            }

        }
        //Private fare booking: add the airline tracking SSR request

        BookingController1 bookingController = new BookingController1();
        try {
            // The privacy test uses the original booking request; if it throws QuoteNotFound, the
            // trace is printed and no tracking SSR is added.
            if (bookingController.isPrivate(request)) {
                List<CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation.FlightSegment> flightSegments = airBook.getOriginDestinationInformation().getFlightSegment();
                for (int i = 0; i < flightSegments.size(); i++) {
                    // Each segment needs both a marketing and an operating airline code here, as
                    // set by mapToFlightSegment.
                    String marketingAirline = flightSegments.get(i).getMarketingAirline().getCode();
                    String operatingAirline = flightSegments.get(i).getOperatingAirline().getCode();
                    System.out.println("marketingAirline: " + marketingAirline);
                    System.out.println("operatingAirline: " + operatingAirline);
                    //We only book SA flights for Private fares
                    if (marketingAirline.equalsIgnoreCase("SA") && operatingAirline.equalsIgnoreCase("SA")) {
                        // Segment numbers are 1-based, so a match at index 0 becomes segment 1.
                        // The company URI comes from the first instruction's order.
                        serviceForpnr = buildAirLineTrackingRequest(i + 1, marketingAirline, bookingInstructions.get(0).getOrder().getCompany());
                        serviceList.add(serviceForpnr);
                        // The loop stops at the first matching segment, so at most one tracking
                        // SSR is added per booking.
                        break;
                    } else if (marketingAirline.equalsIgnoreCase("SA") && operatingAirline.equalsIgnoreCase("XZ")) {
                        //We only book SA flights for Private fares
                        serviceForpnr = buildAirLineTrackingRequest(i + 1, operatingAirline, bookingInstructions.get(0).getOrder().getCompany());
                        // For a segment marketed as SA but operated as XZ, the operating code is
                        // passed, so the tracking text ends in XZ and not SA.
                        serviceList.add(serviceForpnr);
                        break;
                    }
                }
            }
        } catch (QuoteNotFound ex) {
            ex.printStackTrace();
        }

        // Meal SSRs come first, in flight order, then the tracking SSR, matching the order they
        // were added to serviceList.
        for (final CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService.SpecialServiceInfo.Service service : serviceList) {
            specialServiceInfo.getService().add(service);
        }

        specialService.setSpecialServiceInfo(specialServiceInfo);
        specialReqDetails.setSpecialService(specialService);
        // The request is returned with SpecialReqDetails set last, after all SSRs were gathered.
        createPassengerNameRecordRQ.setSpecialReqDetails(specialReqDetails);

        return createPassengerNameRecordRQ;
    }

    /**
     * Builds one AirBook flight segment from a transit Flight: departure time, flight number,
     * party size, status NN, IATA origin and destination, marketing and operating airline, and a
     * booking class from the first seat. The flight must have at least one seat, and its from and
     * to locations, when present, must be Airport instances, because they are cast without a
     * check. The booking instruction argument is not read.
     */
    public static CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation.FlightSegment mapToFlightSegment(final Flight flight, BookingInstruction bic) {
        ObjectMapper objMapper = new ObjectMapper();

        java.lang.String date = "";
        try {
            // Reads the commence dateTime of this flight as an epoch-millisecond number. Jackson
            // writes dates as timestamps by default. The value is formatted in the JVM's default
            // time zone.
            JSONObject serviceJson = new JSONObject(objMapper.writeValueAsString(flight.getTimeFrame()));
            long dateTime = serviceJson.getJSONObject("commence").getLong("dateTime");
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            // SimpleDateFormat.format accepts a Number as epoch milliseconds, so the long is
            // formatted straight into a year-month-day, hour-minute-second string.
            date = f.format(dateTime);
        } catch (JsonProcessingException ex) {
            // On a serialisation failure the date stays the empty string, and that empty value
            // becomes the departure time further down.
            Logger.getLogger(RequestBuilder.class.getName()).log(Level.SEVERE, null, ex);
        }

        CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation.FlightSegment flightSegment = new CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation.FlightSegment();
        // Either calendar may be null, in which case the matching date field is set to null.
        GregorianCalendar commenceTime = serviceTimeframeUtility.getServiceCommenceTime(flight);
        GregorianCalendar completeTime = serviceTimeframeUtility.getServiceCompletionTime(flight);

        // Formats the calendar as year-month-day, a literal T, then hour and minute, with no
        // seconds.
        flightSegment.setDepartureDateTime(commenceTime != null ? String.format("%1$tY-%1$tm-%1$tdT%1$tH:%1$tM", commenceTime) : null);
        flightSegment.setArrivalDateTime(completeTime != null ? String.format("%1$tY-%1$tm-%1$tdT%1$tH:%1$tM", completeTime) : null);

        // Set Flight Information
        final String flightNumber = toFlightNumber(flight);
        flightSegment.setFlightNumber(flightNumber);
        // NumberInParty is the counter's people count for this flight written as a decimal string.
        flightSegment.setNumberInParty(entityCounter.countNumberOfPeople(flight) + "");
        // Each segment is requested with status code NN.
        flightSegment.setStatus("NN");
        SimpleDateFormat outDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outTimeFormat = new SimpleDateFormat("HH:mm:ss");
        // Replaces the minute-precision departure set above with the second-precision value read
        // from the JSON time frame, so the JSON path wins whenever serialisation succeeded.
        flightSegment.setDepartureDateTime(date);

        // set origin and destination
        if (flight.getFrom() != null) {
            CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation.FlightSegment.OriginLocation originLocation
                    = new CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation.FlightSegment.OriginLocation();
            // The location code is the airport's IATA code; a from location that is not an Airport
            // raises ClassCastException.
            originLocation.setLocationCode(((Airport) flight.getFrom()).getIataCode());
            flightSegment.setOriginLocation(originLocation);
        }

        if (flight.getTo() != null) {
            CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation.FlightSegment.DestinationLocation destinationLocation
                    = new CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation.FlightSegment.DestinationLocation();
            destinationLocation.setLocationCode(((Airport) flight.getTo()).getIataCode());
            flightSegment.setDestinationLocation(destinationLocation);
        }

        // Set marketing airline information
        CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation.FlightSegment.MarketingAirline markettingAirline
                = new CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation.FlightSegment.MarketingAirline();

        markettingAirline.setFlightNumber(flightNumber);
        // The marketing code is the provider's identifier under the IATA scheme, and stays unset
        // when the provider is absent or has no identifiers.
        if (flight.getServiceProvider() != null && flight.getServiceProvider().getIndustryIdentifier().size() > 0) {
            markettingAirline.setCode(IndustryIdentifierUtility.getIndustryIdentifier(
                    "http://en.wikipedia.org/wiki/IATA_code", flight.getServiceProvider().getIndustryIdentifier()));
        }
        flightSegment.setMarketingAirline(markettingAirline);

        CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation.FlightSegment.OperatingAirline operatingAirline
                = new CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation.FlightSegment.OperatingAirline();

        java.lang.String operatingAirlineName = "";
        // With a provider, its name is used; one specific name is translated to code XZ, and every
        // other name is copied as the code unchanged. With no provider the operating code is never
        // set.
        if (flight.getServiceProvider() != null && flight.getServiceProvider() != null) {
            operatingAirlineName = flight.getServiceProvider().getName();
            if (operatingAirlineName.equals("SA Express")) {
                operatingAirline.setCode("XZ");
            } else {
                operatingAirline.setCode(operatingAirlineName);
            }

        }
        flightSegment.setOperatingAirline(operatingAirline);

        // setting cabin class
        flightSegment.setResBookDesigCode(flight.getSeat().get(0).getClazz().getProviderSpecificClass());

        return flightSegment;
    }

    /**
     * Removes the provider's first industry identifier from the flight number and trims the rest,
     * so number "SA 123" with identifier "SA" becomes "123". Without a provider or identifiers the
     * number is returned as is.
     */
    protected static java.lang.String toFlightNumber(final Flight flight) {
        if (flight.getServiceProvider() == null || flight.getServiceProvider().getIndustryIdentifier().isEmpty()) {
            return flight.getNumber();
        }
        final java.lang.String supplierCode = flight.getServiceProvider().getIndustryIdentifier().get(0).getIdentifier();
        // String.replace removes every occurrence of the code, not only a leading one.
        return flight.getNumber().replace(supplierCode, "").trim();
    }

    /**
     * Returns the currency of the quote's first cost component when that component is a FixedCost
     * with a non-null cost; a null quote, empty components or any other component type gives null.
     */
    public static java.lang.String determineCurrencyCode(final Quote quote) {
        if (quote != null && quote.getCostComponent() != null
                && quote.getCostComponent().size() > 0
                && quote.getCostComponent().get(0) instanceof FixedCost) {
            final Cost cost = ((FixedCost) quote.getCostComponent().get(0)).getCost();
            if (cost != null) {
                return cost.getCurrency();
            }
        }

        return null;
    }

    /**
     * Maps a Person's age group to ADT, CHD or INF; any non-Person entity or other age group gives
     * null.
     */
    private static java.lang.String mapToPersonCode(final Entity entity) {
        if (entity instanceof Person) {
            final Person p = (Person) entity;

            if (AgeGroup.ADULT.equals(p.getAgeGroup())) {
                return "ADT";
            } else if (AgeGroup.CHILD.equals(p.getAgeGroup())) {
                return "CHD";
            } else if (AgeGroup.INFANT.equals(p.getAgeGroup())) {
                return "INF";
            }
        }

        return null;
    }

    /**
     * Looks up ZC codes for the pair of company URI and airline code. With at least one code it
     * builds a CLID service for the given segment; with none it logs a warning and returns null.
     */
    public CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService.SpecialServiceInfo.Service buildAirLineTrackingRequest(final int segmentNumber,
            final java.lang.String airlineCode, final java.lang.String companyURI) {
        final Collection<java.lang.String> zcCodes = zcCodeMapper.mapToSupplierDomain(new String[]{companyURI, airlineCode});
        CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService.SpecialServiceInfo.Service service;

        if (zcCodes != null && zcCodes.size() > 0) {
            service = new CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService.SpecialServiceInfo.Service();
            CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService.SpecialServiceInfo.Service.VendorPrefs vendorPref = new CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService.SpecialServiceInfo.Service.VendorPrefs();
            CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService.SpecialServiceInfo.Service.VendorPrefs.Airline airline = new CreatePassengerNameRecordRQ.SpecialReqDetails.SpecialService.SpecialServiceInfo.Service.VendorPrefs.Airline();
            // Only SA and XZ fill the service; for other codes the returned Service object has no
            // fields set.
            if (airlineCode.equalsIgnoreCase("SA") || airlineCode.equalsIgnoreCase("XZ")) {
                service.setSSRCode("CLID");
                service.setSegmentNumber("" + segmentNumber);
                // The text is the first mapped ZC code followed directly by the airline code, so
                // code "Z1" with airline "XZ" gives "Z1XZ".
                service.setText(zcCodes.iterator().next() + airlineCode);
            }

        } else {
            // Callers get null here, and createBookingRequest adds whatever is returned to its SSR
            // list without checking.
            service = null;
            logger.warning("No ZC code configured for: " + companyURI);
        }
        return service;
    }

    /**
     * Builds one loyalty entry per supplier code of each LoyaltyProgram affiliation the person
     * holds. Other affiliation types are ignored, and a person with no programmes gives an empty
     * list.
     */
    public List<CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.CustLoyalty> buildCustLoyalty(final Person participant) {
        List<CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.CustLoyalty> loyalty = new ArrayList<>();
        for (final Affiliation affiliation : participant.getAffiliation()) {

            if (affiliation instanceof LoyaltyProgram) {
                LoyaltyProgram lp = (LoyaltyProgram) affiliation;
                // The provider alone is mapped; a null result skips the programme, and several
                // codes give several entries sharing the same membership number and name number
                // "1.1".
                Collection<java.lang.String> ttCodes = loyaltyProgramMapper.mapToSupplierDomain(new String[]{lp.getProvider()});
                if (ttCodes != null) {
                    for (final java.lang.String code : ttCodes) {
                        CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.CustLoyalty custLoyalty = new CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.CustLoyalty();
                        custLoyalty.setMembershipID(lp.getLoyaltyNumber());
                        custLoyalty.setNameNumber("1.1");
                        custLoyalty.setProgramID(code);
                        loyalty.add(custLoyalty);
                    }
                }

            }
        }

        return loyalty;
    }

    // Copies the first BA loyalty entry with traveling carrier MN
    public List<CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.CustLoyalty> getCustomerLoyaltyBA(final List<CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.CustLoyalty> customerLoyaltyList) {
        // Scans in list order and builds a new CustLoyalty with the same membership number, name
        // number and program ID plus carrier code MN. The input list is not changed; with no BA
        // entry the result is empty. Each entry's program ID must be non-null, since equals is
        // called on it.
        CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.CustLoyalty custLoyaltyBA = new CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.CustLoyalty();
        java.lang.String programID = "";
        List<CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.CustLoyalty> newCustomerLoyaltyList = new ArrayList<>();
        for (int i = 0; i < customerLoyaltyList.size(); i++) {
            programID = customerLoyaltyList.get(i).getProgramID();
            if (programID.equals("BA")) {
                custLoyaltyBA = customerLoyaltyList.get(i);
                CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.CustLoyalty custLoyaltyMN = new CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.CustLoyalty();
                custLoyaltyMN.setMembershipID(custLoyaltyBA.getMembershipID());
                custLoyaltyMN.setNameNumber(custLoyaltyBA.getNameNumber());
                custLoyaltyMN.setProgramID(custLoyaltyBA.getProgramID());
                custLoyaltyMN.setTravelingCarrierCode("MN");

                newCustomerLoyaltyList.add(custLoyaltyMN);
                // Stopping at the first BA entry caps the result at one copy, even when the person
                // has several BA memberships.
                break;
            }
        }
        return newCustomerLoyaltyList;
    }

    /**
     * These fields have no initialisers, so the values assigned in the static block above stay in
     * place after class initialisation.
     */
    private static SupplierConceptMapper zcCodeMapper;
    private static SupplierConceptMapper mealMapper;
    private static SupplierConceptMapper loyaltyProgramMapper;

}
