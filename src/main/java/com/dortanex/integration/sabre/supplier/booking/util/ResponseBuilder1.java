/*
 * Turns a booked reservation item into a booking confirmation with a priced invoice.
 * mapSabreResponseToBookingResult sends an enhanced air-book request for the item and retries once
 * if the response is not complete or has no pricing. It then takes the first priced itinerary's
 * total fare into mapInvoice and buildInvoiceTotal, and links the request's matching flight
 * through matchingFlight. The small static helpers normalise flight numbers, collect tax amounts
 * by code and flatten supplier problem messages into one string.
 */
package com.dortanex.integration.sabre.supplier.booking.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zendanix.services.res.tir.v3_8.TravelItineraryReadRS;
import com.zendanix.services.sp.eab.v3_6.EnhancedAirBookRQ;
import com.zendanix.services.sp.eab.v3_6.EnhancedAirBookRS;
import com.zendanix.services.sp.reservation.v1.CreatePassengerNameRecordRS;
import com.zendanix.services.stl_messagecommon.v02_01.CompletionCodes;
import com.zendanix.services.stl_messagecommon.v02_01.MessageCondition;
import com.zendanix.services.stl_payload.v02_01.ApplicationResults;
import com.zendanix.services.stl_payload.v02_01.ProblemInformation;
import com.zendanix.services.stl_payload.v02_01.SystemSpecificResults;
import com.dortanex.integration.sabre.mapping.EnhancedAirBookRQ_Mapper;
import com.dortanex.integration.sabre.proxy.impl.SabreProxyImpl;
import com.dortanex.integration.sabre.supplier.booking.Mapping;
import com.dortanex.transIT.tools.payment.cost.builder.iata.IATACostBuilder;
import com.dortanex.transIT.tools.payment.cost.builder.iata.UnsupportedTaxCodesException;
import com.dortanex.transIT.tools.service.ServiceFilter;
import com.dortanex.transIT.tools.service.ServiceFilterFactory;
import com.dortanex.transIT.tools.util.SchemaDateTimeUtility;
import com.dortanex.transit._2008a.IndustryIdentifier;
import com.dortanex.transit._2008a.availability.Quote;
import com.dortanex.transit._2008a.booking.BookingConfirmation;
import com.dortanex.transit._2008a.booking.BookingInstruction;
import com.dortanex.transit._2008a.booking.Invoice;
import com.dortanex.transit._2008a.booking.SettlementStatus;
import com.dortanex.transit._2008a.flight.Flight;
import com.dortanex.transit._2008a.payment.FixedCost;

import java.math.BigDecimal;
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

/**
 * Holds no per-instance state, so one instance can be shared; only mapSabreResponseToBookingResult
 * needs an instance.
 */
public class ResponseBuilder1 {

    private static final Logger logger = Logger.getLogger(Mapping.class.getName());

