/*
 * Turns flight booking instructions into enhanced air-book requests for the supplier, and turns
 * the supplier's replies back into booking results with an invoice. A request is built by
 * mapToSabreBookingRequests, which dispatches each context to
 * mapFlightBookingInstructionToSabreBookingRequest; that method adds one flight segment per
 * service through mapToFlightSegment and a pricing block through mapToAirPrice. A reply goes
 * through mapToBookingResult, which needs the request that was sent and the contexts it came from,
 * because each requested segment's flight number is matched back to an input Flight by
 * toFlightNumber. The invoice is built from the reply's itinerary pricing: mapInvoice,
 * createInvoiceNumber, buildInvoiceTotal and lookupTaxComponents. End and ignore transaction
 * replies are only checked for a status other than complete. The entity counter and timeframe
 * utility are static fields, fetched once from their factories when the class loads and shared by
 * every call.
 */
package com.dortanex.integration.sabre.supplier.booking;

import com.zendanix.services.sp.eab.v3_6.EnhancedAirBookRQ;
import com.zendanix.services.sp.eab.v3_6.EnhancedAirBookRQ.OTAAirBookRQ;
import com.zendanix.services.sp.eab.v3_6.EnhancedAirBookRQ.OTAAirBookRQ.OriginDestinationInformation.FlightSegment.DestinationLocation;
import com.zendanix.services.sp.eab.v3_6.EnhancedAirBookRQ.OTAAirBookRQ.OriginDestinationInformation.FlightSegment.MarketingAirline;
import com.zendanix.services.sp.eab.v3_6.EnhancedAirBookRQ.OTAAirBookRQ.OriginDestinationInformation.FlightSegment.OriginLocation;
import com.zendanix.services.sp.eab.v3_6.EnhancedAirBookRQ.OTAAirPriceRQ;
import com.zendanix.services.sp.eab.v3_6.EnhancedAirBookRQ.OTAAirPriceRQ.PriceRequestInformation.OptionalQualifiers.PricingQualifiers.CommandPricing;
import com.zendanix.services.sp.eab.v3_6.EnhancedAirBookRQ.OTAAirPriceRQ.PriceRequestInformation.OptionalQualifiers.PricingQualifiers.PassengerType;
import com.zendanix.services.sp.eab.v3_6.EnhancedAirBookRQ.PostProcessing;
import com.zendanix.services.sp.eab.v3_6.EnhancedAirBookRQ.PostProcessing.RedisplayReservation;
import com.zendanix.services.sp.eab.v3_6.EnhancedAirBookRS;
import com.zendanix.services.stl_messagecommon.v02_01.CompletionCodes;
import com.zendanix.services.stl_messagecommon.v02_01.MessageCondition;
import com.zendanix.services.stl_payload.v02_01.ApplicationResults;
import com.zendanix.services.stl_payload.v02_01.ProblemInformation;
import com.zendanix.services.stl_payload.v02_01.SystemSpecificResults;
import com.zendanix.webservices.sabrexml._2011._10.EndTransactionRS;
import com.zendanix.webservices.sabrexml._2011._10.IgnoreTransactionRS;
import com.dortanex.transIT.tools.core.entity.EntityCounter;
import com.dortanex.transIT.tools.core.entity.EntityCounterFactory;
import com.dortanex.transIT.tools.identifiers.industry.IndustryIdentifierUtility;
import com.dortanex.transIT.tools.payment.cost.builder.iata.IATACostBuilder;
import com.dortanex.transIT.tools.payment.cost.builder.iata.UnsupportedTaxCodesException;
import com.dortanex.transIT.tools.service.ServiceFilter;
import com.dortanex.transIT.tools.service.ServiceFilterFactory;
import com.dortanex.transIT.tools.service.timeframe.ServiceTimeframeUtility;
import com.dortanex.transIT.tools.service.timeframe.ServiceTimeframeUtilityFactory;
import com.dortanex.transIT.tools.util.SchemaDateTimeUtility;
import com.dortanex.transit._2008a.Entity;
import com.dortanex.transit._2008a.IndustryIdentifier;
import com.dortanex.transit._2008a.Service;
import com.dortanex.transit._2008a.availability.Quote;
import com.dortanex.transit._2008a.booking.BookingConfirmation;
import com.dortanex.transit._2008a.booking.BookingException;
import com.dortanex.transit._2008a.booking.BookingResult;
import com.dortanex.transit._2008a.booking.Invoice;
import com.dortanex.transit._2008a.booking.SettlementStatus;
import com.dortanex.transit._2008a.entities.AgeGroup;
import com.dortanex.transit._2008a.entities.Person;
import com.dortanex.transit._2008a.flight.Airport;
import com.dortanex.transit._2008a.flight.Flight;
import com.dortanex.transit._2008a.flight.SeatConfiguration;
import com.dortanex.transit._2008a.payment.Cost;
import com.dortanex.transit._2008a.payment.FixedCost;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Stateless apart from the static helpers at the bottom, so every mapping method is static and can
 * be called without an instance.
 */
