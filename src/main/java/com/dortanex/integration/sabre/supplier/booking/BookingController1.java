/*
 * Books flights with the provider for a request of booking instructions. It checks preconditions,
 * looks up the first instruction's quote and login credential, opens a session, switches the
 * context to the credential's pseudo city code, creates a passenger name record and reads the
 * itinerary back. Each instruction is then matched on its own pooled thread against the requested
 * segments and the returned items, and each matching pair adds a confirmation or a
 * BookingException to a shared synchronized list. The transaction is ended only when no result is
 * an exception; afterwards the context is switched to o3fi and the session closed. Private helpers
 * wrap each provider call and, on failure, switch the context back, close the session and throw a
 * fixed message, which book turns into a BookingException.
 */
package com.dortanex.integration.sabre.supplier.booking;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zendanix.api.sacs.contract.bargainfindermax.SourceType;
import com.zendanix.services.res.tir.v3_8.TravelItineraryReadRQ;
import com.zendanix.services.res.tir.v3_8.TravelItineraryReadRS;
import com.zendanix.services.sp.reservation.v1.CreatePassengerNameRecordRQ;
import com.zendanix.services.sp.reservation.v1.CreatePassengerNameRecordRS;
import com.zendanix.webservices.sabrexml._2003._07.SabreCommandLLSRQ;
import com.zendanix.webservices.sabrexml._2003._07.SabreCommandLLSRS;
import com.zendanix.webservices.sabrexml._2011._10.ContextChangeRQ;
import com.zendanix.webservices.sabrexml._2011._10.ContextChangeRS;
import com.zendanix.webservices.sabrexml._2011._10.EndTransactionRQ;
import com.zendanix.webservices.sabrexml._2011._10.EndTransactionRS;
import com.zendanix.webservices.sabrexml._2011._10.OTACancelRQ;
import com.dortanex.integration.sabre.mapping.ContextChangeRQ_Mapper;
import com.dortanex.integration.sabre.mapping.EndTrasactionMapper;
import com.dortanex.integration.sabre.mapping.SabreCommandRQ_Mapper;
import com.dortanex.integration.sabre.mapping.TravelItineraryMapper;
import com.dortanex.integration.sabre.proxy.AccessToken;
import com.dortanex.integration.sabre.proxy.AccessTokenCreate;
import com.dortanex.integration.sabre.proxy.SabreError;
import com.dortanex.integration.sabre.proxy.Sabre_OTA_Cancel;
import com.dortanex.integration.sabre.proxy.SessionClose;
import com.dortanex.integration.sabre.proxy.SessionCreate;
import com.dortanex.integration.sabre.proxy.impl.SabreProxyImpl;
import com.dortanex.integration.sabre.supplier.booking.util.RequestBuilder;
import com.dortanex.integration.sabre.supplier.booking.util.ResponseBuilder;
import com.dortanex.integration.sabre.supplier.credential.CredentialBuilder;
import com.dortanex.transIT.tools.quote.QuoteExpiryCalculator;
import com.dortanex.transIT.tools.quote.QuoteExpiryCalculatorFactory;
import com.dortanex.transit._2008a.Entity;
import com.dortanex.transit._2008a.Service;
import com.dortanex.transit._2008a.availability.Quote;
import com.dortanex.transit._2008a.booking.BookingConfirmation;
import com.dortanex.transit._2008a.booking.BookingException;
import com.dortanex.transit._2008a.booking.BookingInstruction;
import com.dortanex.transit._2008a.booking.BookingResult;
import com.dortanex.transit._2008a.booking.servicesoap.QuoteHasExpired;
import com.dortanex.transit._2008a.entities.Person;
import com.dortanex.transit._2008a.flight.Airport;
import com.dortanex.transit._2008a.flight.Flight;
import com.dortanex.transit._2008a.persistence.RetreiveQuotesRequest;
import com.dortanex.transit._2008a.persistence.RetreiveQuotesResponse;
import com.dortanex.transit._2008a.persistencesoap.QuoteNotFound;
import com.dortanex.transit._2008a.suppliers.CredentialInfo;
import com.dortanex.transit._2008a.suppliers.SupplierBookingRequest;
import com.dortanex.transit._2008a.suppliers.SupplierBookingResponse;
import com.dortanex.transit._2008a.suppliers.credentials.FindLoginCredentialUsingIDRequest;
import com.dortanex.transit._2008a.suppliers.credentials.FindLoginCredentialUsingIDResponse;
import com.dortanex.transit._2008a.supplierssoap.InsufficientInformation;
import com.dortanex.transit._2008a.supplierssoap.QuoteExpired;
import com.dortanex.transit._2008a.supplierssoap.TermsAndConditionsNotAccepted;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * book keeps its proxy, session and result list in locals, so concurrent calls share only the
 * fields below: the expiry calculator, the IATA map and the logger.
 */
public class BookingController1 {

