/*
 * Books the instructions of one request against a remote reservation service and gathers one
 * SupplierBookingResponse. It first checks that every participant is a person with a birth date.
 * It then loads the first instruction's quote and the login credential that quote points to. Two
 * threads run at once: one opens a session and the other gets an access token and creates the
 * passenger name record. The calling thread then changes context, reads the itinerary, issues a
 * command and matches each instruction to an itinerary item, scheduling one task per match 1800 ms
 * apart. The instance fields carry tokens and responses between those threads and are overwritten
 * on each call to book.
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
import com.dortanex.integration.sabre.mapping.ContextChangeRQ_Mapper;
import com.dortanex.integration.sabre.mapping.EndTrasactionMapper;
import com.dortanex.integration.sabre.mapping.SabreCommandRQ_Mapper;
import com.dortanex.integration.sabre.mapping.TravelItineraryMapper;
import com.dortanex.integration.sabre.proxy.AccessToken;
import com.dortanex.integration.sabre.proxy.AccessTokenCreate;
import com.dortanex.integration.sabre.proxy.SabreError;
import com.dortanex.integration.sabre.proxy.SessionClose;
import com.dortanex.integration.sabre.proxy.SessionCreate;
import com.dortanex.integration.sabre.proxy.impl.SabreProxyImpl;
import com.dortanex.integration.sabre.supplier.booking.util.RequestBuilder;
import com.dortanex.integration.sabre.supplier.credential.CredentialBuilder;
import com.dortanex.transIT.tools.quote.QuoteExpiryCalculator;
import com.dortanex.transIT.tools.quote.QuoteExpiryCalculatorFactory;
import com.dortanex.transit._2008a.Entity;
import com.dortanex.transit._2008a.Service;
import com.dortanex.transit._2008a.availability.Quote;
import com.dortanex.transit._2008a.booking.BookingException;
import com.dortanex.transit._2008a.booking.BookingInstruction;
import com.dortanex.transit._2008a.booking.BookingResult;
import com.dortanex.transit._2008a.booking.servicesoap.QuoteHasExpired;
import com.dortanex.transit._2008a.entities.Person;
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
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class BookingController2 {

    /**
     * Written by the session thread in book and read by every later session call; if createSession
     * fails, the thread only logs, so this keeps whatever value it held before.
     */
    private String sessionToken = "";
    /**
     * Built on the access thread from all booking instructions and read there only, just before
     * the record is created.
     */
    private CreatePassengerNameRecordRQ createPassengerNameRecordRQ;
    /**
     * Set on the access thread and read by the calling thread after both joins; if that thread
     * fails, this keeps its earlier value, and the read at 153 then fails into the generic
     * handler.
     */
    private CreatePassengerNameRecordRS createPassengerNameRecordRS;
    /**
     * Used only for the record-creation call at 129; every other remote call goes on the session
     * token.
     */
    private String accessToken;
    /**
     * Set at 96 and read back at 98; it holds the credential of the first instruction's quote
     * only.
     */
    private FindLoginCredentialUsingIDResponse findLoginCredentialUsingIDResponse;

    /**
     * Returns the gathered response; any failure in the main flow, except a missing quote at 93,
     * yields one extra BookingException referencing the first instruction's quote, so at least one
     * booking instruction is expected.
     */
    public SupplierBookingResponse book(SabreBookingRequest request) {
        // Used only in the matching loop, to turn each instruction's time frame into JSON that
        // org.json can read.
        ObjectMapper objectMapper = new ObjectMapper();
        SupplierBookingResponse response = new SupplierBookingResponse();

        // One proxy serves both worker threads and the calling thread for every remote call in
        // this booking.
        SabreProxyImpl sabre = new SabreProxyImpl("webservices.zendanix.com");

        try {
            // Runs before any remote call, so a participant without a birth date, or one that is
            // not a Person, fails with no session or record created.
            testBookingPreConditions(request);
            logger.log(Level.FINE, "Retrieving all quotes for booking request");
            // The first instruction alone picks the quote, and so the credential and pseudo city
            // code, used for the whole booking.
            String quoteUri = request.getSupplierBookingRequest().getBookingInstruction().get(0).getQuote();
            
            // Get quote ojbect
            final Quote q = getQuote(quoteUri, request);
            
            // Get CredentialInfo object
            findLoginCredentialUsingIDResponse
                    = findLoginCredentialUsingID(q, request);
            // Read through the field set just above; the value is final so the anonymous access
            // thread can capture it.
            final CredentialInfo credentialInfo = this.findLoginCredentialUsingIDResponse.getCredentialInfo();
            
            // Get the PseudoCityCode from the credentialInfo Object
            SourceType sourceType = CredentialBuilder.getPseudoFromSource(credentialInfo);
            // Used only for the first context change at 144.
            final String pseudoCityCode = sourceType.getPseudoCityCode();
            
            // start a backround(new thread) process
            Thread sessionThread
                    = new Thread() {

                        @Override
                        public void run() {
                            try {
                                // createSession turns any failure into an Exception with a fixed
                                // message, which is logged here and never rethrown, so book
                                // carries on.
                                String newSessionToken = createSession();
                                sessionToken = newSessionToken;
                            } catch (Exception ex) {
                                Logger.getLogger(BookingController2.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                    };

            // start a backround(new thread) process
            Thread accessThread
                    = new Thread() {

                        @Override
                        public void run() {
                            try {
                                // Order matters here: the token is needed by the call at 129, and
                                // the request must be built before it is sent; a failure at any
                                // step skips the rest of this thread.
                                accessToken = getAccessToken_M();
                                RequestBuilder bookingRequestBuilder = new RequestBuilder();
                                // Built from every booking instruction, while credentialInfo comes
                                // only from the first instruction's quote.
                                createPassengerNameRecordRQ = bookingRequestBuilder.createSabreBookingRequests(credentialInfo, request, request.getSupplierBookingRequest().getBookingInstruction());
                                createPassengerNameRecordRS = createPassengerNameRecordRS_M(sabre, createPassengerNameRecordRQ, accessToken);
                            } catch (Exception ex) {
                                Logger.getLogger(BookingController2.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                    };

            // run both threads and block until both have finished
            sessionThread.start();
            accessThread.start();
            // Joining both threads makes book wait for them, and it also makes the fields they
            // wrote (session token, record response) visible to this thread.
            sessionThread.join();
            accessThread.join();

            // Gets one task per instruction that matched an item and whose quote had not expired;
            // an instruction that matched nothing gets no task and no result.
            List<ProcessBookingInstructionTask1> tasks = new ArrayList<>(); // a list of all the processes that will execute in parrallel

            ContextChangeRQ contextChangeRQ = ContextChangeRQ_Mapper.contextChangeRQ_ToSpecificPseudo(pseudoCityCode);
            // A status other than Complete, or a failed call, closes the session and throws a
            // plain Exception, which lands in the last catch.
            ContextChangeRS contextChangeRS_M = createContextChangeRS_M(sabre, contextChangeRQ, sessionToken);

            List<CreatePassengerNameRecordRS.TravelItineraryRead.TravelItinerary.ItineraryInfo.ReservationItems.Item> createPassengerNameRecordRS_Items
                    = createPassengerNameRecordRS.getTravelItineraryRead().getTravelItinerary().getItineraryInfo().getReservationItems().getItem();

            ListIterator<CreatePassengerNameRecordRS.TravelItineraryRead.TravelItinerary.ItineraryInfo.ReservationItems.Item> createPassengerNameRecordRS_ItemsIter
                    = createPassengerNameRecordRS_Items.listIterator();

            // The itinerary is read back by the ID in the record response's ItineraryRef, on the
            // session token and not the access token.
            TravelItineraryReadRQ itineraryReadRQ = TravelItineraryMapper.createTravelitineraryReadRQ(createPassengerNameRecordRS.getItineraryRef().getID());
            // A failure here gives the message that the booking was created, since the record
            // already exists at this point.
            TravelItineraryReadRS itinRs = createTravelItineraryReadRS_M(sabre, itineraryReadRQ, sessionToken);

            /**
             * ************* Issue a Sabre Specific Command (IR) ***********
             */
            List<TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ReservationItems.Item> travelItineraryReadRS_Items = itinRs.getTravelItinerary().getItineraryInfo().getReservationItems().getItem();
            // Reassigned at the top of each instruction; these read-response items are the pool
            // that instructions are matched against.
            ListIterator<TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ReservationItems.Item> travelItineraryReadRS_ItemsIter
                    = travelItineraryReadRS_Items.listIterator();

            SabreCommandLLSRQ sabreCommandLLSRQ = SabreCommandRQ_Mapper.createSabreCommandLLSRQ("IR");
            // The helper only checks that the response list is not empty; the reply itself is not
            // used further.
            SabreCommandLLSRS sabreCommandLLSRS = createSabreCommandLLSRS_M(sabre, sabreCommandLLSRQ, sessionToken);

            /**
             * ************* Match each booking instruction to an itinerary item
             * ************
             */
            for (BookingInstruction bookingInstruction : request.getSupplierBookingRequest().getBookingInstruction()) {
                travelItineraryReadRS_ItemsIter = travelItineraryReadRS_Items.listIterator();
                // The first service of each instruction is cast to Flight; any other type throws
                // ClassCastException and the whole booking falls to the generic handler.
                Flight flightInBookingInstruction = (Flight) bookingInstruction.getServiceInformation().get(0);
                String bookingInstructionFlightNumber = flightInBookingInstruction.getNumber();
                String currentBookingInstructionCommenceDate = "";
                try {
                    // The time frame goes through Jackson and then org.json; "commence"."dateTime"
                    // is read as epoch milliseconds and formatted in the JVM's default time zone.
                    JSONObject jsonObject = new JSONObject(objectMapper.writeValueAsString(bookingInstruction.getServiceInformation().get(0).getTimeFrame()));
                    // A missing key throws JSONException, which this inner catch does not take, so
                    // it reaches the outer generic handler.
                    long commenceDate = jsonObject.getJSONObject("commence").getLong("dateTime");
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    // On a JsonProcessingException this stays empty, and an empty string never
                    // equals a departure time plus ":00", so the instruction matches nothing.
                    currentBookingInstructionCommenceDate = sdf.format(commenceDate);
                } catch (JsonProcessingException ex) {
                    Logger.getLogger(RequestBuilder.class.getName()).log(Level.SEVERE, null, ex);
                }

                // The iterator restarts for each instruction, so an instruction sees every item not
                // yet matched, whatever the order of the instructions.
                while (travelItineraryReadRS_ItemsIter.hasNext()) {
                    TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ReservationItems.Item travelItineraryReadRS_Item = travelItineraryReadRS_ItemsIter.next();
                    // Builds "code number" with leading zeros stripped but a lone zero kept: code
                    // XY with number "0042" gives "XY 42", and "000" gives "0"; the instruction's
                    // flight number must use this exact spacing.
                    String travelItineraryReadRS_ItemCompleteFlightNumber = travelItineraryReadRS_Item.getFlightSegment().get(0).getMarketingAirline().getCode()
                            + " " + travelItineraryReadRS_Item.getFlightSegment().get(0).getMarketingAirline().getFlightNumber().replaceFirst("^0+(?!$)", "");
                    // The ":00" suffix lets a departure time given to the minute, such as
                    // "…T10:30", equal the instruction's "…T10:30:00"; both flight number and time
                    // must match.
                    if (bookingInstructionFlightNumber.equals(travelItineraryReadRS_ItemCompleteFlightNumber)
                            && currentBookingInstructionCommenceDate.equals(travelItineraryReadRS_Item.getFlightSegment().get(0).getDepartureDateTime() + ":00")) {
                        Quote quote;
                        try {
                            // Each call makes a fresh retrieveQuotes request for all quotes of the
                            // request, so each match costs one more persistence round trip.
                            quote = getQuote(bookingInstruction.getQuote(), request);
                            if(quoteExpiryCalculator.checkIfQuoteExpired(quote)){
                                try {
                                    // Thrown and caught on the spot so the expiry is logged and
                                    // recorded as a BookingException for this instruction's quote;
                                    // the instruction then gets no task.
                                    String msg = "Quote " + quote.getUri() + " has expired on " + quote.getExpiry().toXMLFormat();
                                    throw new QuoteHasExpired(msg, new com.dortanex.transit._2008a.booking.service.QuoteHasExpired());
                                } catch (QuoteHasExpired ex) {
                                    Logger.getLogger(BookingController2.class.getName()).log(Level.SEVERE, null, ex);
                                    BookingException expiredQuoteException = new BookingException();
                                    expiredQuoteException.setDescription(ex.getMessage());
                                    expiredQuoteException.setSupplierReference(bookingInstruction.getQuote());
                                    response.getBookingResult().add(expiredQuoteException);
                                }                             
                            } else {
                                // The session token and itinerary ID are handed over by value now,
                                // before any task runs.
                                tasks.add(new ProcessBookingInstructionTask1(travelItineraryReadRS_Item, createPassengerNameRecordRS.getItineraryRef().getID(), 
                                        bookingInstruction, quote, sessionToken));  
                            }
                        } catch (QuoteNotFound ex) {
                            // A quote missing at this point gives the instruction a BookingException.
                            Logger.getLogger(BookingController2.class.getName()).log(Level.SEVERE, null, ex);
                            BookingException missingQuoteException = new BookingException();
                            missingQuoteException.setDescription(ex.getMessage());
                            missingQuoteException.setSupplierReference(bookingInstruction.getQuote());
                            response.getBookingResult().add(missingQuoteException);
                        }                        
                        // The item is removed even when the quote expired or was missing. Two
                        // instructions for the same flight and time then take two different items
                        // instead of both claiming the first.
                        travelItineraryReadRS_ItemsIter.remove();
                        // Only the first matching item is taken for each instruction.
                        break;
                    }
                }
                // Logged for every instruction, whether or not it matched an item.
                logger.log(Level.FINE, "Processing booking instruction for quote " + bookingInstruction.getQuote());
            }

            // Task i starts i × 1800 ms after scheduling: with three tasks the delays are 0, 1800
            // and 3600 ms, so the calls on the shared session are spaced out.
            long waitPeriodBetweenThreads = 1800;
            // One thread per task; with no tasks the pool size is zero, nothing is scheduled and
            // the collection loop below does nothing.
            ScheduledExecutorService es = Executors.newScheduledThreadPool(tasks.size());
            List<Future<BookingResult>> taskHandles = new ArrayList<Future<BookingResult>>();
            for (int i = 0; i < tasks.size(); i++) {
                ProcessBookingInstructionTask1 parallelTask = tasks.get(i);
                // The Future type shows ProcessBookingInstructionTask1 is scheduled as a
                // Callable<BookingResult>.
                Future<BookingResult> taskHandle = es.schedule(parallelTask, i * waitPeriodBetweenThreads, TimeUnit.MILLISECONDS);
                taskHandles.add(taskHandle);
            }
            // The scheduled tasks still run; the pool's threads end after them.
            es.shutdown();

            // When all these get() calls complete, we've got all the responses that we're waiting for
            logger.log(Level.FINE, "Collecting results");

            for (Future<BookingResult> result : taskHandles) {
                try {
                    // get() blocks in scheduling order, so results are added in task order, after
                    // any expiry or missing-quote exceptions the matching loop already added.
                    response.getBookingResult().add(result.get());
                } catch (Exception e) {
                    // A task's own exception (wrapped in ExecutionException) or an interrupt
                    // becomes a BookingException described by e.toString(), with no supplier
                    // reference.
                    BookingException bex = new BookingException();
                    bex.setDescription(e.toString());
                    response.getBookingResult().add(bex);
                }
            }

            // Runs only after every task has returned, so the transaction is ended once for all
            // instructions, and only when none of them failed. Then the context is changed with
            // contextChangeRQ_ToO3FI and the session is closed.
            if (response.getBookingResult().stream().noneMatch(BookingException.class::isInstance)) {
                EndTransactionRQ endTransactionRQ = EndTrasactionMapper.createEndTransactionRQ();
                // If this throws, the helper has already asked for the session to be closed, and
                // the context change and close below are skipped for the generic handler.
                EndTransactionRS endTransactionRS_M = createEndTransactionRS_M(sabre, endTransactionRQ, sessionToken);
            }

            ContextChangeRQ o3fiContextChangeRQ = ContextChangeRQ_Mapper.contextChangeRQ_ToO3FI();
            ContextChangeRS o3fiContextChangeRS = createContextChangeRS_M(sabre, o3fiContextChangeRQ, sessionToken);
            // Closes the session held in the shared field once the tasks' results have all been
            // gathered.
            SessionClose.sessionCloseRQ(sessionToken);

            logger.log(Level.FINE, "Collecting results");
        } catch (final QuoteNotFound e) {
            // Only the up-front lookup at 93 can get here, since the loop catches its own
            // QuoteNotFound; this is the one failure that leaves book as an unchecked exception.
            throw new RuntimeException("One or more quotes have gone missing: " + e.getMessage(), e);
        } catch (SabreError ex) {
            // Each handler below logs and returns the response with one added BookingException
            // referencing the first instruction's quote; any results the loop already added stay
            // in the response.
            Logger.getLogger(BookingController2.class.getName()).log(Level.SEVERE, null, ex);
            BookingException failedBookingException = new BookingException();
            failedBookingException.setDescription(ex.getMessage());
            failedBookingException.setSupplierReference(request.getSupplierBookingRequest().getBookingInstruction().get(0).getQuote());
            response.getBookingResult().add(failedBookingException);
            return response;
        } catch (JsonProcessingException ex) {
            Logger.getLogger(BookingController2.class.getName()).log(Level.SEVERE, null, ex);
            BookingException failedBookingException = new BookingException();
            failedBookingException.setDescription(ex.getMessage());
            failedBookingException.setSupplierReference(request.getSupplierBookingRequest().getBookingInstruction().get(0).getQuote());
            response.getBookingResult().add(failedBookingException);
            return response;
        } catch (QuoteHasExpired ex) {
            Logger.getLogger(BookingController2.class.getName()).log(Level.SEVERE, null, ex);
            BookingException failedBookingException = new BookingException();
            failedBookingException.setDescription(ex.getMessage());
            failedBookingException.setSupplierReference(request.getSupplierBookingRequest().getBookingInstruction().get(0).getQuote());
            response.getBookingResult().add(failedBookingException);
            return response;
        } catch (InsufficientInformation ex) {
            Logger.getLogger(BookingController2.class.getName()).log(Level.SEVERE, null, ex);
            BookingException failedBookingException = new BookingException();
            failedBookingException.setDescription(ex.getMessage());
            failedBookingException.setSupplierReference(request.getSupplierBookingRequest().getBookingInstruction().get(0).getQuote());
            response.getBookingResult().add(failedBookingException);
            return response;
        } catch (QuoteExpired ex) {
            Logger.getLogger(BookingController2.class.getName()).log(Level.SEVERE, null, ex);
            BookingException failedBookingException = new BookingException();
            failedBookingException.setDescription(ex.getMessage());
            failedBookingException.setSupplierReference(request.getSupplierBookingRequest().getBookingInstruction().get(0).getQuote());
            response.getBookingResult().add(failedBookingException);
            return response;
        } catch (TermsAndConditionsNotAccepted ex) {
            Logger.getLogger(BookingController2.class.getName()).log(Level.SEVERE, null, ex);
            BookingException failedBookingException = new BookingException();
            failedBookingException.setDescription(ex.getMessage());
            failedBookingException.setSupplierReference(request.getSupplierBookingRequest().getBookingInstruction().get(0).getQuote());
            response.getBookingResult().add(failedBookingException);
            return response;
        } catch (Exception ex) {
            Logger.getLogger(BookingController2.class.getName()).log(Level.SEVERE, null, ex);
            BookingException failedBookingException = new BookingException();
            failedBookingException.setDescription(ex.getMessage());
            failedBookingException.setSupplierReference(request.getSupplierBookingRequest().getBookingInstruction().get(0).getQuote());
            response.getBookingResult().add(failedBookingException);
            return response;
        }

        // Reached only when the main flow finishes without an exception.
        return response;
    }

    /**
     * Lists every instruction's quote URI in instruction order, keeping duplicates, so one
     * persistence call can return all quotes of the request.
     */
    public RetreiveQuotesRequest createRetrieveQuotesRequest(SupplierBookingRequest supplierBookingRequest) {

        final RetreiveQuotesRequest rqr = new RetreiveQuotesRequest();
        for (BookingInstruction bi : supplierBookingRequest.getBookingInstruction()) {
            rqr.getId().add(bi.getQuote());
        }

        return rqr;
    }

    /**
     * Walks every participant of every service of every instruction and throws on the first one
     * that is not a Person or has no birth date; an empty list passes.
     */
    public void testBookingPreConditions(SabreBookingRequest request) throws InsufficientInformation, QuoteExpired, TermsAndConditionsNotAccepted {
        for (BookingInstruction bookingInstruction : request.getSupplierBookingRequest().getBookingInstruction()) {
            for (Service s : bookingInstruction.getServiceInformation()) {
                for (Entity e : s.getParticipant()) {
                    if (e instanceof Person) {
                        if (((Person) e).getBirthDate() == null) {
                            throw new InsufficientInformation(
                                    "All service participants must have a birth date specified",
                                    new com.dortanex.transit._2008a.suppliers.InsufficientInformation());
                        }
                    } else {
                        throw new InsufficientInformation(
                                "Service participant was not a person",
                                new com.dortanex.transit._2008a.suppliers.InsufficientInformation());
                    }
                }
            }
        }
    }

    /**
     * Makes one retrieveQuotes call for the whole request and returns the first quote whose URI
     * equals quoteUri; it throws QuoteNotFound naming the URI when none does.
     */
    public Quote getQuote(String quoteUri, SabreBookingRequest request) throws QuoteNotFound {
        final RetreiveQuotesResponse retrieveQuotesResponse = request.getPersistence()
                .retrieveQuotes(createRetrieveQuotesRequest(request.getSupplierBookingRequest()));
        logger.log(Level.FINE, "Performing local lookup for quote: " + quoteUri);
        for (Quote q : retrieveQuotesResponse.getQuote()) {
            if (quoteUri.equals(q.getUri())) {
                return q;
            }
        }

        throw new QuoteNotFound("Quote not found: " + quoteUri,
                new com.dortanex.transit._2008a.persistence.QuoteNotFound());
    }

    /**
     * ************* Supporting Private Methods to the Base Code
     * *************
     */
    private String createSession() throws Exception {
        String sessionToken = "";
        try {
            sessionToken = SessionCreate.getBinarySecurityTokenSOAPResponse();
        } catch (Exception e) {
            throw new Exception("A communication error with the provider occured, please try again");
        }
        return sessionToken;
    }

    /**
     * Returns the response when its status is Complete; any other status, or a failed call,
     * requests a session close and throws one fixed message.
     */
    private ContextChangeRS createContextChangeRS_M(SabreProxyImpl sabre, ContextChangeRQ contextChangeRQ, String sessionToken) throws Exception {
        ContextChangeRS contextChangeRS = new ContextChangeRS();
        try {
            contextChangeRS = sabre.paymentContextChangeRQ(contextChangeRQ, sessionToken);
            if (contextChangeRS.getApplicationResults().equals(null)
                    || !contextChangeRS.getApplicationResults().getStatus().value().equals("Complete")) {
                SessionClose.sessionCloseRQ(sessionToken);
                throw new Exception("An error occured while processing the booking during context change, please try again. If the problem persists, please contact our technical support");
            } else if (contextChangeRS.getApplicationResults().equals(null)
                    || contextChangeRS.getApplicationResults().getStatus().value().equals("Complete")) {
                return contextChangeRS;
            }
        } catch (Exception e) {
            SessionClose.sessionCloseRQ(sessionToken);
            throw new Exception("An error occured while processing the booking during context change, please try again. If the problem persists, please contact our technical support");
        }
        return contextChangeRS;
    }

    /**
     * Sends the request with the access token, but the close on failure uses the session token
     * field, which the other thread writes.
     */
    private CreatePassengerNameRecordRS createPassengerNameRecordRS_M(SabreProxyImpl sabre, CreatePassengerNameRecordRQ createPassengerNameRecordRQ, String accessToken) throws Exception {
        CreatePassengerNameRecordRS createPassengerNameRecordRS = new CreatePassengerNameRecordRS();
        try {
            createPassengerNameRecordRS = sabre.bookingCreatePassengerNameRecordRQ(createPassengerNameRecordRQ, accessToken);
            if (createPassengerNameRecordRS.getApplicationResults().equals(null)
                    || !createPassengerNameRecordRS.getApplicationResults().getStatus().value().equals("Complete")) {
                SessionClose.sessionCloseRQ(sessionToken);
                throw new Exception("An error occured while processing the booking, please try again. If the problem persists, please contact our technical support");
            } else if (createPassengerNameRecordRS.getApplicationResults().equals(null)
                    || createPassengerNameRecordRS.getApplicationResults().getStatus().value().equals("Complete")) {
                return createPassengerNameRecordRS;
            }
        } catch (Exception e) {
            SessionClose.sessionCloseRQ(sessionToken);
            throw new Exception("An error occured while processing the booking, please try again. If the problem persists, please contact our technical support");
        }
        return createPassengerNameRecordRS;
    }

    /**
     * Follows the same Complete-or-close-and-throw rule as the context change, with a message
     * saying the booking was created.
     */
    private TravelItineraryReadRS createTravelItineraryReadRS_M(SabreProxyImpl sabre, TravelItineraryReadRQ travelItineraryReadRQ, String sessionToken) throws Exception {
        TravelItineraryReadRS travelItineraryReadRS = new TravelItineraryReadRS();
        try {
            travelItineraryReadRS = sabre.paymentTravelItineraryReadRQ(travelItineraryReadRQ, sessionToken);
            if (travelItineraryReadRS.getApplicationResults().equals(null)
                    || !travelItineraryReadRS.getApplicationResults().getStatus().value().equals("Complete")) {
                SessionClose.sessionCloseRQ(sessionToken);
                throw new Exception("Your booking has been created successfully, but there was a problem processing the confirmation, please contact our technical support");
            } else if (travelItineraryReadRS.getApplicationResults().equals(null)
                    || travelItineraryReadRS.getApplicationResults().getStatus().value().equals("Complete")) {
                return travelItineraryReadRS;
            }
        } catch (Exception e) {
            SessionClose.sessionCloseRQ(sessionToken);
            throw new Exception("Your booking has been created successfully, but there was a problem processing the confirmation, please contact our technical support");
        }
        return travelItineraryReadRS;
    }

    private EndTransactionRS createEndTransactionRS_M(SabreProxyImpl sabre, EndTransactionRQ endTransactionRQ, String sessionToken) throws Exception {
        EndTransactionRS endTransactionRS = new EndTransactionRS();
        try {
            // When the ET branch below is taken, the method falls through to return this original
            // NotProcessed response at 463.
            endTransactionRS = sabre.paymentEndTransactionRQ(endTransactionRQ, sessionToken);
            // A NotProcessed status whose first error message asks for ET gets the ET command sent
            // on the same session. A Complete response is returned; any other outcome, or a failed
            // call, closes the session and fails.
            if (endTransactionRS.getApplicationResults().getStatus().value().equals("NotProcessed")
                    && endTransactionRS.getApplicationResults().getError().get(0).getSystemSpecificResults().get(0).getMessage().get(0)
                    .getValue().equals("*PAC TO VERIFY CORRECT NBR OF ACCTG LINES - THEN ET TO CONTINUE")
                    && !endTransactionRS.getApplicationResults().getStatus().value().equals("Complete")) {
                SabreCommandLLSRQ sabreCommandLLSRQ = SabreCommandRQ_Mapper.createSabreCommandLLSRQ("ET");
                SabreCommandLLSRS sabreCommandLLSRS = createSabreCommandLLSRS_M(sabre, sabreCommandLLSRQ, sessionToken);
            } else if (endTransactionRS.getApplicationResults().getStatus().value().equals("NotProcessed")
                    && !endTransactionRS.getApplicationResults().getError().get(0).getSystemSpecificResults().get(0).getMessage().get(0)
                    .getValue().equals("*PAC TO VERIFY CORRECT NBR OF ACCTG LINES - THEN ET TO CONTINUE")
                    && !endTransactionRS.getApplicationResults().getStatus().value().equals("Complete")
                    || endTransactionRS.getApplicationResults().equals(null)
                    || endTransactionRS.getApplicationResults().getStatus().value().equals("Complete")) {
                // A NotProcessed status with any other first error message reaches this branch and
                // is turned into an exception, so the session is closed.
                if (!endTransactionRS.getApplicationResults().getStatus().value().equals("Complete")) {
                    throw new Exception("End transaction not processed");
                }
                return endTransactionRS;
            } else {
                throw new Exception("End transaction not processed");
            }
        } catch (Exception e) {
            SessionClose.sessionCloseRQ(sessionToken);
            throw new Exception("An error occured while ending the booking transaction, please try again. If the problem persists, please contact our technical support");
        }
        return endTransactionRS;
    }

    /**
     * A non-empty response list is returned at 480; an empty one, or a failed call, closes the
     * session and throws.
     */
    private SabreCommandLLSRS createSabreCommandLLSRS_M(SabreProxyImpl sabre, SabreCommandLLSRQ sabreCommandLLSRQ, String sessionToken) throws Exception {
        SabreCommandLLSRS sabreCommandLLSRS = new SabreCommandLLSRS();
        try {
            sabreCommandLLSRS = sabre.paymentSabreCommandLLSRQ(sabreCommandLLSRQ, sessionToken);
            if (sabreCommandLLSRS.getResponse().isEmpty()) {
                SessionClose.sessionCloseRQ(sessionToken);
                throw new Exception("An error occured while performing a specific command to the provider, please try again. If this problem persists, contact our technical support");
            } else if (sabreCommandLLSRS.getResponse().isEmpty()) {
                return sabreCommandLLSRS;
            }
        } catch (Exception e) {
            SessionClose.sessionCloseRQ(sessionToken);
            throw new Exception("An error occured while performing a specific command to the provider, please try again. If this problem persists, contact our technical support");
        }
        return sabreCommandLLSRS;
    }

    /**
     * Takes the credential URI from the quote's rate source and asks the request's credentials
     * manager to resolve it.
     */
    private FindLoginCredentialUsingIDResponse findLoginCredentialUsingID(
            Quote quote, SabreBookingRequest sabreBookingRequest) {

        // Look up the login credential referenced by the quote's rate source
        final FindLoginCredentialUsingIDRequest findLoginCredentialUsingIDRequest
                = new FindLoginCredentialUsingIDRequest();
        // A quote with no rate source fails here with a NullPointerException, which book's generic
        // handler reports.
        findLoginCredentialUsingIDRequest.setUri(quote.getRateSource().getCredential());

        return sabreBookingRequest.getCredentialsManager()
                .findLoginCredentialUsingID(findLoginCredentialUsingIDRequest);
    }

    /**
     * Returns a cached access token from a JSON file unless the file is missing or its timestamp
     * is more than seven days old; in that case it fetches a new token and writes it back with the
     * current time.
     */
    private String getAccessToken_M() throws Exception {
        String sessionToken = "";
        try {
            String FILENAME = "/home/jboss/projects/osgi_all/suppliers/sabre/com.dortanex.integration.supplier.sabre.adaptor/src/main/java/com/dortanex/integration/sabre/proxy/AccessTokenJson";
            Path path = Paths.get(FILENAME);
            Charset charset = StandardCharsets.UTF_8;
            // A missing file counts as an expired token, so a new one is fetched and the file written.
            String accessTokenJsonString = Files.exists(path) ? new String(Files.readAllBytes(path), charset) : "{\"timeStamp\":\"" + new Timestamp(0) + "\"}";
            JSONObject accessTokenJson = new JSONObject(accessTokenJsonString);

            // Timestamp.valueOf reads the same text form that Timestamp.toString writes at 514 and
            // in the default at 502, so the stored value round-trips.
            Timestamp accessTokenJsonTimeStamp = Timestamp.valueOf(accessTokenJson.getString("timeStamp"));
            // 604800000 ms = 7 × 24 × 60 × 60 × 1000, that is seven days.
            Timestamp accessTokenJsonTimeStampPlusSevenDays = new Timestamp(accessTokenJsonTimeStamp.getTime() + 604800000);
            Timestamp currentTimeStamp = new Timestamp(System.currentTimeMillis());

            // before() is strict, so a token exactly seven days old still counts as fresh.
            if (accessTokenJsonTimeStampPlusSevenDays.before(currentTimeStamp)) {
                final CredentialInfo credentialInfo = new CredentialInfo();
                // The new token is requested with a new, empty CredentialInfo and not with the
                // request's credentials.
                sessionToken = AccessTokenCreate.getAccessTokenSOAPResponse(credentialInfo);
                AccessToken accessToken = new AccessToken();
                accessToken.setAccessToken(sessionToken);
                accessToken.setTimeStamp((new Timestamp(System.currentTimeMillis())).toString());
                ObjectMapper objectMapper = new ObjectMapper();
                PrintStream out = new PrintStream(new FileOutputStream("/home/jboss/projects/osgi_all/suppliers/sabre/com.dortanex.integration.supplier.sabre.adaptor/src/main/java/com/dortanex/integration/sabre/proxy/AccessTokenJson"));
                // The cached branch reads the keys "accessToken" and "timeStamp", so the
                // serialized AccessToken must carry those names for the next call to reuse it.
                out.print(objectMapper.writeValueAsString(accessToken));
            } else {
                // A file without an "accessToken" key throws here, and the catch turns that into
                // the communication error below.
                sessionToken = accessTokenJson.getString("accessToken");
            }
        } catch (Exception e) {
            // Any failure (file read, bad JSON, the fetch) becomes this fixed message; in book it
            // happens on the access thread and is only logged.
            throw new Exception("A communication error with the provider occured, please try again");
        }
        return sessionToken;
    }

    /**
     * Returns true when any instruction's quote has the rate type value "Private", and false for
     * an empty instruction list; a missing quote propagates as QuoteNotFound.
     */
    public boolean isPrivate(SabreBookingRequest request) throws QuoteNotFound {

        List<String> rateTypes = new ArrayList<>();
        String rateType = "";

        for (BookingInstruction bookingInstruction : request.getSupplierBookingRequest().getBookingInstruction()) {
            // getQuote retrieves every quote of the request on each call, so n instructions make n
            // retrieveQuotes calls.
            Quote quote = getQuote(bookingInstruction.getQuote(), request);
            rateType = quote.getRateSource().getRateType().value();
            rateTypes.add(rateType);
        }

        if (rateTypes.contains("Private")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Used for the FINE progress messages; the SEVERE logs above fetch the logger by name each
     * time.
     */
    private static final Logger logger = Logger.getLogger(BookingController2.class.getName());
    /**
     * Taken from the factory's shared instance when the controller is built, and used for the
     * expiry check at 195.
     */
    private QuoteExpiryCalculator quoteExpiryCalculator = QuoteExpiryCalculatorFactory.getInstance().getQuoteExpiryCalculator();
}