public class Mapping {   
    
    /**
     * The requests come back in the iteration order of the collection, one per context. An
     * exception from any context, such as a non-flight service, aborts the whole list and nothing
     * is returned.
     */
    public static List<Object> mapToSabreBookingRequests(Collection<BookingInstructionContext> bics) {
        List<Object> requests = new ArrayList<Object>();
        for (BookingInstructionContext bic : bics) {
            requests.add(mapToSabreBookingRequest(bic));
        }
        return requests;
    }
    
    
    /**
     * Only a list whose services all have exactly the same runtime class gets past
     * firstIfAllSameType. A mixed list or an empty list gives null, and null is not a Flight, so
     * both end in the RuntimeException below rather than in a partial request.
     */
    public static Object mapToSabreBookingRequest(BookingInstructionContext ctx) {
        Service s = firstIfAllSameType(ctx.getBookingInstruction().getServiceInformation());
        if (s instanceof Flight) {
            return mapFlightBookingInstructionToSabreBookingRequest(ctx);
        } else {
            throw new RuntimeException("Only Flights currently supported by this adapter");
        }
    }
    
    
    /**
     * Relies on the caller having checked that every service is a Flight, since each one is cast
     * without a test. Segments are added in the order of the service list, and mapToBookingResult
     * later walks this same list to rebuild the confirmed services.
     */
    public static EnhancedAirBookRQ mapFlightBookingInstructionToSabreBookingRequest(BookingInstructionContext ctx) {
        
        EnhancedAirBookRQ enhancedAirBookRQ = new EnhancedAirBookRQ();
        OTAAirBookRQ airBookRq = new OTAAirBookRQ();
                
        
        EnhancedAirBookRQ.OTAAirBookRQ.OriginDestinationInformation originDestInfo = new EnhancedAirBookRQ.OTAAirBookRQ.OriginDestinationInformation();
        for (Service service : ctx.getBookingInstruction().getServiceInformation()) {
            Flight flight = (Flight) service;
            originDestInfo.getFlightSegment().add( mapToFlightSegment(flight) );    
        }
        
        airBookRq.setOriginDestinationInformation(originDestInfo);        
        enhancedAirBookRQ.setOTAAirBookRQ(airBookRq);
                        
        enhancedAirBookRQ.setOTAAirPriceRQ(mapToAirPrice(ctx));
        
        PostProcessing postProcessing = new PostProcessing();
        // The reply is kept rather than ignored afterwards, and the reservation is redisplayed.
        // mapToBookingResult reads the travel itinerary that comes back because of this.
        postProcessing.setIgnoreAfter(false);
        
        RedisplayReservation redisplayReservation = new RedisplayReservation();
        postProcessing.setRedisplayReservation(redisplayReservation);
        
        enhancedAirBookRQ.setPostProcessing(postProcessing);
        // The version string is fixed to match the v3_6 request classes imported above.
        enhancedAirBookRQ.setVersion("3.6.0");
                                
        return enhancedAirBookRQ;
    }

    
    /**
     * Builds the pricing part of the request: currency, passenger types, an optional fare basis
     * and a fixed segment selection. Setting retain to true keeps the price quote, which is the
     * pricing that mapToBookingResult later requires in the reply.
     */
    public static OTAAirPriceRQ mapToAirPrice(BookingInstructionContext ctx) {
        OTAAirPriceRQ otaAirPriceRQ = new OTAAirPriceRQ();
        OTAAirPriceRQ.PriceRequestInformation priceRequestInformation = new OTAAirPriceRQ.PriceRequestInformation();
        priceRequestInformation.setRetain(true);
        
        OTAAirPriceRQ.PriceRequestInformation.OptionalQualifiers optionalQualifiers 
                = new OTAAirPriceRQ.PriceRequestInformation.OptionalQualifiers();
        
        OTAAirPriceRQ.PriceRequestInformation.OptionalQualifiers.PricingQualifiers pricingQualifiers 
                = new OTAAirPriceRQ.PriceRequestInformation.OptionalQualifiers.PricingQualifiers();
        
        // May set a null currency when the quote has none or its first cost is not a FixedCost;
        // see determineCurrencyCode.
        pricingQualifiers.setCurrencyCode(determineCurrencyCode(ctx.getQuote()));
        
        // Passenger types are taken from the first service only: one per age group of its
        // people, each with the number of people in that group. get(0) throws if the service list
        // is empty.
        if (ctx.getBookingInstruction().getServiceInformation().get(0) != null
            && ctx.getBookingInstruction().getServiceInformation().get(0).getParticipant() != null
            && ctx.getBookingInstruction().getServiceInformation().get(0).getParticipant().size() > 0 ) {
            // A LinkedHashMap keeps the passenger types in the order each age group first appears.
            // For example, participants adult, child, adult give ADT with quantity 2, then CHD
            // with quantity 1. Non-Person participants are skipped. A Person whose age group is
            // none of the three known ones is counted under a null code.
            Map<String, Integer> people = new LinkedHashMap<String, Integer>();
            for (Entity participant : ctx.getBookingInstruction().getServiceInformation().get(0).getParticipant()) {
                if (participant instanceof Person) people.merge(mapToPersonCode(participant), 1, Integer::sum);
            }
            for (Map.Entry<String, Integer> group : people.entrySet()) {
                PassengerType passengerType = new PassengerType();
                passengerType.setCode( group.getKey() );
                // The quantity is sent as a decimal string, so a count of 2 becomes "2".
                passengerType.setQuantity( group.getValue() + "" );

                pricingQualifiers.getPassengerType().add(passengerType);
            }
        }

        // The fare basis is only forced when a quote is present. Its code is the quote's supplier
        // identifier, and it is tied to reference "1".
        if (ctx.getQuote() != null) {
            CommandPricing commandPricing = new CommandPricing();

            CommandPricing.FareBasis fareBasis = new CommandPricing.FareBasis();
            fareBasis.setCode(ctx.getQuote().getSupplierIdentifier());
            commandPricing.setFareBasis(fareBasis);
            commandPricing.setRPH("1");

            pricingQualifiers.getCommandPricing().add(commandPricing);
        }
        
        EnhancedAirBookRQ.OTAAirPriceRQ.PriceRequestInformation.OptionalQualifiers
            .PricingQualifiers.ItineraryOptions.SegmentSelect segmentSelect
                = new EnhancedAirBookRQ.OTAAirPriceRQ.PriceRequestInformation.OptionalQualifiers
                    .PricingQualifiers.ItineraryOptions.SegmentSelect();
                
        // Number and reference are constants here; they do not depend on how many segments were
        // added above.
        segmentSelect.setNumber("2");
        segmentSelect.setRPH("1");
        
        EnhancedAirBookRQ.OTAAirPriceRQ.PriceRequestInformation.OptionalQualifiers
            .PricingQualifiers.ItineraryOptions itineraryOptions
                = new EnhancedAirBookRQ.OTAAirPriceRQ.PriceRequestInformation.OptionalQualifiers
                    .PricingQualifiers.ItineraryOptions();
        
        itineraryOptions.getSegmentSelect().add(segmentSelect);
        pricingQualifiers.setItineraryOptions(itineraryOptions);
                
        optionalQualifiers.setPricingQualifiers(pricingQualifiers);
        priceRequestInformation.setOptionalQualifiers(optionalQualifiers);
        otaAirPriceRQ.setPriceRequestInformation(priceRequestInformation);
        
        return otaAirPriceRQ;
    }

    
    /**
     * Only the first cost component is looked at, and only when it is a FixedCost with a cost set;
     * every other case returns null. mapToAirPrice sends that null as is, while buildInvoiceTotal
     * falls back to rand.
     */
    public static String determineCurrencyCode(Quote quote) {
        if (quote != null && quote.getCostComponent() != null && quote.getCostComponent().size() > 0 
                && quote.getCostComponent().get(0) instanceof FixedCost) {
            FixedCost costComponent = (FixedCost) quote.getCostComponent().get(0);
            Cost cost = costComponent.getCost();
            if (cost != null) {
                return cost.getCurrency();
            }
        }
        return null;
    }

    
    /**
     * Maps adult, child and infant age groups to the three passenger codes. Any other entity, or a
     * Person with another or no age group, gives null.
     */
    private static String mapToPersonCode(Entity entity) {
        if (entity instanceof Person) {
            Person p = (Person) entity;
            if (AgeGroup.ADULT.equals(p.getAgeGroup())) return "ADT";
            if (AgeGroup.CHILD.equals(p.getAgeGroup())) return "CHD";
            if (AgeGroup.INFANT.equals(p.getAgeGroup())) return "INF";
        }
        return null;
    }