    /**
     * Returns null when pnr is null. Otherwise the result carries one service (the matched
     * flight), an invoice, and the arranger, PNR and quote URI copied from the inputs. Pricing,
     * matching and invoice failures surface as runtime exceptions rather than a null result.
     */
    public BookingConfirmation mapSabreResponseToBookingResult(TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ReservationItems.Item travelItineraryReadRS_Item, String pnr, BookingInstruction bookingInstruction, Quote quote, String sessionToken) throws Exception {
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            // Only diagnostic output; a serialisation failure is printed and the booking carries
            // on.
            System.out.println("quote in bookingResponseBuilder: " + objectMapper.writeValueAsString(quote));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        BookingConfirmation confirmation = new BookingConfirmation();

        if (pnr == null) {
            return null;
        }

        if (pnr != null) {
            SabreProxyImpl sabre = new SabreProxyImpl("webservices.zendanix.com");
            // The item's RPH selects which reservation item the pricing request refers to, and the
            // same RPH later forms part of the invoice number.
            EnhancedAirBookRQ enhancedAirBookRQ = EnhancedAirBookRQ_Mapper.createEnhancedAirBookRQ(quote, travelItineraryReadRS_Item.getRPH());
            EnhancedAirBookRS enhancedAirBookRS = sabre.createPNREnhancedAirBookRQ(enhancedAirBookRQ, sessionToken);
            // Retry once after a short pause when pricing is incomplete or missing
            if (!enhancedAirBookRS.getApplicationResults().getStatus().value().equals("Complete") || enhancedAirBookRS.getOTAAirPriceRS() == null) {
                try {
                    System.out.println(System.currentTimeMillis());
                    // The retry reuses the same request and session token after a fixed
                    // five-second wait; an interrupt is logged and the retry still runs.
                    Thread.sleep(5000);
                    System.out.println(System.currentTimeMillis());
                } catch (InterruptedException ex) {
                    Logger.getLogger(ResponseBuilder.class.getName()).log(Level.SEVERE, null, ex);
                }
                enhancedAirBookRS = sabre.createPNREnhancedAirBookRQ(enhancedAirBookRQ, sessionToken);
            }
            // A response that is still incomplete or unpriced after the retry fails this confirmation.
            if (enhancedAirBookRS.getApplicationResults() == null || !enhancedAirBookRS.getApplicationResults().getStatus().value().equals("Complete") || enhancedAirBookRS.getOTAAirPriceRS() == null) {
                throw new RuntimeException("Pricing failed for PNR " + pnr + ": " + renderProblemMessage(enhancedAirBookRS.getApplicationResults()));
            }
            // Only the first pricing-info entry is used, so any further fare breakdowns in the
            // response are ignored.
            EnhancedAirBookRS.OTAAirPriceRS.PriceQuote.PricedItinerary.AirItineraryPricingInfo.ItinTotalFare itinTotalFare = enhancedAirBookRS.getOTAAirPriceRS().getPriceQuote().getPricedItinerary().getAirItineraryPricingInfo().get(0).getItinTotalFare();

            String supplierID = travelItineraryReadRS_Item.getFlightSegment().get(0).getSupplierRef().getID();
            // Keeps the text after the first asterisk as the vendor locator, e.g. "1S*ABC123"
            // gives "ABC123".
            String vendorLocator = StringUtils.substringAfter(supplierID, "*");
            // The first flight segment's number picks the flight, and matchingFlight throws if the
            // instruction has no flight with that number.
            confirmation.getService().add(matchingFlight(vendorLocator, bookingInstruction, travelItineraryReadRS_Item.getFlightSegment().get(0).getFlightNumber()));
            confirmation.setInvoice(mapInvoice(travelItineraryReadRS_Item.getRPH(), pnr, travelItineraryReadRS_Item.getFlightSegment().get(0).getFlightNumber(), itinTotalFare, bookingInstruction));
            confirmation.setTravelArranger(bookingInstruction.getTravelArranger());
            confirmation.getCancelVia().add("https://www.zendanix.com");
            // A fresh random UUID is appended each call, so building the confirmation twice for
            // one PNR yields two different URIs.
            confirmation.setUri("https://www.zendanix.com" + "/booking/" + pnr + "/" + UUID.randomUUID().toString());
            confirmation.getBookedQuote().add(quote.getUri());
            confirmation.setSupplierReference(pnr);
        } else {
            logger.severe("Neither error, nor booking response, returned from Sabre");
            return null;
        }
        return confirmation;
    }

    /**
     * Sets settle-by to the end of the current day, marks the invoice unsettled and derives its
     * total from the priced fare.
     */
    protected static Invoice mapInvoice(String currentRPH, String pnr, String flightNumber,
                                        EnhancedAirBookRS.OTAAirPriceRS.PriceQuote.PricedItinerary.AirItineraryPricingInfo.ItinTotalFare itinTotalFare, BookingInstruction bookingInstruction) {
        Calendar calendar = Calendar.getInstance();
        // Moves today's date to 23:59:59 in the default time zone; milliseconds keep their current
        // value because they are not reset.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        Invoice invoice = new Invoice();
        invoice.setClientOrder(bookingInstruction.getOrder());
        invoice.setSettlementStatus(SettlementStatus.UNSETTLED);
        invoice.setSettleBy(xmlGregorianCalendarDate(calendar.getTime()));
        invoice.getSettleVia().add("https://www.zendanix.com");
        invoice.getSettlementMechanism().add("http://en.wikipedia.org/wiki/Credit_card");
        invoice.setSource("https://www.zendanix.com");
        invoice.setUri("https://www.zendanix.com" + "/invoice/" + UUID.randomUUID());
        invoice.setSupplierInvoiceNumber(createInvoiceNumber(currentRPH, pnr));
        invoice.setTotal(buildInvoiceTotal(itinTotalFare));
        return invoice;
    }

