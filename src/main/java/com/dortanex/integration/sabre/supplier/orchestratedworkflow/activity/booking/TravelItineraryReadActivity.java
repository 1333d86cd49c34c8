/*
 * Books a priced fare for each booking instruction, after an earlier step has created a passenger
 * name record. It reads that record back with TravelItineraryRead and pairs each instruction's
 * first flight with a requested flight segment and with a reservation item, matched by RPH, from
 * both the read and the create responses. It prices that item with EnhancedAirBook and builds a
 * confirmation with an invoice, or records a BookingException. Each instruction yields at most one
 * result. The transaction is ended, and the context changed, only when no result is a
 * BookingException; the response goes into the shared context and an EndTransactionActivity is
 * returned.
 */
package com.dortanex.integration.sabre.supplier.orchestratedworkflow.activity.booking;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zendanix.services.res.tir.v3_8.TravelItineraryReadRQ;
import com.zendanix.services.res.tir.v3_8.TravelItineraryReadRS;
import com.zendanix.services.sp.eab.v3_6.EnhancedAirBookRQ;
import com.zendanix.services.sp.eab.v3_6.EnhancedAirBookRS;
import com.zendanix.services.sp.reservation.v1.CreatePassengerNameRecordRQ;
import com.zendanix.services.sp.reservation.v1.CreatePassengerNameRecordRS;
import com.zendanix.services.stl_messagecommon.v02_01.MessageCondition;
import com.zendanix.services.stl_payload.v02_01.ApplicationResults;
import com.zendanix.services.stl_payload.v02_01.ProblemInformation;
import com.zendanix.services.stl_payload.v02_01.SystemSpecificResults;
import com.zendanix.webservices.sabrexml._2011._10.ContextChangeRQ;
import com.zendanix.webservices.sabrexml._2011._10.EndTransactionRQ;
import com.dortanex.integration.sabre.mapping.ContextChangeRQ_Mapper;
import com.dortanex.integration.sabre.mapping.EndTrasactionMapper;
import com.dortanex.integration.sabre.mapping.EnhancedAirBookRQ_Mapper;
import com.dortanex.integration.sabre.mapping.TravelItineraryMapper;
import com.dortanex.integration.sabre.supplier.booking.BookingController1;
import com.dortanex.integration.sabre.supplier.booking.util.RequestBuilder;
import com.dortanex.integration.sabre.supplier.orchestratedworkflow.workflow.Activity;
import com.dortanex.integration.sabre.supplier.orchestratedworkflow.workflow.SharedContext;
import com.dortanex.integration.sabre.supplier.orchestratedworkflow.wrapper.SabreCall;
import com.dortanex.integration.sabre.supplier.orchestratedworkflow.wrapper.TravelItineraryReadWrapper;
import com.dortanex.transIT.tools.payment.cost.builder.iata.IATACostBuilder;
import com.dortanex.transIT.tools.payment.cost.builder.iata.UnsupportedTaxCodesException;
import com.dortanex.transIT.tools.quote.QuoteExpiryCalculator;
import com.dortanex.transIT.tools.quote.QuoteExpiryCalculatorFactory;
import com.dortanex.transIT.tools.service.ServiceFilter;
import com.dortanex.transIT.tools.service.ServiceFilterFactory;
import com.dortanex.transIT.tools.util.SchemaDateTimeUtility;
import com.dortanex.transit._2008a.Service;
import com.dortanex.transit._2008a.availability.Quote;
import com.dortanex.transit._2008a.booking.BookingConfirmation;
import com.dortanex.transit._2008a.booking.BookingException;
import com.dortanex.transit._2008a.booking.BookingInstruction;
import com.dortanex.transit._2008a.booking.BookingResult;
import com.dortanex.transit._2008a.booking.Invoice;
import com.dortanex.transit._2008a.booking.SettlementStatus;
import com.dortanex.transit._2008a.booking.servicesoap.QuoteHasExpired;
import com.dortanex.transit._2008a.flight.Airport;
import com.dortanex.transit._2008a.flight.Flight;
import com.dortanex.transit._2008a.payment.FixedCost;
import com.dortanex.transit._2008a.persistence.RetreiveQuotesRequest;
import com.dortanex.transit._2008a.persistence.RetreiveQuotesResponse;
import com.dortanex.transit._2008a.persistencesoap.Persistence;
import com.dortanex.transit._2008a.persistencesoap.QuoteNotFound;
import com.dortanex.transit._2008a.suppliers.SupplierBookingRequest;
import com.dortanex.transit._2008a.suppliers.SupplierBookingResponse;