    /**
     * Each segment carries departure and arrival times, flight number, party size, a fixed status,
     * airports, marketing airline and booking class. The flight number is the one from
     * toFlightNumber with the carrier code removed, and matchingFlight compares against that same
     * form.
     */
    public static EnhancedAirBookRQ.OTAAirBookRQ.OriginDestinationInformation.FlightSegment mapToFlightSegment(Flight flight) {
        EnhancedAirBookRQ.OTAAirBookRQ.OriginDestinationInformation.FlightSegment flightSegment 
                = new EnhancedAirBookRQ.OTAAirBookRQ.OriginDestinationInformation.FlightSegment();
        
        GregorianCalendar commenceTime = serviceTimeframeUtility.getServiceCommenceTime(flight);
        GregorianCalendar completeTime = serviceTimeframeUtility.getServiceCompletionTime(flight);
        // The formatter writes four-digit year, two-digit month and day, then T and a 24-hour hour
        // and minute, so seconds and time zone are dropped. A missing commence or completion time
        // leaves the field null instead of failing.
        flightSegment.setDepartureDateTime( commenceTime != null ? String.format("%1$tY-%1$tm-%1$tdT%1$tH:%1$tM", commenceTime) : null );
        flightSegment.setArrivalDateTime( completeTime != null ? String.format("%1$tY-%1$tm-%1$tdT%1$tH:%1$tM", completeTime) : null );

        String flightNumber = toFlightNumber(flight);
        flightSegment.setFlightNumber(flightNumber);
        // Party size comes from the shared entity counter and is sent as a string.
        flightSegment.setNumberInParty(entityCounter.countNumberOfPeople(flight) + "");
        flightSegment.setStatus("NN");
        
        if (flight.getFrom() != null) {
            OriginLocation originLocation = new OriginLocation();
            // The origin and destination places are cast to Airport, so any other place type
            // throws ClassCastException. A null place just leaves the location out.
            originLocation.setLocationCode(((Airport) flight.getFrom()).getIataCode());        
            flightSegment.setOriginLocation(originLocation);   
        }

        if (flight.getTo() != null) {

            DestinationLocation destinationLocation = new DestinationLocation();
            destinationLocation.setLocationCode(((Airport) flight.getTo()).getIataCode());
            flightSegment.setDestinationLocation(destinationLocation);
        }    
        
        MarketingAirline marketingAirline = new MarketingAirline();
        marketingAirline.setFlightNumber(flightNumber);

        // The airline code is looked up by identifier scheme among all the provider's identifiers.
        // toFlightNumber, by contrast, always strips the first identifier, so the two can use
        // different codes when a provider has several.
        if (flight.getServiceProvider() != null && flight.getServiceProvider().getIndustryIdentifier().size() > 0) {
            marketingAirline.setCode(
                    IndustryIdentifierUtility.getIndustryIdentifier(
                            "http://en.wikipedia.org/wiki/IATA_code", 
                            flight.getServiceProvider().getIndustryIdentifier()) );
        }

        flightSegment.setMarketingAirline(marketingAirline);
        
        // The booking class is read from the first seat only. It is left unset when there are no
        // seats or that seat has no class.
        if (flight.getSeat() != null && flight.getSeat().size() > 0 && flight.getSeat().get(0).getClazz() != null) {
            flightSegment.setResBookDesigCode( flight.getSeat().get(0).getClazz().getProviderSpecificClass() );
        }
                
        return flightSegment;
    }
    
    
    /**
     * Compares exact runtime classes, so a subclass counts as a different type. The first element
     * is returned as the representative. An empty collection gives null, and a null element would
     * throw on getClass.
     */
    public static Service firstIfAllSameType(Collection<Service> services) {
        if (services.isEmpty()) return null;
        Service f = services.iterator().next();
        for (Service s : services) {
            if (!s.getClass().equals(f.getClass())) return null;
        }
        return f;
    }