    /**
     * Interprets the date in the JVM default time zone before conversion.
     */
    protected static XMLGregorianCalendar xmlGregorianCalendarDate(Date date) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        return SchemaDateTimeUtility.newXMLGregorianCalendar(cal);
    }

    /**
     * Joins the PNR and item RPH with a slash, e.g. "ABC123" and "2" give "ABC123/2".
     */
    protected static String createInvoiceNumber(String currentRPH, String pnr) throws IllegalArgumentException {
        return pnr + "/" + currentRPH;
    }

    /**
     * Amounts arrive as strings and are scaled to two decimals without rounding: "1500" becomes
     * 1500.00. A value with more than two decimals, such as "12.345", makes setScale throw
     * ArithmeticException.
     */
    protected static FixedCost buildInvoiceTotal(EnhancedAirBookRS.OTAAirPriceRS.PriceQuote.PricedItinerary.AirItineraryPricingInfo.ItinTotalFare itinTotalFare) {
        FixedCost invoiceTotal = new FixedCost();
        try {
            BigDecimal totalFare = new BigDecimal(itinTotalFare.getTotalFare().getAmount()).setScale(2);
            BigDecimal baseFare = new BigDecimal(itinTotalFare.getBaseFare().getAmount()).setScale(2);
            Map<String, BigDecimal> taxComponents = lookupTaxComponents(itinTotalFare);
            // Passes a set that holds only the single code "ZA".
            Set<String> visitedCountries = new HashSet<String>() {

                {
                    add("ZA");
                }
            };
            invoiceTotal.setCost(IATACostBuilder.buildCost("ZA", visitedCountries, "ZAR", totalFare, baseFare, taxComponents));

        } catch (UnsupportedTaxCodesException ex) {
            ex.printStackTrace();
            logger.log(Level.SEVERE, ex.getMessage());
            // Wraps the checked exception so it reaches the caller unchecked, with the original
            // kept as its cause.
            throw new RuntimeException("The invoice total could not be built: " + ex.getMessage(), ex);
        }
        return invoiceTotal;
    }

    /**
     * Keys each tax by the first listed suffix its code ends with and strips that suffix text from
     * the amount, e.g. code "XYR" with amount "85.00YR" gives YR to 85.00. Codes that match no
     * suffix are left out. A later tax with the same key overwrites an earlier one.
     */
    protected static Map<String, BigDecimal> lookupTaxComponents(EnhancedAirBookRS.OTAAirPriceRS.PriceQuote.PricedItinerary.AirItineraryPricingInfo.ItinTotalFare itinTotalFare) {
        HashMap<String, BigDecimal> taxes = new HashMap<String, BigDecimal>();

        for (EnhancedAirBookRS.OTAAirPriceRS.PriceQuote.PricedItinerary.AirItineraryPricingInfo.ItinTotalFare.Taxes.Tax tax : itinTotalFare.getTaxes().getTax()) {
            if (tax.getTaxCode().endsWith("YQ")) {
                taxes.put("YQ", new BigDecimal(tax.getAmount().replace("YQ", "")).setScale(2));
            } else if (tax.getTaxCode().endsWith("ZV")) {
                taxes.put("ZV", new BigDecimal(tax.getAmount().replace("ZV", "")).setScale(2));
            } else if (tax.getTaxCode().endsWith("ZA")) {
                taxes.put("ZA", new BigDecimal(tax.getAmount().replace("ZA", "")).setScale(2));
            } else if (tax.getTaxCode().endsWith("EV")) {
                taxes.put("EV", new BigDecimal(tax.getAmount().replace("EV", "")).setScale(2));
            } else if (tax.getTaxCode().endsWith("YR")) {
                taxes.put("YR", new BigDecimal(tax.getAmount().replace("YR", "")).setScale(2));
            } else if (tax.getTaxCode().endsWith("UM")) {
                taxes.put("UM", new BigDecimal(tax.getAmount().replace("UM", "")).setScale(2));
            } else if (tax.getTaxCode().endsWith("YQI")) {
                taxes.put("YQI", new BigDecimal(tax.getAmount().replace("YQI", "")).setScale(2));
            }
        }
        return taxes;
    }

    /**
     * Counts any error or warning entry; a response with no application results counts as having
     * none.
     */
    private static boolean hasWarnings(CreatePassengerNameRecordRS rs) {
        if (rs.getApplicationResults() != null) {
            return !rs.getApplicationResults().getError().isEmpty() || !rs.getApplicationResults().getWarning().isEmpty();
        }
        return false;
    }

    private static boolean isMissingItineraryPricing(CreatePassengerNameRecordRS rs) {
        return rs.getAirPrice().getPriceQuote().getPricedItinerary() == null;
    }

    /**
     * A response without application results is treated as complete, not incomplete.
     */
    private static boolean inComplete(CreatePassengerNameRecordRS rs) {
        return (rs.getApplicationResults() != null && !CompletionCodes.COMPLETE.equals(rs.getApplicationResults().getStatus()));
    }

    /**
     * Walks only the Flight entries of the instruction's services and takes the first one whose
     * normalised number equals flightNumber. The confirmation number is set on that flight before
     * it is returned.
     */
    protected static Flight matchingFlight(String confirmationNumber, BookingInstruction bookingInstruction, String flightNumber) {
        ObjectMapper objectMapper = new ObjectMapper();
        final ServiceFilter serviceFilter = ServiceFilterFactory.getInstance().getServiceFilter();
        Iterator<?> flights = serviceFilter.filterByType(bookingInstruction.getServiceInformation(), Flight.class).iterator();
        while (flights.hasNext()) {
            Flight flight = (Flight) flights.next();
            if (toFlightNumber(flight).equals(flightNumber)) {
                if (toFlightNumber(flight).equals(flightNumber)) {
                    flight.setServiceProviderConfirmationNumber(confirmationNumber);
                    return flight;
                }
            }
        }
        throw new RuntimeException("Unable to find matching flight with number: " + flightNumber);
    }

    /**
     * Removes every occurrence of the first industry identifier from the number, then trims, e.g.
     * "BA 123" with identifier "BA" gives "123". Flights without a provider or identifiers keep
     * their raw number.
     */
    protected static String toFlightNumber(Flight flight) {
        if (flight.getServiceProvider() != null && !flight.getServiceProvider().getIndustryIdentifier().isEmpty()) {
            String supplierCode = flight.getServiceProvider().getIndustryIdentifier().get(0).getIdentifier();
            return flight.getNumber().replace(supplierCode, "").trim();
        }
        return flight.getNumber();
    }

    /**
     * Gathers success, error and warning entries in that order, so the message lists them in that
     * order.
     */
    public static String renderProblemMessage(ApplicationResults ar) {
        if (ar == null) {
            return null;
        } else {
            List<ProblemInformation> problems = new ArrayList<ProblemInformation>();
            problems.addAll(ar.getSuccess());
            problems.addAll(ar.getError());
            problems.addAll(ar.getWarning());
            return problems.isEmpty() ? "No details provided by supplier" : problemsAsString(problems);
        }
    }

    /**
     * Each message adds "value (code) " with a trailing space. Problems with no system-specific
     * messages add nothing, so a non-empty list can still return an empty string.
     */
    private static String problemsAsString(List<ProblemInformation> ps) {
        if (ps == null || ps.isEmpty()) {
            return null;
        } else {
            String s = "";
            for (ProblemInformation p : ps) {
                for (SystemSpecificResults sr : p.getSystemSpecificResults()) {
                    for (MessageCondition mc : sr.getMessage()) {
                        s = s + mc.getValue() + " (" + mc.getCode() + ") ";
                    }
                }
            }
            return s;
        }
    }

}