    /**
     * Returns a response whose results are confirmations and BookingExceptions. Any exception in
     * the flow is reported as a BookingException against the first instruction's quote rather than
     * thrown, except a QuoteNotFound from the first quote lookup, which escapes as a
     * RuntimeException.
     */
    public SupplierBookingResponse book(SabreBookingRequest request) {

        // Shared by every booking task below to serialize time frames; Jackson's ObjectMapper may
        // be used from several threads once configured, and it is not reconfigured here.
        ObjectMapper objectMapper = new ObjectMapper();

        // Collects the results returned to the caller; the catch blocks below append to it, so
        // results added before a failure stay in the response.
        SupplierBookingResponse response = new SupplierBookingResponse();
        // One proxy per call, passed to every helper that talks to the provider during this
        // booking.
        SabreProxyImpl sabre = new SabreProxyImpl("webservices.zendanix.com");

        // filled concurrently by the booking threads below, with a confirmation or an exception per segment
        List<BookingResult> bookingConfirmations = Collections.synchronizedList(new ArrayList<BookingResult>());

        // Starts as an empty response so the variable is set before the try; it is replaced by the
        // credentials manager's answer.
        FindLoginCredentialUsingIDResponse findLoginCredentialUsingIDResponse = new FindLoginCredentialUsingIDResponse();
        try {

            // If booking request is not valid, then throw an exception immediately
            testBookingPreConditions(request);

            // Retrieve the quote of the first booking instruction
            logger.log(Level.FINE, "Retrieving all quotes for booking request");
            // Requires at least one booking instruction; the credential for the whole booking is
            // taken from the first instruction's quote.
            String quoteUri = request.getSupplierBookingRequest().getBookingInstruction().get(0).getQuote();
            // getQuote fetches every instruction's quote from persistence and picks this URI; a
            // QuoteNotFound here is rethrown unchecked by the first catch below.
            Quote quote = getQuote(quoteUri, request);

            //look up the login credential
            findLoginCredentialUsingIDResponse = findLoginCredentialUsingID(quote, request);
            // This credential selects both the session login and the pseudo city code used for the
            // context switch.
            CredentialInfo credentialInfo = findLoginCredentialUsingIDResponse.getCredentialInfo();

            //create SabreBookingRequests
            RequestBuilder bookingRequestBuilder = new RequestBuilder();
            // One passenger name record request is built from all instructions; the booking tasks
            // later read its flight segments, so it must stay effectively final.
            CreatePassengerNameRecordRQ createPassengerNameRecordRQ = bookingRequestBuilder.createSabreBookingRequests(credentialInfo, request, request.getSupplierBookingRequest().getBookingInstruction());

            //create a session and getting the session token

            SourceType sourceType = CredentialBuilder.getPseudoFromSource(credentialInfo);
            String pseudoCityCode = sourceType.getPseudoCityCode();

            // Every later call in this booking runs in this session; each helper closes it on
            // failure, and the normal path closes it after the o3fi context change.
            String sessionToken = createSession(credentialInfo);

            //create a ContextChangeRQ to change the context to user pseudo
            //create a ContextChangeRS and verify that the call to sabre is successful
            ContextChangeRQ contextChangeRQ = ContextChangeRQ_Mapper.contextChangeRQ_ToSpecificPseudo(pseudoCityCode);
            // The helper throws when the status is not Complete, closing the session first, so a
            // failed switch reaches the generic catch below.
            ContextChangeRS contextChangeRS = createContextChangeRS_M_Specific_Pseudo(sabre, contextChangeRQ, sessionToken);


            // Only a Complete status lets the booking proceed; any other outcome falls through to
            // return the response with no results.
            if (contextChangeRS != null && contextChangeRS.getApplicationResults() != null && contextChangeRS.getApplicationResults().getStatus() != null && contextChangeRS.getApplicationResults().getStatus().value().equals("Complete")) {

                //create a CreatePassengerNameRecordRS
                CreatePassengerNameRecordRS rs = createPassengerNameRecordRS_M(sabre, createPassengerNameRecordRQ, sessionToken);

                //create a TravelItineraryReadRQ and verify that the call to sabre is successful
                if (rs != null && rs.getApplicationResults() != null && rs.getApplicationResults().getStatus() != null && rs.getApplicationResults().getStatus().value().equals("Complete")) {
                    // The itinerary read targets the record just created, identified by the
                    // itinerary reference ID in the PNR response.
                    TravelItineraryReadRQ travelItineraryReadRQ = TravelItineraryMapper.createTravelitineraryReadRQ(rs.getItineraryRef().getID());

                    TravelItineraryReadRS travelItineraryReadRS = new TravelItineraryReadRS();

                    //get SabreBooking Items located in CreatePassengerNameRecordRS
                    List<CreatePassengerNameRecordRS.TravelItineraryRead.TravelItinerary.ItineraryInfo.ReservationItems.Item> createPassengerNameRecordRS_Items = rs.getTravelItineraryRead().getTravelItinerary().getItineraryInfo().getReservationItems().getItem();
                    //create an itineraryRS && verify that the call to sabre is successful

                    travelItineraryReadRS = createTravelItineraryReadRS_M(sabre, travelItineraryReadRQ, sessionToken);

                    // The per-instruction work runs only when the itinerary read reports Complete;
                    // its reservation items are what each segment is matched against.
                    if (travelItineraryReadRS != null && travelItineraryReadRS.getApplicationResults() != null && travelItineraryReadRS.getApplicationResults().getStatus() != null && travelItineraryReadRS.getApplicationResults().getStatus().value().equals("Complete")) {
                        //get SabreBooking Items located in TravelItineraryReadRS
                        List<TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ReservationItems.Item> travelItineraryReadRS_Items = travelItineraryReadRS.getTravelItinerary().getItineraryInfo().getReservationItems().getItem();

                        //each booking instruction is processed on its own thread after a 3 second pause
                        ExecutorService es = Executors.newCachedThreadPool();
                        // The loop variable is final so the anonymous task can capture it; the
                        // other locals read inside the task, namely the PNR request and response,
                        // both item lists, the itinerary request and the session token, must
                        // likewise never be reassigned.
                        for (final BookingInstruction bookingInstruction : request.getSupplierBookingRequest().getBookingInstruction()) {
                            // The cached pool starts a new thread whenever none is idle, so the
                            // tasks run side by side and their pauses overlap: with three
                            // instructions all three wait about 3 seconds at once rather than 9 in
                            // sequence.
                            es.execute(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        // An interrupt during this pause skips all matching and
                                        // adds no result for this instruction.
                                        Thread.sleep(3000);
                                        //match each requested flight segment against the itinerary and PNR items
                                        List<CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation.FlightSegment> flightSegments = createPassengerNameRecordRQ.getAirBook().getOriginDestinationInformation().getFlightSegment();
                                        // Every task walks the full list of requested segments, so
                                        // a segment is confirmed by whichever instruction's flight
                                        // number and departure time match it.
                                        for (CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation.FlightSegment flightSegment : flightSegments) {
                                            // Only the instruction's first service is used, and it
                                            // must be a Flight for the cast to succeed.
                                            Flight flight = (Flight) bookingInstruction.getServiceInformation().get(0);
                                            String date = "";
                                            try {
                                                // The time frame goes through Jackson and back into
                                                // org.json only to read commence.dateTime, which
                                                // must serialize as a number of epoch milliseconds.
                                                JSONObject jsonObject = new JSONObject(objectMapper.writeValueAsString(bookingInstruction.getServiceInformation().get(0).getTimeFrame()));
                                                long commenceDate = jsonObject.getJSONObject("commence").getLong("dateTime");

                                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                                // DateFormat.format accepts a Number as
                                                // milliseconds; the text is rendered in the JVM's
                                                // default time zone with no offset and must equal
                                                // the segment's departure string exactly.
                                                date = sdf.format(commenceDate);

                                            } catch (JsonProcessingException ex) {
                                                // On a serialization failure the error is logged
                                                // under RequestBuilder's logger name and date keeps
                                                // its initial value.
                                                Logger.getLogger(RequestBuilder.class.getName()).log(Level.SEVERE, null, ex);
                                            }
                                            // Checking to see if the Supplier Codes, Flight Numbers and departure dates match
                                            if (flight.getNumber().equals(flightSegment.getMarketingAirline().getCode() + " " + flightSegment.getMarketingAirline().getFlightNumber()) && date.equals(flightSegment.getDepartureDateTime())) {
                                                for (TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ReservationItems.Item travelItineraryReadRS_Item : travelItineraryReadRS_Items) {
                                                    // Items carrying an Arunk element hold no flight
                                                    // segment and are skipped on both sides.
                                                    if (travelItineraryReadRS_Item.getArunk() == null) {
                                                        for (CreatePassengerNameRecordRS.TravelItineraryRead.TravelItinerary.ItineraryInfo.ReservationItems.Item createPassengerNameRecordRS_Item : createPassengerNameRecordRS_Items) {

                                                            if (createPassengerNameRecordRS_Item.getArunk() == null && travelItineraryReadRS_Item.getArunk() == null) {
                                                                // Only the first flight segment of the itinerary
                                                                // item is compared.
                                                                String itemFlightNumber = travelItineraryReadRS_Item.getFlightSegment().get(0).getFlightNumber();
                                                                //remove leading zeros in case they exist
                                                                itemFlightNumber = Integer.valueOf(itemFlightNumber).toString();
                                                                String flightSegmentFlightNumber = flightSegment.getFlightNumber();
                                                                //remove leading zeros in case they exist
                                                                flightSegmentFlightNumber = Integer.valueOf(flightSegmentFlightNumber).toString();
                                                                if (itemFlightNumber.equals(flightSegmentFlightNumber)) {

                                                                    // RPH equality pairs the itinerary item with its PNR
                                                                    // item; a result is added for every pair reaching
                                                                    // this point, so a segment with no matching pair
                                                                    // yields no result.
                                                                    if (travelItineraryReadRS_Item.getRPH().equals(createPassengerNameRecordRS_Item.getRPH())) {

                                                                        try {
                                                                            // The instruction's own quote is fetched again; a
                                                                            // missing one is caught below and recorded as a
                                                                            // BookingException for this instruction only.
                                                                            Quote quote = getQuote(bookingInstruction.getQuote(), request);
                                                                            // The calculator field is used by all booking tasks
                                                                            // at the same time.
                                                                            if (quoteExpiryCalculator.checkIfQuoteExpired(quote)) {
                                                                                //an expired quote fails this segment
                                                                                try {
                                                                                    String msg = "Quote " + quote.getUri() + " has expired on " + quote.getExpiry().toXMLFormat();
                                                                                    // Thrown only to be logged and rethrown; the catch
                                                                                    // for Exception below turns it into a
                                                                                    // BookingException carrying this message.
                                                                                    throw new QuoteHasExpired(msg, new com.dortanex.transit._2008a.booking.service.QuoteHasExpired());
                                                                                } catch (QuoteHasExpired ex) {
                                                                                    Logger.getLogger(BookingController1.class.getName()).log(Level.SEVERE, null, ex);
                                                                                    throw ex;
                                                                                }
                                                                            }

                                                                            ResponseBuilder bookingResponseBuilder = new ResponseBuilder();
                                                                            // The confirmation is built from the matched item
                                                                            // and segment plus the PNR request and response, the
                                                                            // instruction, its quote, the session token and the
                                                                            // request's IATA country codes.
                                                                            BookingConfirmation confirmation = bookingResponseBuilder.mapSabreResponseToBookingResult(travelItineraryReadRQ, travelItineraryReadRS_Item, flightSegment, rs, createPassengerNameRecordRQ, bookingInstruction, quote, sessionToken, request.getIataCountryCodes());

                                                                            bookingConfirmations.add(confirmation);
                                                                        } catch (QuoteNotFound ex) {
                                                                            Logger.getLogger(BookingController1.class.getName()).log(Level.SEVERE, null, ex);
                                                                            // Failures here are recorded against this
                                                                            // instruction's quote URI, not the first
                                                                            // instruction's as in the outer handlers.
                                                                            BookingException bookingException = new BookingException();
                                                                            bookingException.setDescription(ex.getMessage());
                                                                            bookingException.setSupplierReference(bookingInstruction.getQuote());
                                                                            bookingConfirmations.add(bookingException);
                                                                        } catch (Exception ex) {
                                                                            Logger.getLogger(BookingController1.class.getName()).log(Level.SEVERE, null, ex);
                                                                            BookingException bookingException = new BookingException();
                                                                            bookingException.setDescription(ex.getMessage());
                                                                            bookingException.setSupplierReference(bookingInstruction.getQuote());
                                                                            bookingConfirmations.add(bookingException);
                                                                        }

                                                                    }
                                                                }
                                                            }
                                                        }

                                                    }
                                                }

                                            }
                                            // Logged once per requested segment, matched or not.
                                            logger.log(Level.FINE, "Processing booking instruction for quote " + bookingInstruction.getQuote());
                                        }
                                    } catch (InterruptedException ex) {
                                        Logger.getLogger(BookingController1.class.getName()).log(Level.SEVERE, null, ex);
                                    }
                                }
                            });
                        }
                        // Shutdown refuses new tasks but lets the submitted ones finish.
                        es.shutdown();
                        // Blocks this call until all tasks end, for at most one day.
                        es.awaitTermination(1, TimeUnit.DAYS);
                        // If the wait timed out the pool is not terminated, so nothing is
                        // committed or closed and the response is returned without results.
                        if (es.isTerminated()) {
                            // awaitTermination makes the tasks' writes visible here; results
                            // follow the order the tasks added them, which need not match the
                            // instruction order. If ending the transaction fails, the helper
                            // cancels the whole booking, closes the session and throws, and the
                            // generic catch then appends a BookingException after the results
                            // added here.
                            response.getBookingResult().addAll(bookingConfirmations);
                            // the transaction is committed only when no segment failed
                            if (response.getBookingResult().stream().noneMatch(BookingException.class::isInstance)) {
                                //create an EndTransactionRQ
                                EndTransactionRQ endTransactionRQ = EndTrasactionMapper.createEndTransactionRQ();
                                // create an EndTransactionRS and verify if the call sabre is successful
                                EndTransactionRS endTransactionRS = createEndTransactionRS_M(sabre, travelItineraryReadRQ, endTransactionRQ, sessionToken);
                            }

                            //create a ContextChangeRQ to change the context to o3fi
                            //create a ContextChangeRS and verify that the call to sabre is successful
                            ContextChangeRQ o3fiContextChangeRQ = ContextChangeRQ_Mapper.contextChangeRQ_ToO3FI();
                            // The switch to o3fi runs whether or not the transaction was ended; a
                            // non-Complete status is returned without an exception, so the session
                            // close that follows still runs.
                            ContextChangeRS o3fiContextChangeRS = createContextChangeRS_M_O3FI(sabre, o3fiContextChangeRQ, sessionToken);

                            //close the session
                            SessionClose.sessionCloseRQ(sessionToken);

                            // Reached only after the pool terminated; the response already holds
                            // every task's result.
                            logger.log(Level.FINE, "Collecting results");
                        }
                    }
                }
            }
        } catch (QuoteNotFound e) {
            // This catch covers only the lookup of the first quote, since lookups inside the tasks
            // are handled there; the caller receives an unchecked exception instead of a response.
            throw new RuntimeException("One or more quotes have gone missing: " + e.getMessage(), e);
        } catch (SabreError ex) {
            Logger.getLogger(BookingController1.class.getName()).log(Level.SEVERE, null, ex);
            BookingException bookingException = new BookingException();
            bookingException.setDescription(ex.getMessage());
            bookingException.setSupplierReference(request.getSupplierBookingRequest().getBookingInstruction().get(0).getQuote());
            response.getBookingResult().add(bookingException);
            return response;
        } catch (JsonProcessingException ex) {
            Logger.getLogger(BookingController1.class.getName()).log(Level.SEVERE, null, ex);
            BookingException bookingException = new BookingException();
            bookingException.setDescription(ex.getMessage());
            bookingException.setSupplierReference(request.getSupplierBookingRequest().getBookingInstruction().get(0).getQuote());
            response.getBookingResult().add(bookingException);
            return response;
        } catch (QuoteHasExpired ex) {
            Logger.getLogger(BookingController1.class.getName()).log(Level.SEVERE, null, ex);
            BookingException bookingException = new BookingException();
            bookingException.setDescription(ex.getMessage());
            bookingException.setSupplierReference(request.getSupplierBookingRequest().getBookingInstruction().get(0).getQuote());
            response.getBookingResult().add(bookingException);
            return response;
        } catch (InsufficientInformation ex) {
            Logger.getLogger(BookingController1.class.getName()).log(Level.SEVERE, null, ex);
            BookingException bookingException = new BookingException();
            bookingException.setDescription(ex.getMessage());
            bookingException.setSupplierReference(request.getSupplierBookingRequest().getBookingInstruction().get(0).getQuote());
            response.getBookingResult().add(bookingException);
            return response;
        } catch (QuoteExpired ex) {
            Logger.getLogger(BookingController1.class.getName()).log(Level.SEVERE, null, ex);
            BookingException bookingException = new BookingException();
            bookingException.setDescription(ex.getMessage());
            bookingException.setSupplierReference(request.getSupplierBookingRequest().getBookingInstruction().get(0).getQuote());
            response.getBookingResult().add(bookingException);
            return response;
        } catch (TermsAndConditionsNotAccepted ex) {
            Logger.getLogger(BookingController1.class.getName()).log(Level.SEVERE, null, ex);
            BookingException bookingException = new BookingException();
            bookingException.setDescription(ex.getMessage());
            bookingException.setSupplierReference(request.getSupplierBookingRequest().getBookingInstruction().get(0).getQuote());
            response.getBookingResult().add(bookingException);
            return response;
        } catch (Exception ex) {
            Logger.getLogger(BookingController1.class.getName()).log(Level.SEVERE, null, ex);
            BookingException bookingException = new BookingException();
            bookingException.setDescription(ex.getMessage());
            bookingException.setSupplierReference(request.getSupplierBookingRequest().getBookingInstruction().get(0).getQuote());
            response.getBookingResult().add(bookingException);
            return response;
        }
        // Reached when a status check fails, when the pool wait times out, or when the booking
        // completes.
        return response;
    }

    /**
     * Lists every instruction's quote URI in instruction order, duplicates kept, so one
     * persistence call can return all quotes.
     */
    public RetreiveQuotesRequest createRetrieveQuotesRequest(SupplierBookingRequest supplierBookingRequest) {
        RetreiveQuotesRequest rqr = new RetreiveQuotesRequest();
        for (BookingInstruction bi : supplierBookingRequest.getBookingInstruction()) {
            rqr.getId().add(bi.getQuote());
        }
        return rqr;
    }

    /**
     * Only participant types are checked: the first participant of any service that is not a
     * Person aborts with InsufficientInformation, and an instruction with no services or
     * participants passes.
     */
    public void testBookingPreConditions(SabreBookingRequest request) throws InsufficientInformation, QuoteExpired, TermsAndConditionsNotAccepted {
        // Ensure that all service participants are persons
        for (BookingInstruction bookingInstruction : request.getSupplierBookingRequest().getBookingInstruction()) {
            for (Service service : bookingInstruction.getServiceInformation()) {
                for (Entity entity : service.getParticipant()) {
                    if (!(entity instanceof Person)) {
                        throw new InsufficientInformation("Service participant was not a person", new com.dortanex.transit._2008a.suppliers.InsufficientInformation());
                    }
                }
            }
        }
    }

    /**
     * Each call asks persistence for the quotes of every instruction in the request, then scans
     * them for an equal URI; the first match wins and no match throws QuoteNotFound. With three
     * instructions, calling it once per instruction costs three full retrievals.
     */
    public Quote getQuote(String quoteUri, SabreBookingRequest request) throws QuoteNotFound {
        RetreiveQuotesResponse retrieveQuotesResponse = request.getPersistence().retrieveQuotes(createRetrieveQuotesRequest(request.getSupplierBookingRequest()));
        logger.log(Level.FINE, "Performing local lookup for quote: " + quoteUri);
        for (Quote q : retrieveQuotesResponse.getQuote()) {
            if (quoteUri.equals(q.getUri())) {
                return q;
            }
        }
        throw new QuoteNotFound("Quote not found: " + quoteUri, new com.dortanex.transit._2008a.persistence.QuoteNotFound());
    }

    /**
     * Any failure from session creation surfaces as a plain Exception with a fixed message, which
     * book's generic catch turns into a BookingException.
     */
    private String createSession(CredentialInfo credentialInfo) throws Exception {

        String sessionToken = "";
        try {
            sessionToken = SessionCreate.getBinarySecurityTokenSOAPResponse(credentialInfo);

        } catch (Exception e) {
            throw new Exception("A communication error with the provider occured, please try again");
        }
        return sessionToken;
    }

    /**
     * Switches the session to the given pseudo context. Any failure, including the non-Complete
     * status thrown inside the try, ends in the catch, which closes the session and throws the
     * communication-error message, so callers only ever see that message.
     */
    private ContextChangeRS createContextChangeRS_M_Specific_Pseudo(SabreProxyImpl sabre, ContextChangeRQ contextChangeRQ, String sessionToken) throws Exception {

        ContextChangeRS contextChangeRS = new ContextChangeRS();
        try {
            contextChangeRS = sabre.paymentContextChangeRQ(contextChangeRQ, sessionToken);

            if (contextChangeRS.getApplicationResults().equals(null) || !contextChangeRS.getApplicationResults().getStatus().value().equals("Complete")) {
                SessionClose.sessionCloseRQ(sessionToken);
                throw new Exception("An error occured while initiating the booking process, please try again. If the problem persists, please contact our technical support.");
            }

            if (contextChangeRS.getApplicationResults().equals(null) || !contextChangeRS.getApplicationResults().getStatus().value().equals("Complete")) {
                return contextChangeRS;
            }
        } catch (Exception e) {
            SessionClose.sessionCloseRQ(sessionToken);
            throw new Exception("Sabre communication error during initiating the booking process, please try again. If the problem persists, please contact our technical support.");

        }
        return contextChangeRS;
    }

    /**
     * Used when leaving a booking: a non-Complete status closes the session and returns the
     * response instead of throwing, and the callers go on with their own cleanup; only a failed
     * call or an unreadable status throws.
     */
    private ContextChangeRS createContextChangeRS_M_O3FI(SabreProxyImpl sabre, ContextChangeRQ contextChangeRQ, String sessionToken) throws Exception {

        ContextChangeRS contextChangeRS = new ContextChangeRS();
        try {
            contextChangeRS = sabre.paymentContextChangeRQ(contextChangeRQ, sessionToken);
            if (contextChangeRS.getApplicationResults().equals(null) || !contextChangeRS.getApplicationResults().getStatus().value().equals("Complete")) {
                SessionClose.sessionCloseRQ(sessionToken);
                return contextChangeRS;
            }

            if (contextChangeRS.getApplicationResults().equals(null) || !contextChangeRS.getApplicationResults().getStatus().value().equals("Complete")) {
                return contextChangeRS;
            }
        } catch (Exception e) {
            SessionClose.sessionCloseRQ(sessionToken);
            throw new Exception("Sabre communication error during ending the booking process, please try again. If the problem persists, please contact our technical support.");
        }
        return contextChangeRS;
    }

    /**
     * Creates the PNR in the current session. On a non-Complete status or any failure, the catch
     * switches the context to o3fi, closes the session and throws its communication message; if
     * the o3fi switch itself throws, that exception propagates instead.
     */
    private CreatePassengerNameRecordRS createPassengerNameRecordRS_M(SabreProxyImpl sabre, CreatePassengerNameRecordRQ createPassengerNameRecordRQ, String sessionToken) throws Exception {

        CreatePassengerNameRecordRS createPassengerNameRecordRS = new CreatePassengerNameRecordRS();
        try {
            createPassengerNameRecordRS = sabre.bookingCreatePassengerNameRecordRQ(createPassengerNameRecordRQ, sessionToken);

            if (createPassengerNameRecordRS.getApplicationResults().equals(null) || !createPassengerNameRecordRS.getApplicationResults().getStatus().value().equals("Complete")) {
                //create a ContextChangeRQ to change the context to o3fi
                //create a ContextChangeRS and verify that the call to sabre is successful
                ContextChangeRQ o3fiContextChangeRQ = ContextChangeRQ_Mapper.contextChangeRQ_ToO3FI();
                ContextChangeRS o3fiContextChangeRS = createContextChangeRS_M_O3FI(sabre, o3fiContextChangeRQ, sessionToken);
                SessionClose.sessionCloseRQ(sessionToken);
                throw new Exception("An error occured while creating the PNR, please try again. If the problem persists, please contact our technical support");
            }

            if (createPassengerNameRecordRS.getApplicationResults().equals(null) || !createPassengerNameRecordRS.getApplicationResults().getStatus().value().equals("Complete")) {
                return createPassengerNameRecordRS;
            }
        } catch (Exception e) {
            //create a ContextChangeRQ to change the context to o3fi
            //create a ContextChangeRS and verify that the call to sabre is successful
            ContextChangeRQ o3fiContextChangeRQ = ContextChangeRQ_Mapper.contextChangeRQ_ToO3FI();
            ContextChangeRS o3fiContextChangeRS = createContextChangeRS_M_O3FI(sabre, o3fiContextChangeRQ, sessionToken);
            SessionClose.sessionCloseRQ(sessionToken);
            throw new Exception("Sabre communication error during creating the PNR process, please try again. If the problem persists, please contact our technical support.");
        }
        return createPassengerNameRecordRS;
    }

    /**
     * Reads the itinerary with the same cleanup as PNR creation: any failure switches to o3fi,
     * closes the session and throws, so only a Complete response is returned.
     */
    private TravelItineraryReadRS createTravelItineraryReadRS_M(SabreProxyImpl sabre, TravelItineraryReadRQ travelItineraryReadRQ, String sessionToken) throws Exception {
        TravelItineraryReadRS travelItineraryReadRS = new TravelItineraryReadRS();
        try {
            travelItineraryReadRS = sabre.paymentTravelItineraryReadRQ(travelItineraryReadRQ, sessionToken);
            if (travelItineraryReadRS.getApplicationResults().equals(null) || !travelItineraryReadRS.getApplicationResults().getStatus().value().equals("Complete")) {
                //create a ContextChangeRQ to change the context to o3fi
                //create a ContextChangeRS and verify that the call to sabre is successful
                ContextChangeRQ o3fiContextChangeRQ = ContextChangeRQ_Mapper.contextChangeRQ_ToO3FI();
                ContextChangeRS o3fiContextChangeRS = createContextChangeRS_M_O3FI(sabre, o3fiContextChangeRQ, sessionToken);
                SessionClose.sessionCloseRQ(sessionToken);
                throw new Exception("An error has occurred while trying to read the itinerary, please try again. If the problem persists, please contact our technical support.");
            }
            if (travelItineraryReadRS.getApplicationResults().equals(null) || !travelItineraryReadRS.getApplicationResults().getStatus().value().equals("Complete")) {
                return travelItineraryReadRS;
            }
        } catch (Exception e) {
            //create a ContextChangeRQ to change the context to o3fi
            //create a ContextChangeRS and verify that the call to sabre is successful
            ContextChangeRQ o3fiContextChangeRQ = ContextChangeRQ_Mapper.contextChangeRQ_ToO3FI();
            ContextChangeRS o3fiContextChangeRS = createContextChangeRS_M_O3FI(sabre, o3fiContextChangeRQ, sessionToken);
            SessionClose.sessionCloseRQ(sessionToken);
            throw new Exception("A Sabre communication error has occurred while trying to read the itinerary, please try again. If the problem persists, please contact our technical support.");

        }
        return travelItineraryReadRS;
    }

    /**
     * Ends the transaction. Two NotProcessed replies, recognized by the exact text of their first
     * error message, are answered with a follow-up command, ET or E, and the original reply is
     * returned. Any other non-Complete status, or any failure including a failed follow-up
     * command, is caught: the itinerary is read again, the whole booking is cancelled, the session
     * is closed and a plain Exception is thrown.
     */
    private EndTransactionRS createEndTransactionRS_M(SabreProxyImpl sabre, TravelItineraryReadRQ travelItineraryReadRQ, EndTransactionRQ endTransactionRQ, String sessionToken) throws Exception {

        EndTransactionRS endTransactionRS = new EndTransactionRS();
        try {
            endTransactionRS = sabre.paymentEndTransactionRQ(endTransactionRQ, sessionToken);

            // Only the first error's first system-specific message is compared; a NotProcessed
            // reply without errors throws while indexing and is handled by the cancel path.
            if (endTransactionRS.getApplicationResults().getStatus().value().equals("NotProcessed") && endTransactionRS.getApplicationResults().getError().get(0).getSystemSpecificResults().get(0).getMessage().get(0).getValue().equals("*PAC TO VERIFY CORRECT NBR OF ACCTG LINES - THEN ET TO CONTINUE") && !endTransactionRS.getApplicationResults().getStatus().value().equals("Complete")) {
                SabreCommandLLSRQ sabreCommandLLSRQ = SabreCommandRQ_Mapper.createSabreCommandLLSRQ("ET");
                createSabreCommandLLSRS_M(sabre, sabreCommandLLSRQ, sessionToken);
                return endTransactionRS;
            }

            if (endTransactionRS.getApplicationResults().getStatus().value().equals("NotProcessed") && endTransactionRS.getApplicationResults().getError().get(0).getSystemSpecificResults().get(0).getMessage().get(0).getValue().equals("VERIFY ORDER OF ITINERARY SEGMENTS - MODIFY OR END TRANSACTION") && !endTransactionRS.getApplicationResults().getStatus().value().equals("Complete")) {
                SabreCommandLLSRQ sabreCommandLLSRQ = SabreCommandRQ_Mapper.createSabreCommandLLSRQ("E");
                createSabreCommandLLSRS_M(sabre, sabreCommandLLSRQ, sessionToken);
                return endTransactionRS;
            }

            if (endTransactionRS.getApplicationResults().equals(null) || !endTransactionRS.getApplicationResults().getStatus().value().equals("Complete")) {
                // This exception is caught just below, so its status text is not what callers see.
                throw new Exception("End transaction not processed: " + endTransactionRS.getApplicationResults().getStatus().value());
            }
        } catch (Exception e) {
            TravelItineraryReadRS itineraryReadRS = new TravelItineraryReadRS();
            // The itinerary is read again before cancelling; if that read fails, its own cleanup
            // runs and its exception propagates, so no cancel request is sent.
            itineraryReadRS = createTravelItineraryReadRS_M(sabre, travelItineraryReadRQ, sessionToken);

            OTACancelRQ oTACancelRQ = new OTACancelRQ();
            OTACancelRQ.Segment segment = new OTACancelRQ.Segment();
            segment.setType("entire");
            oTACancelRQ.getSegment().add(segment);
            oTACancelRQ.setVersion("2.0.2");
            // a failed cancel is reported as it is, after the session is closed
            try {
                Sabre_OTA_Cancel.otaCancelRS(oTACancelRQ, sessionToken);
            } finally {
                SessionClose.sessionCloseRQ(sessionToken);
            }
            // Thrown only when the cancel call returned normally; it tells the caller the booking
            // will be cancelled.
            throw new Exception("Sabre communication error during ending the booking process. please try again. Your booking will automatically be cancelled. Please try again.");

        }
        // Returned only for a Complete status; both follow-up command paths return earlier.
        return endTransactionRS;
    }

    /**
     * Sends a raw command in the session. An empty response list, or any failure, ends in the
     * catch, which switches to o3fi, closes the session and throws the fixed command-error
     * message; a non-empty response is returned.
     */
    private SabreCommandLLSRS createSabreCommandLLSRS_M(SabreProxyImpl sabre, SabreCommandLLSRQ sabreCommandLLSRQ, String sessionToken) throws Exception {

        SabreCommandLLSRS sabreCommandLLSRS = new SabreCommandLLSRS();
        try {
            sabreCommandLLSRS = sabre.paymentSabreCommandLLSRQ(sabreCommandLLSRQ, sessionToken);
            if (sabreCommandLLSRS.getResponse().isEmpty()) {
                //create a ContextChangeRQ to change the context to o3fi
                //create a ContextChangeRS and verify that the call to sabre is successful
                ContextChangeRQ o3fiContextChangeRQ = ContextChangeRQ_Mapper.contextChangeRQ_ToO3FI();
                ContextChangeRS o3fiContextChangeRS = createContextChangeRS_M_O3FI(sabre, o3fiContextChangeRQ, sessionToken);
                //close session
                SessionClose.sessionCloseRQ(sessionToken);
                throw new Exception("An error occured while performing a specific command to the provider, please try again. If this problem persists, contact our technical support");
            }

            if (sabreCommandLLSRS.getResponse().isEmpty()) {
                return sabreCommandLLSRS;

            }
        } catch (Exception e) {
            //create a ContextChangeRQ to change the context to o3fi
            //create a ContextChangeRS and verify that the call to sabre is successful
            ContextChangeRQ o3fiContextChangeRQ = ContextChangeRQ_Mapper.contextChangeRQ_ToO3FI();
            ContextChangeRS o3fiContextChangeRS = createContextChangeRS_M_O3FI(sabre, o3fiContextChangeRQ, sessionToken);

            SessionClose.sessionCloseRQ(sessionToken);
            throw new Exception("An error occured while performing a specific command to the provider, please try again. If this problem persists, contact our technical support");
        }
        return sabreCommandLLSRS;
    }

    /**
     * The quote's rate source names the credential URI, and the credentials manager carried by the
     * request resolves it; there is no error handling here, so its failures reach book's generic
     * catch.
     */
    private FindLoginCredentialUsingIDResponse findLoginCredentialUsingID(Quote quote, SabreBookingRequest sabreBookingRequest) {
        FindLoginCredentialUsingIDRequest findLoginCredentialUsingIDRequest = new FindLoginCredentialUsingIDRequest();
        findLoginCredentialUsingIDRequest.setUri(quote.getRateSource().getCredential());

        return sabreBookingRequest.getCredentialsManager().findLoginCredentialUsingID(findLoginCredentialUsingIDRequest);
    }

    /**
     * Caches an access token in a JSON file named AccessTokenJson under the folder given by the
     * sabre.token.folder system property, with a built-in default folder, and fetches a new token
     * when the stored timestamp is more than seven days old; any failure becomes a plain Exception
     * with a fixed message.
     */
    private String getAccessToken_M() throws Exception {
        String sessionToken = "";

        try {
            //getAccessTokenJson object from file
            String FILENAME = System.getProperty("sabre.token.folder", "/home/jboss/projects/osgi_all/suppliers/sabre/com.dortanex.integration.supplier.sabre.adaptor/src/main/java/com/dortanex/integration/sabre/proxy") + "/AccessTokenJson";
            Path path = Paths.get(FILENAME);
            Charset charset = StandardCharsets.UTF_8;
            // A missing file counts as an expired token, so a new one is fetched and the file written.
            String accessTokenJsonString = Files.exists(path) ? new String(Files.readAllBytes(path), charset) : "{\"timeStamp\":\"" + new Timestamp(0) + "\"}";
            // The read path expects the keys timeStamp and accessToken, so the serialized
            // AccessToken must keep those property names.
            JSONObject accessTokenJson = new JSONObject(accessTokenJsonString);

            // Timestamp.valueOf parses the yyyy-mm-dd hh:mm:ss form with optional fractions that
            // Timestamp.toString writes, which is the form both the missing-file default and the
            // refresh path produce.
            Timestamp accessTokenJsonTimeStamp = Timestamp.valueOf(accessTokenJson.getString("timeStamp"));
            // 86400 seconds times 7 days times 1000 gives 604,800,000 ms, the seven-day validity
            // added to the stored time.
            Timestamp accessTokenJsonTimeStampPlusSevenDays = new Timestamp(accessTokenJsonTimeStamp.getTime() + (86400 * 7 * 1000L));
            Timestamp currentTimeStamp = new Timestamp(System.currentTimeMillis());
            //check the current timestamp against the timestamp stored in the file
            if (accessTokenJsonTimeStampPlusSevenDays.before(currentTimeStamp)) {

                // The token request is made with an empty CredentialInfo, so it does not depend on
                // any booking's credential.
                CredentialInfo credentialInfo = new CredentialInfo();
                sessionToken = AccessTokenCreate.getAccessTokenSOAPResponse(credentialInfo);

                //create a new accessToken object and update its accessToken field with the new value
                AccessToken accessToken = new AccessToken();
                accessToken.setAccessToken(sessionToken);
                // Stored as Timestamp.toString so the next read can parse it with
                // Timestamp.valueOf.
                accessToken.setTimeStamp(new Timestamp(System.currentTimeMillis()).toString());

                ObjectMapper objectMapper = new ObjectMapper();
                // Rewrites the whole file, creating it when missing, so calls within the next
                // seven days reuse this token.
                PrintStream out = new PrintStream(new FileOutputStream(System.getProperty("sabre.token.folder", "/home/jboss/projects/osgi_all/suppliers/sabre/com.dortanex.integration.supplier.sabre.adaptor/src/main/java/com/dortanex/integration/sabre/proxy") + "/AccessTokenJson"));
                out.print(objectMapper.writeValueAsString(accessToken));
            } else {
                // A token younger than seven days is returned as stored.
                sessionToken = accessTokenJson.getString("accessToken");
            }

        } catch (Exception e) {
            throw new Exception("A communication error with the provider occured, please try again");
        }
        return sessionToken;
    }
    
    /**
     * Looks up every instruction's quote and reports whether any rate type value equals Private,
     * so one private rate among others makes the whole request private; a missing quote throws
     * QuoteNotFound before any answer.
     */
    public boolean isPrivate(SabreBookingRequest request) throws QuoteNotFound {
        List<String> rateTypes = new ArrayList<String>();
        String rateType = "";
            
        for (BookingInstruction bookingInstruction : request.getSupplierBookingRequest().getBookingInstruction()) {
            Quote quote = getQuote(bookingInstruction.getQuote(), request);
            rateType = quote.getRateSource().getRateType().value();
            rateTypes.add(rateType);
    }
     if(rateTypes.contains("Private")){
        return true;
        }else{
            return false;
        }
      }

 /**
  * Collects the distinct country codes of every flight's origin and destination airports through
  * the IATA map; null airports are skipped and unmapped codes are logged and left out. Example: a
  * flight from AAA to BBB with only AAA mapped to GB yields the set {GB} plus one warning for BBB.
  * Each airport must be an Airport for the casts to succeed.
  */
 private Set<String> filterVisitedCountries(List<Flight> flights, Map<String, String> iataCodeToCountryCode) {
        Set<String> countryCodes = new HashSet<String>();
        for (Flight flight : flights) {
            Airport fromAirPort = (Airport) flight.getFrom();
            if (fromAirPort != null) {
                String countryCode = iataCodeToCountryCode.get(fromAirPort.getIataCode());
                if (countryCode != null) {
                    countryCodes.add(countryCode);
                } else {
                    logger.warning("unable to find country code in map for iata (from): " + fromAirPort.getIataCode());
                }
            }
            Airport toAirPort = (Airport) flight.getTo();
            if (toAirPort != null) {
                String countryCode = iataCodeToCountryCode.get(toAirPort.getIataCode());
                if (countryCode != null) {
                    countryCodes.add(countryCode);
                } else {
                    logger.warning("unable to find country code in map for iata (to): " + toAirPort.getIataCode());
                }
            }
        }
        return countryCodes;
    }

    /**
     * Stores the caller's map itself, so later changes to that map are seen through this field.
     */
    public void setIataCountryCodes(Map<String, String> iataCountryCodes) {
        this.iataCountryCodes = iataCountryCodes;
    }

    /**
     * Airport IATA code to country code map, set only through setIataCountryCodes.
     */
    private Map<String, String> iataCountryCodes;
    private static final Logger logger = Logger.getLogger(BookingController1.class.getName());
    /**
     * Obtained once per controller from the factory instance and used concurrently by the booking
     * tasks to test quote expiry.
     */
    private QuoteExpiryCalculator quoteExpiryCalculator = QuoteExpiryCalculatorFactory.getInstance().getQuoteExpiryCalculator();

}