    /**
     * Order of checks matters: a null reply gives null. Then an incomplete status, a missing
     * itinerary pricing or any error or warning each produce a BookingException. Only after that
     * is a confirmation built. The conditions short-circuit left to right, so
     * isMissingItineraryPricing is evaluated whenever the status is complete or absent.
     */
    public static BookingResult mapToBookingResult(final EnhancedAirBookRS rs, final EnhancedAirBookRQ rq,
            final List<BookingInstructionContext> bix) {

        if (rs == null) {
            return null;
        } else if (inComplete(rs) || isMissingItineraryPricing(rs) || hasWarnings(rs)) {
            BookingException bex = new BookingException();
            // The description joins success, error and warning messages from the application
            // results, or is null when there are none.
            bex.setDescription(
                    renderProblemMessage(rs.getApplicationResults())
            );
            return bex;
        } else if (rs.getOTAAirBookRS() != null) {                       
            BookingConfirmation bc = new BookingConfirmation();
            
            for (EnhancedAirBookRQ.OTAAirBookRQ.OriginDestinationInformation.FlightSegment flightSegment
                    : rq.getOTAAirBookRQ().getOriginDestinationInformation().getFlightSegment() ) {
                // The confirmed services follow the request's segment order. A segment whose
                // flight number matches no input flight throws RuntimeException, and the booking
                // is then not reported at all.
                bc.getService().add(matchingFlight(bix, flightSegment.getFlightNumber()));
            }

            // Invoice, travel arranger and booked quote are all taken from the first context only,
            // even when several were passed. An empty list throws NoSuchElementException. A null
            // quote on that context throws NullPointerException when its URI is read.
            BookingInstructionContext bookingInstructionContext = bix.iterator().next();

            bc.setInvoice(mapInvoice(rs.getTravelItineraryReadRS(), bookingInstructionContext));
            // A random UUID makes the booking URI unique per call, so mapping the same reply twice
            // gives two different URIs.
            bc.setUri("http://zendanix.com/booking/" + UUID.randomUUID().toString());
            bc.setTravelArranger(bookingInstructionContext.getBookingInstruction().getTravelArranger());
            bc.getBookedQuote().add(bookingInstructionContext.getQuote().getUri());                   
                                              
            return bc;
        } else {
            // Reached when the reply passed every check but carries no air-book part.
            logger.severe("Neither error, nor booking response, returned from Sabre");
            return null;
        }       
    }