import https.webservices_sabre_com.websvc.ContextChangePortType;
import https.webservices_sabre_com.websvc.ContextChangeService;
import https.webservices_sabre_com.websvc.EndTransactionPortType;
import https.webservices_sabre_com.websvc.EndTransactionService;
import https.webservices_sabre_com.websvc.EnhancedAirBookPortType;
import https.webservices_sabre_com.websvc.EnhancedAirBookService;
import https.webservices_sabre_com.websvc.TravelItineraryReadPortType;
import https.webservices_sabre_com.websvc.TravelItineraryReadService;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class TravelItineraryReadActivity extends Activity {

    /**
     * Marks this step as not the last in the flow; run always hands back an EndTransactionActivity
     * as the following step.
     */
    public TravelItineraryReadActivity() {
        setLastInFlow(false);
    }

      private static final Logger LOG = Logger.getLogger(TravelItineraryReadActivity.class.getName());
      /**
       * Replaced with a new instance on every run and returned as the activity that follows this
       * one.
       */
      private EndTransactionActivity next;
      private TravelItineraryReadWrapper tir;
      /**
       * Obtained once per instance from the factory singleton; it decides whether a retrieved
       * quote has expired before any pricing call is made for it.
       */
      private QuoteExpiryCalculator quoteExpiryCalculator = QuoteExpiryCalculatorFactory.getInstance().getQuoteExpiryCalculator();

    @Override
    public Activity run(SharedContext context) {
        next = new EndTransactionActivity();
         
       LOG.log(Level.INFO, "Running TravelItineraryReadActivity...");

        // One SabreCall serves every supplier call in this run: the itinerary read, each pricing
        // request and the two closing calls.
        SabreCall call = new SabreCall();
        ObjectMapper objectMapper = new ObjectMapper();
        SupplierBookingRequest request = (SupplierBookingRequest) context.getRequest();
        // The create request and response must already be in the context under these keys; both
        // are dereferenced below without null checks.
        CreatePassengerNameRecordRQ createPassengerNameRecordRQ = (CreatePassengerNameRecordRQ) context.getResult("CreatePassengerNameRecordRQ");
        CreatePassengerNameRecordRS createPassengerNameRecordRS = (CreatePassengerNameRecordRS) context.getResult("CreatePassengerNameRecordRS");
        // The read is keyed by the record locator that the create response returned, so it fetches
        // the record just created.
        TravelItineraryReadRQ travelItineraryReadRQ = TravelItineraryMapper.createTravelitineraryReadRQ(createPassengerNameRecordRS.getItineraryRef().getID());

        List<BookingResult> bookingConfirmations = new ArrayList<>();
        // Reservation items of the create response. Matched items are removed from this list, so
        // it shrinks as instructions are booked.
        List<CreatePassengerNameRecordRS.TravelItineraryRead.TravelItinerary.ItineraryInfo.ReservationItems.Item> createPassengerNameRecordRS_Items = createPassengerNameRecordRS.getTravelItineraryRead().getTravelItinerary().getItineraryInfo().getReservationItems().getItem();
        Iterator<CreatePassengerNameRecordRS.TravelItineraryRead.TravelItinerary.ItineraryInfo.ReservationItems.Item> createPNR_Itirator_Items = createPassengerNameRecordRS_Items.iterator();
        TravelItineraryReadRS result = new TravelItineraryReadRS();

        TravelItineraryReadService service = new TravelItineraryReadService();
        TravelItineraryReadPortType portType = service.getTravelItineraryReadPortType();
        // The read response's reservation items form the second pool that each instruction is
        // matched against. Like the create items and the flight segments, they lose each matched
        // entry.
        result = call.callTravelItineraryRead(travelItineraryReadRQ, context, portType, context.getPcc());
        List<TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ReservationItems.Item> travelItineraryReadRS_Items = result.getTravelItinerary().getItineraryInfo().getReservationItems().getItem();
        Iterator<TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ReservationItems.Item> travelItineraryReadRS_Itirator_Items = travelItineraryReadRS_Items.iterator();

        // Requested flight segments from the create request; the segment iterator is rebuilt for
        // every booking instruction.
        List<CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation.FlightSegment> flightSegments = createPassengerNameRecordRQ.getAirBook().getOriginDestinationInformation().getFlightSegment();
        Iterator<CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation.FlightSegment> createPNR_FlightSegments_Itirator_Items = flightSegments.iterator();
        Iterator<BookingInstruction> bookingInstruction_Itirator_Items = request.getBookingInstruction().iterator();

        //for each Booking Instruction
        while (bookingInstruction_Itirator_Items.hasNext()) {
            BookingInstruction bookingInstruction = bookingInstruction_Itirator_Items.next();
            createPNR_FlightSegments_Itirator_Items = flightSegments.iterator();
            segments: while (createPNR_FlightSegments_Itirator_Items.hasNext()) {
                CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation.FlightSegment flightSegment = createPNR_FlightSegments_Itirator_Items.next();
                // Each instruction scans the segments, TIR items and PNR items from the start. Only
                // a matched segment and its pair of items are removed, so a later booking
                // instruction sees all that earlier ones did not take.
                Flight flight = (Flight) bookingInstruction.getServiceInformation().get(0);
                String DepartureTime = "";
                try {
                    // The time frame is serialised with Jackson and read back with org.json to get
                    // commence.dateTime as epoch milliseconds. These are formatted in the JVM's
                    // default time zone with no offset. If serialisation fails, the time stays
                    // empty and can only equal a segment departure that is also empty.
                    JSONObject jsonObject = new JSONObject(objectMapper.writeValueAsString(bookingInstruction.getServiceInformation().get(0).getTimeFrame()));
                    
                    long commenceDate = jsonObject.getJSONObject("commence").getLong("dateTime");
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    DepartureTime = sdf.format(commenceDate);
                } catch (JsonProcessingException ex) {
                    Logger.getLogger(RequestBuilder.class.getName()).log(Level.SEVERE, null, ex);
                }
                // A segment is a candidate when the instruction's flight number equals the
                // marketing carrier code, a space and the marketing flight number, e.g. "XY 123"
                // for code XY and number 123. The departure strings must also be identical.
                if (flight.getNumber().equals(flightSegment.getMarketingAirline().getCode() + " " + flightSegment.getMarketingAirline().getFlightNumber()) 
                        && DepartureTime.equals(flightSegment.getDepartureDateTime())) {

                    travelItineraryReadRS_Itirator_Items = travelItineraryReadRS_Items.iterator();
                    while (travelItineraryReadRS_Itirator_Items.hasNext()) {
                        TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ReservationItems.Item travelItineraryReadRS_Item = travelItineraryReadRS_Itirator_Items.next();
                        // ARUNK items are never matched.
                        if (travelItineraryReadRS_Item.getArunk() == null) {
                            createPNR_Itirator_Items = createPassengerNameRecordRS_Items.iterator();
                            while (createPNR_Itirator_Items.hasNext()) {
                                CreatePassengerNameRecordRS.TravelItineraryRead.TravelItinerary.ItineraryInfo.ReservationItems.Item createPassengerNameRecordRS_Item = createPNR_Itirator_Items.next();
                                if ((createPassengerNameRecordRS_Item.getArunk() == null) && (travelItineraryReadRS_Item.getArunk() == null)) {

                                    String itemFlightNumber = travelItineraryReadRS_Item.getFlightSegment().get(0).getFlightNumber();
                                    // Integer.valueOf drops leading zeros, so "0123" and "123"
                                    // compare equal. A non-numeric flight number throws
                                    // NumberFormatException, which is not caught inside run.
                                    itemFlightNumber = Integer.valueOf(itemFlightNumber).toString();
                                    String flightSegmentFlightNumber = flightSegment.getFlightNumber();
                                    flightSegmentFlightNumber = Integer.valueOf(flightSegmentFlightNumber).toString();
                                    // The read item and the create item are paired by equal RPH;
                                    // the departure test repeats the one already passed for this
                                    // segment.
                                    if ((itemFlightNumber.equals(flightSegmentFlightNumber)) && (travelItineraryReadRS_Item.getRPH().equals(createPassengerNameRecordRS_Item.getRPH())) && (DepartureTime.equals(flightSegment.getDepartureDateTime()))) {
                                        // Taken even when the quote fails below, so one item is
                                        // never paired with two instructions.
                                        createPNR_FlightSegments_Itirator_Items.remove();
                                        travelItineraryReadRS_Itirator_Items.remove();
                                        createPNR_Itirator_Items.remove();

                                        try {
                                            // Fetches the quotes of the whole request from
                                            // persistence and picks this instruction's quote by
                                            // URI. QuoteNotFound is caught below and becomes a
                                            // BookingException for this instruction.
                                            Quote quote = this.getQuote(bookingInstruction.getQuote(), context.getPersistence(), request);
                                            // An expired quote throws, and the catch below
                                            // adds a BookingException for that instruction.
                                            if (quoteExpiryCalculator.checkIfQuoteExpired(quote)) {
                                                final String msg = "Quote " + quote.getUri() + " has expired on " + quote.getExpiry().toXMLFormat();
                                                QuoteHasExpired expired = new QuoteHasExpired(msg, new com.dortanex.transit._2008a.booking.service.QuoteHasExpired());
                                                Logger.getLogger(BookingController1.class.getName()).log(Level.SEVERE, null, expired);
                                                throw expired;
                                            }

                                            BookingConfirmation confirmation = new BookingConfirmation();

                                            // The pricing request ties the quote to the
                                            // reservation item identified by its RPH from the
                                            // itinerary read.
                                            EnhancedAirBookRQ enhancedAirBookRQ = EnhancedAirBookRQ_Mapper.createEnhancedAirBookRQ(quote, travelItineraryReadRS_Item.getRPH());
                                            EnhancedAirBookRS enhancedAirBookRS = new EnhancedAirBookRS();
                                            EnhancedAirBookService enhancedAirBookService = new EnhancedAirBookService();
                                            EnhancedAirBookPortType enhancedAirBookPortType = enhancedAirBookService.getEnhancedAirBookPortType();

                                            try {
                                                enhancedAirBookRS = call.callEnhancedAirBook(enhancedAirBookRQ, context, enhancedAirBookPortType, context.getPcc());
                                                if ((enhancedAirBookRS != null) && (enhancedAirBookRS.getApplicationResults() != null) && (enhancedAirBookRS.getApplicationResults().getStatus() != null)) {
                                                     if (enhancedAirBookRS.getOTAAirPriceRS() != null) {
                                                        // Only the first AirItineraryPricingInfo is read.
                                                        // Its ItinTotalFare supplies the total fare, the
                                                        // base fare and the taxes for the invoice.
                                                        EnhancedAirBookRS.OTAAirPriceRS.PriceQuote.PricedItinerary.AirItineraryPricingInfo.ItinTotalFare itinTotalFare = enhancedAirBookRS.getOTAAirPriceRS().getPriceQuote().getPricedItinerary().getAirItineraryPricingInfo().get(0).getItinTotalFare();

                                                        //get the Flight services
                                                        String supplierID = travelItineraryReadRS_Item.getFlightSegment().get(0).getSupplierRef().getID();
                                                        // The text after the first "*" of the supplier
                                                        // reference becomes the flight's confirmation
                                                        // number, e.g. "AB*XYZ123" gives "XYZ123". With no
                                                        // "*", StringUtils returns an empty string.
                                                        String vendorLocator = StringUtils.substringAfter(supplierID, "*");
                                                        // matchingFlight compares the instruction's flight
                                                        // with this segment's flight number as given, not
                                                        // with the zero-stripped form used for matching
                                                        // above.
                                                        confirmation.getService().add(this.matchingFlight(vendorLocator,  bookingInstruction, flightSegment.getFlightNumber()));
                                                        List<Flight> flights = new ArrayList<>();
                                                        // The list holds just the flight added above. It
                                                        // supplies the airports whose countries feed the tax
                                                        // calculation of the invoice.
                                                        for (Service service2 : confirmation.getService()) {
                                                            Flight flight2 = (Flight) service2;
                                                            flights.add(flight2);
                                                        }
                                                        confirmation.setInvoice(this.mapInvoice(flights, travelItineraryReadRS_Item.getRPH(), createPassengerNameRecordRS, flightSegment.getFlightNumber(), itinTotalFare, bookingInstruction, context.getIataCodeToCountryCode()));
                                                        confirmation.setTravelArranger(bookingInstruction.getTravelArranger());
                                                        confirmation.getCancelVia().add("https://www.zendanix.com");
                                                        // Each confirmation gets a URI built from a new
                                                        // random UUID.
                                                        confirmation.setUri("https://www.zendanix.com/booking/confirmation/" + UUID.randomUUID().toString());
                                                        confirmation.getBookedQuote().add(quote.getUri());
                                                        // Every confirmation from this run carries the same
                                                        // supplier reference: the record locator of the
                                                        // created passenger name record.
                                                        confirmation.setSupplierReference(createPassengerNameRecordRS.getItineraryRef().getID());
                                                    }
                                                 }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                // Rethrown after printing, so the outer catch
                                                // records the failure as a BookingException for this
                                                // instruction.
                                                throw e;
                                            }
                                            // Service, invoice and references are set only when
                                            // EnhancedAirBook returns a status and OTA_AirPrice
                                            // data; without them the instruction is not booked.
                                            if (confirmation.getInvoice() == null) {
                                                // When a pricing response came back, the message
                                                // carries the supplier's problem texts rendered by
                                                // renderProblemMessage.
                                                throw new Exception("No price for quote " + quote.getUri() + ": " + (enhancedAirBookRS != null ? renderProblemMessage(enhancedAirBookRS.getApplicationResults()) : null));
                                            }
                                            bookingConfirmations.add(confirmation);
                                        } catch (QuoteNotFound ex) {
                                            LOG.log(Level.SEVERE, null, ex);
                                            BookingException bookingException = new BookingException();
                                            bookingException.setDescription(ex.getMessage());
                                            bookingException.setSupplierReference(bookingInstruction.getQuote());
                                            bookingConfirmations.add(bookingException);
                                        } catch (Exception ex) {
                                            LOG.log(Level.SEVERE, null, ex);
                                            BookingException bookingException = new BookingException();
                                            bookingException.setDescription(ex.getMessage());
                                            bookingException.setSupplierReference(bookingInstruction.getQuote());
                                            bookingConfirmations.add(bookingException);
                                        }
                                        // The instruction has its result: on to the next one.
                                        break segments;
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only for segments that did not produce a result, since a booked or
                // failed match leaves through the break above. An instruction that matches no
                // segment adds nothing to the results.
                LOG.log(Level.FINE, "Processing booking instruction for quote " + bookingInstruction.getQuote());
            }
        }

        SupplierBookingResponse response = new SupplierBookingResponse();
        try {
            response.getBookingResult().addAll(bookingConfirmations);
            // The transaction is ended only when no instruction failed.
            if (response.getBookingResult().stream().noneMatch(BookingException.class::isInstance)) {
                // An empty result list also passes the check above, so the transaction is ended
                // even when no instruction matched any segment.
                EndTransactionRQ endTransactionRQ = EndTrasactionMapper.createEndTransactionRQ();
                EndTransactionService endTransactionService = new EndTransactionService();
                EndTransactionPortType endTransactionPortType = endTransactionService.getEndTransactionPortType();
                call.callEndTransaction(endTransactionRQ, context, endTransactionPortType, context.getPcc());

                // The context change is sent only after EndTransaction has returned, and its
                // request comes entirely from the mapper.
                ContextChangeRQ contextChangeRQ = ContextChangeRQ_Mapper.contextChangeRQ_ToO3FI();
                ContextChangeService contextChangeService = new ContextChangeService();
                ContextChangePortType contextChangePortType = contextChangeService.getContextChangePortType();
                call.callContextChange(contextChangeRQ, context, contextChangePortType, context.getPcc());
            }
        } catch (Exception e) {
            // A failure in either closing call is recorded against the first instruction's quote.
            // The confirmations already added stay in the response next to it.
            e.printStackTrace();
            BookingException bookingException = new BookingException();
            bookingException.setDescription(e.getMessage());
            bookingException.setSupplierReference(request.getBookingInstruction().get(0).getQuote());
            response.getBookingResult().add(bookingException);
        }
        // A failed instruction or closing call shows in the response as a BookingException.
        context.setResponse(response);
        return next;
    }
    
    /**
     * Sends the quote URIs of every instruction in the request, then scans the returned quotes in
     * order for an exact URI match. Each matched instruction therefore repeats the whole
     * retrieval. It throws QuoteNotFound when no returned quote has this URI.
     */
    public Quote getQuote(String quoteUri, Persistence persistence, SupplierBookingRequest request) throws QuoteNotFound  {
            RetreiveQuotesRequest retrieveQuotesRequest = createRetrieveQuotesRequest(request);
            RetreiveQuotesResponse retrieveQuotesResponse = persistence.retrieveQuotes(retrieveQuotesRequest);
            LOG.log(Level.FINE,"Performing local lookup for quote: " + quoteUri);
            for (Quote q: retrieveQuotesResponse.getQuote()) {
                if(quoteUri.equals(q.getUri())) {
                    return q;
                }
            }
        throw new QuoteNotFound("Quote not found: " + quoteUri, new com.dortanex.transit._2008a.persistence.QuoteNotFound());
    }
        
    /**
     * Creates a retrieve quotes request object from the supplied booking request.
     */
    public RetreiveQuotesRequest createRetrieveQuotesRequest(SupplierBookingRequest supplierBookingRequest) {
        RetreiveQuotesRequest rqr = new RetreiveQuotesRequest();
        // URIs are added in instruction order, and duplicate URIs are kept.
        for(BookingInstruction bi: supplierBookingRequest.getBookingInstruction()) {
            rqr.getId().add(bi.getQuote());
        }
        return rqr;
    }

    /**
     * Only the first Flight that the filter returns decides the result. If its number, with the
     * carrier code removed, differs from flightNumber, the result is null; if it is equal, that
     * flight receives confirmationNumber and is returned. The exception is thrown only when the
     * instruction holds no Flight at all.
     */
    protected static Flight matchingFlight(String confirmationNumber, BookingInstruction bookingInstruction, String flightNumber) {
        ServiceFilter serviceFilter = ServiceFilterFactory.getInstance().getServiceFilter();
        // only the first flight of the instruction is considered
        for (Object filtered : serviceFilter.filterByType(bookingInstruction.getServiceInformation(), Flight.class)) {
            Flight flight = (Flight) filtered;
            if (!toFlightNumber(flight).equals(flightNumber)) {
                return null;
            }
            if (toFlightNumber(flight).equals(flightNumber)) {
                // The confirmation number is set on the flight object that the filter returned,
                // and run then adds that object to the confirmation.
                flight.setServiceProviderConfirmationNumber(confirmationNumber);
                return flight;
            }
        }
        throw new RuntimeException("Unable to find matching flight with number: " + flightNumber);
    }

    /**
     * Removes every occurrence of the first industry identifier from the number and trims it, e.g.
     * "XY 123" with identifier "XY" gives "123". With no service provider or no identifiers, the
     * number is returned unchanged.
     */
    protected static String toFlightNumber(Flight flight) {
        if ((flight.getServiceProvider() != null) && (!flight.getServiceProvider().getIndustryIdentifier().isEmpty())) {
            String supplierCode = flight.getServiceProvider().getIndustryIdentifier().get(0).getIdentifier();
            return flight.getNumber().replace(supplierCode, "").trim();
        } else {
            return flight.getNumber();
        }
    }

    /**
     * Collects success, error and warning entries, in that order. A null input gives null, and
     * lists that are all empty give a fixed placeholder text.
     */
    public static String renderProblemMessage(ApplicationResults ar) {
        if (ar == null) {
            return null;
        } else {
            List<ProblemInformation> problems = new ArrayList<>();
            problems.addAll(ar.getSuccess());
            problems.addAll(ar.getError());
            problems.addAll(ar.getWarning());
            return problems.isEmpty() ? "No details provided by supplier" : problemsAsString(problems);
        }
    }

    /**
     * Appends each message as its value, a space and its code in parentheses, followed by a
     * trailing space, e.g. "Fare not found (123) ". Problems without system-specific messages add
     * nothing, so the result can be an empty string.
     */
    private static String problemsAsString(List<ProblemInformation> ps) {
        if ((ps != null) && !ps.isEmpty()) {
            String s = "";
            for (ProblemInformation p : ps) {
                for (SystemSpecificResults sr : p.getSystemSpecificResults()) {
                    for (MessageCondition mc : sr.getMessage()) {
                        s += mc.getValue() + " (" + mc.getCode() + ") ";
                    }
                }
            }
            return s;
        } else {
            return null;
        }
    }

    /**
     * Builds an unsettled invoice due by the end of the current day, with fixed settle-via,
     * mechanism and source values and a URI made from a random UUID. The supplier number comes
     * from createInvoiceNumber and the total from buildInvoiceTotal.
     */
    private Invoice mapInvoice(List<Flight> flights, String currentRPH, CreatePassengerNameRecordRS rs, String flightNumber, EnhancedAirBookRS.OTAAirPriceRS.PriceQuote.PricedItinerary.AirItineraryPricingInfo.ItinTotalFare itinTotalFare, BookingInstruction bookingInstruction, Map<String, String> iataCodeToCountryCode) {
        Invoice invoice;
        Calendar calendar = Calendar.getInstance();
        // Only hour, minute and second are set, so the current date and milliseconds remain.
        // Settle-by is 23:59:59 today in the JVM's default time zone.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        invoice = new Invoice();
        invoice.setClientOrder(bookingInstruction.getOrder());
        invoice.setSettlementStatus(SettlementStatus.UNSETTLED);
        invoice.setSettleBy(xmlGregorianCalendarDate(calendar.getTime()));
        invoice.getSettleVia().add("https://www.zendanix.com");
        invoice.getSettlementMechanism().add("http://en.wikipedia.org/wiki/Credit_card");
        invoice.setSource("https://www.zendanix.com");
        invoice.setUri("https://www.zendanix.com/invoice/" + UUID.randomUUID());
        invoice.setSupplierInvoiceNumber(createInvoiceNumber(currentRPH, flightNumber, rs));
        invoice.setTotal(buildInvoiceTotal(flights, itinTotalFare, iataCodeToCountryCode));
        return invoice;
    }

    /**
     * Copies the date into a GregorianCalendar in the default time zone before converting it to
     * the XML schema type.
     */
    protected static XMLGregorianCalendar xmlGregorianCalendarDate(Date date) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        return SchemaDateTimeUtility.newXMLGregorianCalendar(cal);
    }

    /**
     * Parses the total and base fare, gathers the visited countries and the tax components, and
     * lets IATACostBuilder compose the cost with country "ZA" and currency "ZAR" fixed.
     */
    private FixedCost buildInvoiceTotal(List<Flight> flights, EnhancedAirBookRS.OTAAirPriceRS.PriceQuote.PricedItinerary.AirItineraryPricingInfo.ItinTotalFare itinTotalFare, Map<String, String> iataCodeToCountryCode) {
        FixedCost invoiceTotal = new FixedCost();
        try {
            // setScale(2) without a rounding mode throws ArithmeticException for amounts with more
            // than two significant decimals, e.g. "100.125". That exception, and
            // NumberFormatException for non-numeric text, are not caught here but reach run's
            // per-instruction catch.
            BigDecimal totalFare = new BigDecimal(itinTotalFare.getTotalFare().getAmount()).setScale(2);
            BigDecimal baseFare = new BigDecimal(itinTotalFare.getBaseFare().getAmount()).setScale(2);
            Set<String> visitedCountries = filterVisitedCountries(flights, iataCodeToCountryCode);
            Map<String, BigDecimal> taxComponents = lookupTaxComponents(itinTotalFare);
            invoiceTotal.setCost(IATACostBuilder.buildCost("ZA", visitedCountries, "ZAR", totalFare, baseFare, taxComponents));
        } catch (UnsupportedTaxCodesException e) {
            e.printStackTrace();
            LOG.log(Level.SEVERE, e.getMessage());
            // Wrapping it as a RuntimeException lets run's per-instruction catch turn an
            // unsupported tax code into a BookingException.
            throw new RuntimeException(e.getMessage(), e);
        }
        return invoiceTotal;
    }

    /**
     * Maps the departure and arrival airport of each flight to a country code; the set keeps each
     * country once, so a domestic flight yields one code. Airports missing from the map are logged
     * and left out, and an endpoint that is not an Airport throws ClassCastException.
     */
    private Set<String> filterVisitedCountries(List<Flight> flights, Map<String, String> iataCodeToCountryCode) {
        Set<String> countryCodes = new HashSet<>();
        for (Flight flight : flights) {
            Airport fromAirPort = (Airport) flight.getFrom();
            if (fromAirPort != null) {
                String countryCode = iataCodeToCountryCode.get(fromAirPort.getIataCode());
                if (countryCode != null) {
                    countryCodes.add(countryCode);
                } else {
                    LOG.warning("unable to find country code in map for iata (from): " + fromAirPort.getIataCode());
                }
            }
            Airport toAirPort = (Airport) flight.getTo();
            if (toAirPort != null) {
                String countryCode = iataCodeToCountryCode.get(toAirPort.getIataCode());
                if (countryCode != null) {
                    countryCodes.add(countryCode);
                } else {
                    LOG.warning("unable to find country code in map for iata (to): " + toAirPort.getIataCode());
                }
            }
        }
        return countryCodes;
    }

    /**
     * Keys each tax amount by its ticketing tax code in a HashMap, so a code that appears twice
     * keeps only the last amount.
     */
    protected static Map<String, BigDecimal> lookupTaxComponents(EnhancedAirBookRS.OTAAirPriceRS.PriceQuote.PricedItinerary.AirItineraryPricingInfo.ItinTotalFare itinTotalFare) {
        Map<String, BigDecimal> taxComponents = new HashMap<>();
        for (EnhancedAirBookRS.OTAAirPriceRS.PriceQuote.PricedItinerary.AirItineraryPricingInfo.ItinTotalFare.Taxes.Tax tax : itinTotalFare.getTaxes().getTax()) {
            // Amounts are rounded to whole cents, e.g. "0.29" becomes 29 and then 0.29.
            double taxAmountDouble = Double.parseDouble(tax.getAmount());
            taxAmountDouble *= 100;
            // Math.round rounds halves up, e.g. "0.125" gives 12.5 cents, then 13, then 0.13.
            long taxAmountLong = Math.round(taxAmountDouble);
            taxComponents.put(tax.getTicketingTaxCode(), BigDecimal.valueOf(taxAmountLong, 2).setScale(2));
        }
        return taxComponents;
    }

    /**
     * Joins the record locator and the item's RPH with a slash, e.g. locator ABCDEF and RPH 2 give
     * "ABCDEF/2".
     */
    protected static String createInvoiceNumber(String currentRPH, String flightNumber, CreatePassengerNameRecordRS createPassengerNameRecordRS) throws IllegalArgumentException {
        String pnr = createPassengerNameRecordRS.getItineraryRef().getID();
        return pnr + "/" + currentRPH;
    }
  }