    /**
     * Despite the name, errors count as well as warnings. Any entry in either list marks the reply
     * as failed, and absent application results count as no warnings.
     */
    private static boolean hasWarnings(EnhancedAirBookRS rs) {
        if (rs.getApplicationResults() != null) {
            return !rs.getApplicationResults().getError().isEmpty() || !rs.getApplicationResults().getWarning().isEmpty();
        }
        return false;
    }


    private static boolean isMissingItineraryPricing(EnhancedAirBookRS rs) {
        // Walks travel itinerary, itinerary info and itinerary pricing with no null checks. A
        // reply missing one of the first two levels throws NullPointerException, and only the last
        // level being absent returns true.
        return rs.getTravelItineraryReadRS().getTravelItinerary().getItineraryInfo().getItineraryPricing() == null;
    }


    /**
     * Absent application results count as complete; only a present status other than COMPLETE
     * marks the reply incomplete.
     */
    private static boolean inComplete(EnhancedAirBookRS rs) {
        return rs.getApplicationResults() != null 
                && !CompletionCodes.COMPLETE.equals( rs.getApplicationResults().getStatus() );
    }


    protected static Invoice mapInvoice(EnhancedAirBookRS.TravelItineraryReadRS travelItineraryReadRS,
            BookingInstructionContext bix) {
        
        // The settle-by date is the end of the current day in the JVM's default time zone: hour,
        // minute and second are set to 23:59:59, and the milliseconds from the current time are
        // kept.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        
        Invoice invoice = new Invoice();
        invoice.setClientOrder( bix.getBookingInstruction().getOrder() );                
        invoice.setSettlementStatus(SettlementStatus.UNSETTLED);        
        invoice.setSettleBy( xmlGregorianCalendarDate(calendar.getTime()) );
        invoice.getSettleVia().add( "http://zendanix.com" );
        invoice.getSettlementMechanism().add( "http://en.wikipedia.org/wiki/Credit_card" );
        invoice.setSource( "http://zendanix.com" );        
        invoice.setUri("http://zendanix.com/invoice/" + UUID.randomUUID());
        invoice.setSupplierInvoiceNumber( createInvoiceNumber(travelItineraryReadRS) );
        // The total uses the currency of the first context's quote, and buildInvoiceTotal falls
        // back to rand when that is null.
        invoice.setTotal( buildInvoiceTotal(travelItineraryReadRS, determineCurrencyCode(bix.getQuote())) );
        
        return invoice;        
    }
    
    
    /**
     * Converts through a GregorianCalendar in the default time zone before building the schema
     * calendar.
     */
    protected static XMLGregorianCalendar xmlGregorianCalendarDate(Date date) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        return SchemaDateTimeUtility.newXMLGregorianCalendar(cal);
    }
    
    
    /**
     * The invoice number is the reservation record locator, a slash and the reference of the first
     * price quote. For example, locator ABCDEF with quote reference 1 gives "ABCDEF/1". No price
     * quotes gives NoSuchElementException, and a missing itinerary reference gives
     * NullPointerException.
     */
    protected static String createInvoiceNumber(EnhancedAirBookRS.TravelItineraryReadRS travelItineraryReadRS)
            throws IllegalArgumentException {
        String pnr = travelItineraryReadRS.getTravelItinerary().getItineraryRef().getID();
        EnhancedAirBookRS.TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ItineraryPricing.PriceQuote priceQuote
                = travelItineraryReadRS.getTravelItinerary().getItineraryInfo().getItineraryPricing().getPriceQuote().iterator().next();
        return pnr + "/" +  priceQuote.getRPH();
    }
    
    
    protected static FixedCost buildInvoiceTotal(EnhancedAirBookRS.TravelItineraryReadRS travelItineraryReadRS, String currency) {
        FixedCost invoiceTotal = new FixedCost();
        
        try {
            // Amounts are parsed exactly and set to two decimals without rounding, so "100.5"
            // becomes 100.50, while an amount with three or more significant decimals throws
            // ArithmeticException.
            BigDecimal totalFare 
                    = new BigDecimal( travelItineraryReadRS.getTravelItinerary().getItineraryInfo()
                        .getItineraryPricing().getPriceQuoteTotals().getTotalFare().getAmount()
                    ).setScale(2);
            BigDecimal baseFare = new BigDecimal(
                        travelItineraryReadRS.getTravelItinerary().getItineraryInfo()
                            .getItineraryPricing().getPriceQuoteTotals().getBaseFare().getAmount()
                    ).setScale(2);
             
            // The tax map only holds the five codes lookupTaxComponents recognises, and
            // IATACostBuilder works from these, the total and the base fare.
            Map<String, BigDecimal> taxComponents = lookupTaxComponents(travelItineraryReadRS);
            
            // Supplier country and visited countries are fixed here, whatever airports the
            // itinerary actually uses. The currency is the one the pricing request asked for, rand
            // when it asked for none.
            final String supplierCountry = "ZA";            
            Set<String> visitedCountries = new HashSet<String>() {{
                add("ZA");
            }};
                
            invoiceTotal.setCost( IATACostBuilder.buildCost(supplierCountry, visitedCountries, currency != null ? currency : "ZAR", 
                    totalFare, baseFare, taxComponents) );
        } catch (UnsupportedTaxCodesException e) {
            e.printStackTrace();
            logger.log(Level.SEVERE, e.getMessage());           
            // The checked tax-code exception is logged twice, once to standard error and once
            // through the logger. It is then rethrown unchecked with its message, so mapInvoice
            // and mapToBookingResult need no throws clause.
            throw new RuntimeException("The invoice total could not be built: " + e.getMessage(), e);
        }       
                
        return invoiceTotal;
    }


    // Collects the known tax amounts, keyed by their two-letter tax code suffix
    protected static Map<String, BigDecimal> lookupTaxComponents(EnhancedAirBookRS.TravelItineraryReadRS travelItineraryReadRS) {
        HashMap<String, BigDecimal> taxes = new HashMap<String, BigDecimal>();
        for (EnhancedAirBookRS.TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ItineraryPricing.PriceQuote quote
                : travelItineraryReadRS.getTravelItinerary().getItineraryInfo().getItineraryPricing().getPriceQuote()) {
            for (EnhancedAirBookRS.TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ItineraryPricing.PriceQuote.PricedItinerary pricedItinerary
                    : quote.getPricedItinerary()) {
                for (EnhancedAirBookRS.TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ItineraryPricing.PriceQuote.PricedItinerary.AirItineraryPricingInfo.ItinTotalFare itinTotalFare
                        : pricedItinerary.getAirItineraryPricingInfo().getItinTotalFare()) {
                    for (EnhancedAirBookRS.TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ItineraryPricing.PriceQuote.PricedItinerary.AirItineraryPricingInfo.ItinTotalFare.Taxes.TaxBreakdownCode breakdownCode
                            : itinTotalFare.getTaxes().getTaxBreakdownCode()) {
                        // Only the five suffixes tested here are collected; any other breakdown is
                        // skipped. The suffix is stripped and the rest parsed as an amount, so
                        // "12.5YQ" becomes YQ = 12.50. Breakdowns with the same code, e.g. from
                        // the adult and the child quote, are summed. A remainder that is
                        // not numeric throws NumberFormatException. More than two decimals throws
                        // ArithmeticException, because setScale(2) is called without a rounding
                        // mode.
                        if (breakdownCode.getValue().endsWith("YQ")) {
                            taxes.merge("YQ", new BigDecimal( breakdownCode.getValue().replace("YQ", "") ).setScale(2), BigDecimal::add); 
                        } else if (breakdownCode.getValue().endsWith("ZV")) {
                            taxes.merge("ZV", new BigDecimal( breakdownCode.getValue().replace("ZV", "") ).setScale(2), BigDecimal::add);
                        } else if (breakdownCode.getValue().endsWith("ZA")) {
                            taxes.merge("ZA", new BigDecimal( breakdownCode.getValue().replace("ZA", "") ).setScale(2), BigDecimal::add);
                        } else if (breakdownCode.getValue().endsWith("EV")) {
                            taxes.merge("EV", new BigDecimal( breakdownCode.getValue().replace("EV", "") ).setScale(2), BigDecimal::add);
                        } else if (breakdownCode.getValue().endsWith("YR")) {
                            taxes.merge("YR", new BigDecimal( breakdownCode.getValue().replace("YR", "") ).setScale(2), BigDecimal::add);
                        }
                    }
                }
            }
        }
        return taxes;
    }
    
    
    /**
     * Searches the contexts in order and, within each, only the Flight services, comparing the
     * number from toFlightNumber with the given one. The first match wins, so two input flights
     * with the same stripped number map to the first one.
     */
    protected static Flight matchingFlight(List<BookingInstructionContext> bookingInstructionContexts,
            String flightNumber) {
        
        ServiceFilter serviceFilter = ServiceFilterFactory.getInstance().getServiceFilter();
        
        for (BookingInstructionContext bookingInstructionContext : bookingInstructionContexts) {
            for (Flight flight : serviceFilter.filterByType(bookingInstructionContext.getBookingInstruction().getServiceInformation(),
                    Flight.class)) {                
                // Both sides are in stripped form: the segment number was set by toFlightNumber in
                // mapToFlightSegment, so the same transformation is applied here.
                if ( toFlightNumber(flight).equals(flightNumber) ) return flight;
            }
        }
        throw new RuntimeException("Unable to find matching flight with number: " + flightNumber);
    }
    
    
    protected static String toFlightNumber(Flight flight) {
        // Removes every occurrence of the first industry identifier from the flight number and
        // trims the rest. For example, number "SA 123" with identifier "SA" gives "123". Without a
        // provider or identifiers the number is returned unchanged.
        if (flight.getServiceProvider() != null && !flight.getServiceProvider().getIndustryIdentifier().isEmpty()) {
            String supplierCode = flight.getServiceProvider().getIndustryIdentifier().get(0).getIdentifier();
            return flight.getNumber().replace(supplierCode, "").trim();
        } else {
            return flight.getNumber();
        }
    }
    
    
    /**
     * Success entries are included as well as errors and warnings. Null results give null, and
     * results with no entries at all give a fixed placeholder text.
     */
    public static String renderProblemMessage(ApplicationResults ar) {
        if (ar == null) return null;        
        List<ProblemInformation> problems = new ArrayList<ProblemInformation>();
        problems.addAll(ar.getSuccess());
        problems.addAll(ar.getError());
        problems.addAll(ar.getWarning());
        return problems.isEmpty() ? "No details provided by supplier" : problemsAsString(problems);
    }

    
    /**
     * Each message is written as its value followed by its code in brackets and a space, so one
     * message with value "Invalid segment" and code 12 gives "Invalid segment (12) ", with a
     * trailing space.
     */
    private static String problemsAsString(List<ProblemInformation> ps) {
        if (ps == null || ps.isEmpty()) return null;
        String s = "";
        for (ProblemInformation p : ps) {
            for (SystemSpecificResults sr : p.getSystemSpecificResults()) {
                for (MessageCondition mc : sr.getMessage()) {
                    s += mc.getValue() + " (" + mc.getCode() + ") ";
                }
            }
        }
        return s;
    }


    /**
     * Returns normally when the reply has no application results or its status is complete;
     * otherwise it throws, with the collected message values. The completion code class here comes
     * from the header package, not the one used by inComplete.
     */
    public static void mapToEndTransactionResult(EndTransactionRS endTransactionRS) {
        if (endTransactionRS.getApplicationResults() != null 
                && !com.zendanix.services.stl_header.v120.CompletionCodes.COMPLETE.equals( endTransactionRS.getApplicationResults().getStatus()) ) {
            throw new RuntimeException("Failed to end transaction: "
                    + renderProblemMessageEndTx(endTransactionRS.getApplicationResults()));
        }
    }
    

    /**
     * Same rule as mapToEndTransactionResult, applied to the reply for ignoring a transaction.
     */
    public static void mapToIgnoreTransactionResult(IgnoreTransactionRS ignoreTransactionRS) {
        if (ignoreTransactionRS.getApplicationResults() != null
                && !com.zendanix.services.stl_header.v120.CompletionCodes.COMPLETE.equals( ignoreTransactionRS.getApplicationResults().getStatus()) ) {
            throw new RuntimeException("Failed to end transaction: "
                + renderProblemMessageEndTx(ignoreTransactionRS.getApplicationResults()));
        }
    }

    
    /**
     * Same flow as renderProblemMessage, but for the application-results types used by end and
     * ignore transaction replies.
     */
    private static String renderProblemMessageEndTx( com.zendanix.services.stl.v01.ApplicationResults ar ) {
        if (ar == null) return null;        
        List<com.zendanix.services.stl.v01.ProblemInformation> problems = new ArrayList<com.zendanix.services.stl.v01.ProblemInformation>();
        problems.addAll(ar.getSuccess());
        problems.addAll(ar.getError());
        problems.addAll(ar.getWarning());
        return problems.isEmpty() ? "No details provided by supplier" : problemsAsStringEndTx(problems);
    }

    
    /**
     * Unlike problemsAsString, only the message values are joined, with no code and no separator.
     * So "A" and "B" give "AB".
     */
    private static String problemsAsStringEndTx( List<com.zendanix.services.stl.v01.ProblemInformation> ps) {
        if (ps == null || ps.isEmpty()) return null;
        String s = "";
        for (com.zendanix.services.stl.v01.ProblemInformation p : ps) {
            for (com.zendanix.services.stl.v01.SystemSpecificResults sr : p.getSystemSpecificResults()) {
                for (com.zendanix.services.stl_header.v120.MessageCondition mc : sr.getMessage()) {
                    s += mc.getValue();
                }
            }
        }
        return s;
    }

    
    /**
     * Created when the class is initialised and shared by every call. mapToFlightSegment relies on
     * both helpers, for party size and for segment times.
     */
    private static EntityCounter entityCounter = EntityCounterFactory.getInstance().getEntityCounter();
    private static ServiceTimeframeUtility serviceTimeframeUtility = ServiceTimeframeUtilityFactory.getInstance().getTimeframeUtility();
    
    private static final Logger logger = Logger.getLogger(Mapping.class.getName());
}
