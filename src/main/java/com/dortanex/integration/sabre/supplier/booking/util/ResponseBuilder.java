/*
 * Builds a booking confirmation for one booked leg from a reservation response and one itinerary
 * item. It prices the leg with an enhanced air-book call on a supplier proxy, finds the matching
 * flight in the booking instruction, and builds an invoice whose number comes from the itinerary
 * reference and whose total comes from the priced fare and its taxes. When a supplier call fails
 * or returns an unusable status, the private helpers send a context-change request and then a
 * session-close request before they throw, so the session named by the token has been asked to
 * close by the time such an exception reaches the caller. The context-change and command helpers
 * call each other on failure. Static helpers also normalise flight numbers, convert tax amounts
 * and render supplier problem messages.
 */
package com.dortanex.integration.sabre.supplier.booking.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zendanix.services.res.tir.v3_8.TravelItineraryReadRQ;
import com.zendanix.services.res.tir.v3_8.TravelItineraryReadRS;
import com.zendanix.services.sp.eab.v3_6.EnhancedAirBookRQ;
import com.zendanix.services.sp.eab.v3_6.EnhancedAirBookRS;
import com.zendanix.services.sp.reservation.v1.CreatePassengerNameRecordRQ;
import com.zendanix.services.sp.reservation.v1.CreatePassengerNameRecordRS;
import com.zendanix.services.stl_messagecommon.v02_01.CompletionCodes;
import com.zendanix.services.stl_messagecommon.v02_01.MessageCondition;
import com.zendanix.services.stl_payload.v02_01.ApplicationResults;
import com.zendanix.services.stl_payload.v02_01.ProblemInformation;
import com.zendanix.services.stl_payload.v02_01.SystemSpecificResults;
import com.zendanix.webservices.sabrexml._2003._07.SabreCommandLLSRQ;
import com.zendanix.webservices.sabrexml._2003._07.SabreCommandLLSRS;
import com.zendanix.webservices.sabrexml._2011._10.ContextChangeRQ;
import com.zendanix.webservices.sabrexml._2011._10.ContextChangeRS;
import com.dortanex.integration.sabre.mapping.ContextChangeRQ_Mapper;
import com.dortanex.integration.sabre.mapping.EnhancedAirBookRQ_Mapper;
import com.dortanex.integration.sabre.mapping.SabreCommandRQ_Mapper;
import com.dortanex.integration.sabre.proxy.SessionClose;
import com.dortanex.integration.sabre.proxy.impl.SabreProxyImpl;
import com.dortanex.integration.sabre.supplier.booking.Mapping;
import com.dortanex.transIT.tools.payment.cost.builder.iata.IATACostBuilder;
import com.dortanex.transIT.tools.payment.cost.builder.iata.UnsupportedTaxCodesException;
import com.dortanex.transIT.tools.service.ServiceFilter;
import com.dortanex.transIT.tools.service.ServiceFilterFactory;
import com.dortanex.transIT.tools.util.SchemaDateTimeUtility;
import com.dortanex.transit._2008a.IndustryIdentifier;
import com.dortanex.transit._2008a.Service;
import com.dortanex.transit._2008a.availability.Quote;
import com.dortanex.transit._2008a.booking.BookingConfirmation;
import com.dortanex.transit._2008a.booking.BookingInstruction;
import com.dortanex.transit._2008a.booking.Invoice;
import com.dortanex.transit._2008a.booking.SettlementStatus;
import com.dortanex.transit._2008a.flight.Airport;
import com.dortanex.transit._2008a.flight.Flight;
import com.dortanex.transit._2008a.payment.FixedCost;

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

/**
 * Holds no fields besides the logger, so one instance can serve many calls; each booking call
 * creates its own supplier proxy.
 */
public class ResponseBuilder {

	/**
	 * The logger is named after Mapping's class, so records written here appear under that name
	 * and not under this class.
	 */
	private static final Logger logger = Logger.getLogger(Mapping.class.getName());

	/***************************************************************************
	 * Maps to Sabre responses from the CreatePassengerNameRecordRS and the
	 * TravelItineraryReadRS to a transIT format response.
	 * 
	 * @param travelItineraryReadRQ
	 * @param travelItineraryReadRS_Item
	 * @param flightSegment
	 * @param rs
	 * @param rq
	 * @param bookingInstruction
	 * @param quote
	 * @param sessionToken
	 * @return transIT Format Response
	 * @throws Exception
	 */

	public BookingConfirmation mapSabreResponseToBookingResult(
			TravelItineraryReadRQ travelItineraryReadRQ,
			TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ReservationItems.Item travelItineraryReadRS_Item,
			CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation.FlightSegment flightSegment,
			CreatePassengerNameRecordRS rs,
			CreatePassengerNameRecordRQ rq,
			BookingInstruction bookingInstruction, Quote quote,
			String sessionToken, Map<String, String> iataCodeToCountryCode)
			throws Exception {

		// Prep work
		final SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy.MM.dd.HH.mm.ss");
		String formattedDateTime = dateFormat.format(new Date());
		ObjectMapper mapper = new ObjectMapper();
		// The confirmation is filled in only when pricing succeeds; on every other path this
		// method throws instead of returning it.
		BookingConfirmation confirmation = new BookingConfirmation();
		// Sabre
		SabreProxyImpl sabre = new SabreProxyImpl("webservices.zendanix.com");
		// Both values are assigned only inside the priced branch below.
		String supplierID;
		String vendorLocator;
		// Reads the first flight segment of the item, so an item with no segments fails here
		// before any supplier call is made.
		String marketingAirline = travelItineraryReadRS_Item.getFlightSegment()
				.get(0).getMarketingAirline().getCode();

		// Assemble the Sabre call to enhancedAirBook
		EnhancedAirBookRQ enhancedAirBookRQ = EnhancedAirBookRQ_Mapper
				.createEnhancedAirBookRQ(quote,
						travelItineraryReadRS_Item.getRPH());
		// The helper either returns a response or throws after asking for the session to close, so
		// the checks below only have to reject a returned response that lacks results, a status or
		// a price response.
		EnhancedAirBookRS enhancedAirBookRS = createEnhancedAirBookRS_M(
				travelItineraryReadRQ, sabre, enhancedAirBookRQ, sessionToken);

		// Create a response if enhancedAirBookRS is not null
		if (enhancedAirBookRS != null
				&& enhancedAirBookRS.getApplicationResults() != null
				&& enhancedAirBookRS.getApplicationResults().getStatus() != null
				&& enhancedAirBookRS.getOTAAirPriceRS() != null) {

			// Only the first pricing-info entry is used, and the price quote and priced itinerary
			// are read without null checks.
			EnhancedAirBookRS.OTAAirPriceRS.PriceQuote.PricedItinerary.AirItineraryPricingInfo.ItinTotalFare itinTotalFare = enhancedAirBookRS
					.getOTAAirPriceRS().getPriceQuote().getPricedItinerary()
					.getAirItineraryPricingInfo().get(0).getItinTotalFare();
			// The supplier reference ID of the first segment carries the vendor locator after its
			// first "*".
			supplierID = travelItineraryReadRS_Item.getFlightSegment().get(0)
					.getSupplierRef().getID();
			// For an ID such as "1S*ABC123" this gives "ABC123"; an ID with no "*" gives an empty
			// string, and that empty string becomes the flight's confirmation number.
			vendorLocator = StringUtils.substringAfter(supplierID, "*");

			// Set flight details
			confirmation.getService().add(
					matchingFlight(vendorLocator, bookingInstruction,
							flightSegment.getFlightNumber()));
			// Prep invoice generation
			List<Flight> flights = new ArrayList<Flight>();
			// The confirmation was created above and holds only the flight from matchingFlight, so
			// this cast succeeds and the list has exactly one element.
			for (Service s : confirmation.getService()) {
				Flight flight = (Flight) s;
				flights.add(flight);
			}

			// Generate the booking confirmation (invoice)
			confirmation.setInvoice(mapInvoice(flights,
					travelItineraryReadRS_Item.getRPH(), rs,
					flightSegment.getFlightNumber(), itinTotalFare,
					bookingInstruction, iataCodeToCountryCode));
			// The travel arranger is copied as given from the booking instruction.
			confirmation.setTravelArranger(bookingInstruction
					.getTravelArranger());
			confirmation.getCancelVia().add("https://www.zendanix.com");
			// A random UUID makes the URI differ on each call, even when the same quote is booked
			// twice.
			confirmation.setUri("https://www.zendanix.com/booking/confirmation/"
					+ UUID.randomUUID().toString());
			confirmation.getBookedQuote().add(quote.getUri());
			// This is the same itinerary reference ID that starts the invoice number built in
			// createInvoiceNumber.
			confirmation.setSupplierReference(rs.getItineraryRef().getID());
		} else {
			// This path throws without a context change or session close of its own, unlike the
			// failure paths inside createEnhancedAirBookRS_M.
			throw new Exception("Unfortunately this leg of the journey "
					+ "could not be priced, please try again later. If "
					+ "the problem persists, please contatct technical support.");
		}
		return confirmation;
	}

	// ---------------------------------------------------------------------------------------------

	/***************************************************************************
	 * Creates a response to the enhanced air booking request
	 * 
	 * @param travelItineraryReadRQ
	 * @param sabre
	 * @param enhancedAirBookRQ
	 * @param sessionToken
	 * @return
	 * @throws Exception
	 */

	private EnhancedAirBookRS createEnhancedAirBookRS_M(
			TravelItineraryReadRQ travelItineraryReadRQ, SabreProxyImpl sabre,
			EnhancedAirBookRQ enhancedAirBookRQ, String sessionToken)
			throws Exception {
		// This empty instance is replaced by the proxy's result on the next step and is returned
		// only if that assignment succeeds.
		EnhancedAirBookRS enhancedAirBookRS = new EnhancedAirBookRS();
		try {
			// First attempt: the request is sent as built, on the caller's session token.
			enhancedAirBookRS = sabre.createPNREnhancedAirBookRQ(
					enhancedAirBookRQ, sessionToken);
			// A "Complete" status whose first warning's first message contains "CHECK INPUT ENTRY"
			// leads to one identical resend. A non-Complete status skips the resend. A null status
			// throws here and ends in the catch block below.
			if (enhancedAirBookRS.getApplicationResults().getStatus().value()
					.equals("Complete")
					&& enhancedAirBookRS.getApplicationResults().getWarning() != null
					&& enhancedAirBookRS.getApplicationResults().getWarning()
							.size() > 0
					&& enhancedAirBookRS.getApplicationResults().getWarning()
							.get(0).getSystemSpecificResults() != null
					&& enhancedAirBookRS.getApplicationResults().getWarning()
							.get(0).getSystemSpecificResults().get(0)
							.getMessage() != null
					&& enhancedAirBookRS.getApplicationResults().getWarning()
							.get(0).getSystemSpecificResults().get(0)
							.getMessage().get(0).getValue()
							.contains("CHECK INPUT ENTRY")) {
				// Try again
				enhancedAirBookRS = sabre.createPNREnhancedAirBookRQ(
						enhancedAirBookRQ, sessionToken);
				// If the resend returns the same warning, no further attempt is made.
				if (enhancedAirBookRS.getApplicationResults().getStatus()
						.value().equals("Complete")
						&& enhancedAirBookRS.getApplicationResults()
								.getWarning() != null
						&& enhancedAirBookRS.getApplicationResults()
								.getWarning().size() > 0
						&& enhancedAirBookRS.getApplicationResults()
								.getWarning().get(0).getSystemSpecificResults() != null
						&& enhancedAirBookRS.getApplicationResults()
								.getWarning().get(0).getSystemSpecificResults()
								.get(0).getMessage() != null
						&& enhancedAirBookRS.getApplicationResults()
								.getWarning().get(0).getSystemSpecificResults()
								.get(0).getMessage().get(0).getValue()
								.contains("CHECK INPUT ENTRY")) {
					// A context change is requested before the session close. Because this
					// exception is thrown inside the try, the catch below runs the cleanup again
					// and replaces this message with the communication-error one.
					ContextChangeRQ contextChangeRQ = ContextChangeRQ_Mapper
							.contextChangeRQ_ToO3FI();
					ContextChangeRS contextChangeRS = createContextChangeRS_M(
							sabre, contextChangeRQ, sessionToken);
					SessionClose.sessionCloseRQ(sessionToken);
					throw new Exception("Unfortunately this leg of the journey "
							+ "could not be fullfilled, please try again later. If "
							+ "the problem persists, please contatct technical support.");
				}
				// A resent response must be Complete and carry a price response, or the same
				// cleanup and throw follow.
				if (enhancedAirBookRS == null
						|| enhancedAirBookRS.getApplicationResults() == null
						|| enhancedAirBookRS.getApplicationResults()
								.getStatus() == null
						|| !enhancedAirBookRS.getApplicationResults().getStatus()
								.value().equals("Complete")
						|| enhancedAirBookRS.getOTAAirPriceRS() == null) {
					ContextChangeRQ contextChangeRQ = ContextChangeRQ_Mapper
							.contextChangeRQ_ToO3FI();
					ContextChangeRS contextChangeRS = createContextChangeRS_M(
							sabre, contextChangeRQ, sessionToken);
					SessionClose.sessionCloseRQ(sessionToken);
					throw new Exception("Unfortunately this leg of the journey "
							+ "could not be fullfilled, please try again later. If "
							+ "the problem persists, please contatct technical support.");
				}
				// A retried response that is Complete and priced returns here; the check below is
				// for first attempts.
				return enhancedAirBookRS;
			}
			// First-attempt responses that are not Complete read the itinerary, change context and
			// close the session. The itinerary read can itself close the session and throw before
			// the context change runs.
			if (enhancedAirBookRS
					.getApplicationResults()
					.equals(null)
					|| !enhancedAirBookRS.getApplicationResults().getStatus()
							.value().equals("Complete")) {
				// Travel Itinerary Read
				TravelItineraryReadRS travelItineraryReadRS = new TravelItineraryReadRS();
				travelItineraryReadRS = createTravelItineraryReadRS_M(sabre,
						travelItineraryReadRQ, sessionToken);
				ContextChangeRQ contextChangeRQ = ContextChangeRQ_Mapper
						.contextChangeRQ_ToO3FI();
				ContextChangeRS contextChangeRS = createContextChangeRS_M(
						sabre, contextChangeRQ, sessionToken);

				SessionClose.sessionCloseRQ(sessionToken);
				throw new Exception("Unfortunately this leg of the journey "
						+ "could not be fullfilled, please try again later. If "
						+ "the problem persists, please contatct technical support.");
			}

			if (enhancedAirBookRS.getApplicationResults() == null
					|| !enhancedAirBookRS.getApplicationResults().getStatus()
							.value().equals("Complete")) {
			}
		} catch (Exception e) {
			// Any exception from the proxy, from the status checks or from the throws above ends
			// here, so the caller always sees the communication-error message.
			ContextChangeRQ contextChangeRQ = ContextChangeRQ_Mapper
					.contextChangeRQ_ToO3FI();
			ContextChangeRS contextChangeRS = createContextChangeRS_M(sabre,
					contextChangeRQ, sessionToken);
			SessionClose.sessionCloseRQ(sessionToken);
			throw new Exception("Unfortunately this leg of the journey "
					+ "could not be fullfilled, due to a Sabre communication "
					+ "error. Please try again later. If the problem persists, "
					+ "please contatct technical support.");
		}
		// Reached only by a first attempt that is Complete and does not carry the retry warning;
		// the caller still checks that it has a price response.
		return enhancedAirBookRS;
	}

	// -------------------------------------------------------------------------------------------------------

	/***************************************************************************
	 * Map TransIT booking confirmation invoice information
	 * 
	 * @param flights
	 * @param currentRPH
	 * @param rs
	 * @param flightNumber
	 * @param itinTotalFare
	 * @param bookingInstruction
	 * @param iataCodeToCountryCode
	 * @return
	 */

	private Invoice mapInvoice(
			List<Flight> flights,
			String currentRPH,
			CreatePassengerNameRecordRS rs,
			String flightNumber,
			EnhancedAirBookRS.OTAAirPriceRS.PriceQuote.PricedItinerary.AirItineraryPricingInfo.ItinTotalFare itinTotalFare,
			BookingInstruction bookingInstruction,
			Map<String, String> iataCodeToCountryCode) {

		// The settle-by time is today at 23:59:59 in the default time zone, and the milliseconds
		// are kept. A call at 10:15:30.123 gives 23:59:59.123 on the same day.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);

		// CREATE INVOICE
		Invoice invoice = new Invoice();
		// The client's order from the booking instruction is carried onto the invoice unchanged.
		invoice.setClientOrder(bookingInstruction.getOrder());
		// Every invoice built here starts unsettled.
		invoice.setSettlementStatus(SettlementStatus.UNSETTLED);
		invoice.setSettleBy(xmlGregorianCalendarDate(calendar.getTime()));
		invoice.getSettleVia().add("https://www.zendanix.com");
		invoice.getSettlementMechanism().add(
				"http://en.wikipedia.org/wiki/Credit_card");
		invoice.setSource("https://www.zendanix.com");
		invoice.setUri("https://www.zendanix.com/invoice/" + UUID.randomUUID());
		// The invoice number has the form "itinerary reference/RPH".
		invoice.setSupplierInvoiceNumber(createInvoiceNumber(currentRPH,
				flightNumber, rs));
		// buildInvoiceTotal can throw an unchecked exception, which propagates through this method
		// and through mapSabreResponseToBookingResult.
		invoice.setTotal(buildInvoiceTotal(flights, itinTotalFare,
				iataCodeToCountryCode));

		return invoice;
	}

	// --------------------------------------------------------------------------------------------------------

	/***************************************************************************
	 * @param date
	 * @return property xmlGregorianCalendarDate
	 */
	protected static XMLGregorianCalendar xmlGregorianCalendarDate(Date date) {
		// The date is placed in a GregorianCalendar in the default time zone before it is
		// converted, so the zone offset of the result follows the JVM default.
		GregorianCalendar greg = new GregorianCalendar();
		greg.setTime(date);
		return SchemaDateTimeUtility.newXMLGregorianCalendar(greg);
	}

	// ---------------------------------------------------------------------------------------------------------

	/***************************************************************************
	 * @param currentRPH
	 * @param flightNumber
	 * @param createPassengerNameRecordRS
	 * @return
	 * @throws IllegalArgumentException
	 */
	protected static String createInvoiceNumber(String currentRPH,
			String flightNumber,
			CreatePassengerNameRecordRS createPassengerNameRecordRS)
			throws IllegalArgumentException {
		// The RPH is appended after a slash. For example, ID "ABCDEF" and RPH "2" give "ABCDEF/2".
		String pnr = createPassengerNameRecordRS.getItineraryRef().getID();
		return pnr + "/" + currentRPH;
	}

	// ----------------------------------------------------------------------------------------------------------

	/****************************************************************************
	 * @param flights
	 * @param itinTotalFare
	 * @param iataCodeToCountryCode
	 * @return property invoiceTotal
	 */
	private FixedCost buildInvoiceTotal(
			List<Flight> flights,
			EnhancedAirBookRS.OTAAirPriceRS.PriceQuote.PricedItinerary.AirItineraryPricingInfo.ItinTotalFare itinTotalFare,
			Map<String, String> iataCodeToCountryCode) {
		// Only the cost is set on the returned object.
		FixedCost invoiceTotal = new FixedCost();

		try {
			// Amounts arrive as strings. setScale(2) without a rounding mode turns "100.5" into
			// 100.50, but throws ArithmeticException for more than two decimals, such as
			// "100.005", and the catch below does not handle that exception.
			BigDecimal totalFare = new BigDecimal(itinTotalFare.getTotalFare()
					.getAmount()).setScale(2);
			BigDecimal baseFare = new BigDecimal(itinTotalFare.getBaseFare()
					.getAmount()).setScale(2);
			// The visited countries are derived from the airports of the booked flights, not from
			// the fare.
			Set<String> visitedCountries = filterVisitedCountries(flights,
					iataCodeToCountryCode);
			// The tax map is keyed by ticketing tax code, with amounts in units of two decimals.
			Map<String, BigDecimal> taxComponents = lookupTaxComponents(itinTotalFare);

			// The cost is built with fixed literal codes passed to IATACostBuilder, along with the
			// countries, totals and tax map.
			invoiceTotal.setCost(IATACostBuilder.buildCost("ZA",
					visitedCountries, "ZAR", totalFare, baseFare,
					taxComponents));
		} catch (UnsupportedTaxCodesException e) {
			// An UnsupportedTaxCodesException is printed, logged at SEVERE and wrapped as
			// unchecked, so callers do not have to declare it.
			e.printStackTrace();
			logger.log(Level.SEVERE, e.getMessage());
			throw new RuntimeException("The invoice total could not be built: " + e.getMessage(), e);
		}
		return invoiceTotal;
	}

	// --------------------------------------------------------------------------------------------------------

	/***************************************************************************
	 * @param flights
	 * @param iataCodeToCountryCode
	 * @return visitedCountries
	 */
	private Set<String> filterVisitedCountries(List<Flight> flights,
			Map<String, String> iataCodeToCountryCode) {
		ObjectMapper mapper = new ObjectMapper();
		// A set, so when several airports map to the same country code, that code appears once; an
		// empty flight list gives an empty set.
		Set<String> countryCodes = new HashSet<String>();
		for (Flight flight : flights) {

			// Both endpoints are cast to Airport, so an endpoint of another type throws
			// ClassCastException; a null endpoint is skipped.
			Airport fromAirPort = (Airport) flight.getFrom();
			if (fromAirPort != null) {
				// An IATA code missing from the map is logged as a warning and left out instead of
				// failing the booking.
				String countryCode = iataCodeToCountryCode.get(fromAirPort
						.getIataCode());
				if (countryCode != null) {
					countryCodes.add(countryCode);
				} else {
					logger.warning("unable to find country code in map for iata (from): "
							+ fromAirPort.getIataCode());
				}
			}
			Airport toAirPort = (Airport) flight.getTo();
			if (toAirPort != null) {
				String countryCode = iataCodeToCountryCode.get(toAirPort
						.getIataCode());
				if (countryCode != null) {
					countryCodes.add(countryCode);
				} else {
					logger.warning("unable to find country code in map for iata (to): "
							+ toAirPort.getIataCode());
				}

			}
		}
		return countryCodes;

	}

	// -------------------------------------------------------------------------------------------------------

	/***************************************************************************
	 * @param itinTotalFare
	 * @return taxComponents
	 */
	protected static Map<String, BigDecimal> lookupTaxComponents(
			EnhancedAirBookRS.OTAAirPriceRS.PriceQuote.PricedItinerary.AirItineraryPricingInfo.ItinTotalFare itinTotalFare) {
		// A new HashMap is returned on each call; it is empty when the tax list is empty.
		Map<String, BigDecimal> taxComponents = new HashMap<String, BigDecimal>();

		// getTaxes() is dereferenced directly, so a fare with no tax element throws
		// NullPointerException.
		for (EnhancedAirBookRS.OTAAirPriceRS.PriceQuote.PricedItinerary.AirItineraryPricingInfo.ItinTotalFare.Taxes.Tax tax : itinTotalFare
				.getTaxes().getTax()) {

			// lookup the tax code
			// find the tax amount
			double taxAmountDouble = Double.parseDouble(tax.getAmount());
			// Multiplying by 100 and rounding gives whole cents, so "0.29" becomes 29, not 28.
			taxAmountDouble = taxAmountDouble * 100;
			// Math.round rounds half up, and BigDecimal.valueOf(long, 2) reads the long as
			// hundredths. For example, "15.5" gives 1550.0, then 1550, then 15.50.
			long taxAmountLong = Math.round(taxAmountDouble);
			// A ticketing tax code that appears twice keeps only its last amount; amounts are not
			// summed.
			taxComponents.put(tax.getTicketingTaxCode(),
					BigDecimal.valueOf(taxAmountLong, 2).setScale(2));
		}
		return taxComponents;
	}

	// ---------------------------------------------------------------------------------------------------------

	/***************************************************************************
	 * @param rs
	 * @return
	 */
	private static boolean hasWarnings(CreatePassengerNameRecordRS rs) {
		// Errors count as well as warnings; when the application results are absent, the method
		// returns false.
		if (rs.getApplicationResults() != null) {
			return !rs.getApplicationResults().getError().isEmpty()
					|| !rs.getApplicationResults().getWarning().isEmpty();
		}
		return false;
	}

	// -------------------------------------------------------------------------------------------------------

	/***************************************************************************
	 * @param rs
	 * @return
	 */
	private static boolean isMissingItineraryPricing(
			CreatePassengerNameRecordRS rs) {
		// Throws NullPointerException when the air price or its price quote is absent, and returns
		// true only when the priced itinerary itself is null.
		return rs.getAirPrice().getPriceQuote().getPricedItinerary() == null;
	}

	// ---------------------------------------------------------------------------------------------------------

	/***************************************************************************
	 * @param rs
	 * @return
	 */
	private static boolean inComplete(CreatePassengerNameRecordRS rs) {
		// Returns true only when results are present and their status differs from COMPLETE;
		// absent results give false.
		return rs.getApplicationResults() != null
				&& !CompletionCodes.COMPLETE.equals(rs.getApplicationResults()
						.getStatus());
	}

	// -----------------------------------------------------------------------------------------------------------

	/***************************************************************************
	 * @param confirmationNumber
	 * @param bookingInstruction
	 * @param flightNumber
	 * @return
	 */
	protected static Flight matchingFlight(String confirmationNumber,
			BookingInstruction bookingInstruction, String flightNumber) {
		ObjectMapper mapper = new ObjectMapper();

		// The shared service filter selects the Flight services from the instruction's service
		// information.
		ServiceFilter filter = ServiceFilterFactory.getInstance()
				.getServiceFilter();
		List<Flight> flights = filter.filterByType(
				bookingInstruction.getServiceInformation(), Flight.class);
		Iterator flightIter = flights.iterator();
		Flight flight;
		while (flightIter.hasNext()) {
			flight = (Flight) flightIter.next();
			// Flight numbers are compared after toFlightNumber removes the provider identifier, so
			// the flightNumber argument must have the same form.
			if (toFlightNumber(flight).equals(flightNumber)) {
				if (toFlightNumber(flight).equals(flightNumber)) {
					// The first matching flight has the confirmation number set on it and is
					// returned; later flights with the same number are ignored.
					flight.setServiceProviderConfirmationNumber(confirmationNumber);
					return flight;
				}
			}
		}
		// This unchecked exception is not caught by mapSabreResponseToBookingResult, so it reaches
		// the caller without a session close.
		throw new RuntimeException(
				"Unable to find matching flight with number: "
						+ flightNumber);
	}

	// ----------------------------------------------------------------------------------------------------------

	/***************************************************************************
	 * @param flight
	 * @return
	 */
	protected static String toFlightNumber(Flight flight) {

		// Without a service provider or any industry identifier, the number is returned unchanged.
		if ((flight.getServiceProvider() == null)
				|| (flight.getServiceProvider().getIndustryIdentifier()
						.isEmpty())) {
			return flight.getNumber();
		} else {
			String supplierCode = flight.getServiceProvider()
					.getIndustryIdentifier().get(0).getIdentifier();
			// Every occurrence of the first identifier's text is removed before trimming. For
			// example, number "XY 123" with identifier "XY" gives "123".
			return flight.getNumber().replace(supplierCode, "").trim();
		}
	}

	// -------------------------------------------------------------------------------------------------------------

	/**************************************************************************
	 * @param ar
	 * @return
	 */
	public static String renderProblemMessage(ApplicationResults ar) {
		// A null argument returns null rather than the fallback text.
		if (ar == null) {
			return null;
		}

		// Problems are collected in a fixed order: successes, then errors, then warnings.
		List<ProblemInformation> problems = new ArrayList<ProblemInformation>();
		problems.addAll(ar.getSuccess());
		problems.addAll(ar.getError());
		problems.addAll(ar.getWarning());

		// The fallback text appears only when all three lists are empty. Problems that carry no
		// messages give an empty string instead.
		return problems.isEmpty() ? "No details provided by supplier"
				: problemsAsString(problems);
	}

	// ------------------------------------------------------------------------------------------------------------

	/***************************************************************************
	 * @param ps
	 * @return
	 */
	private static String problemsAsString(List<ProblemInformation> ps) {
		if (ps == null || ps.isEmpty()) {
			return null;
		}
		// Each message is appended as value, a space, the code in parentheses and a trailing
		// space. For example, value "X" with code "12" gives "X (12) ".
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

	// --------------------------------------------------------------------------------------------------------------

	/***************************************************************************
	 * @param sabre
	 * @param travelItineraryReadRQ
	 * @param sessionToken
	 * @return
	 * @throws Exception
	 */
	public TravelItineraryReadRS createTravelItineraryReadRS_M(
			SabreProxyImpl sabre, TravelItineraryReadRQ travelItineraryReadRQ,
			String sessionToken) throws Exception {
		// This instance is replaced by the proxy result and is returned only when that result
		// passes the status check.
		TravelItineraryReadRS travelItineraryReadRS = new TravelItineraryReadRS();
		try {
			travelItineraryReadRS = sabre.paymentTravelItineraryReadRQ(
					travelItineraryReadRQ, sessionToken);
			// A non-Complete status closes the session and throws. That exception is caught below,
			// so the session close is sent again and the caller receives the communication-error
			// message.
			if (travelItineraryReadRS.getApplicationResults().equals(null)
					|| !travelItineraryReadRS.getApplicationResults()
							.getStatus().value().equals("Complete")) {
				SessionClose.sessionCloseRQ(sessionToken);
				throw new Exception(
						"PNR "
								+ travelItineraryReadRQ.getUniqueID().getID()
								+ "created successfully, but there was a problem "
								+ "processing the confirmation, please contact our technical support");
			}
			if (travelItineraryReadRS.getApplicationResults().equals(null)
					|| !travelItineraryReadRS.getApplicationResults()
							.getStatus().value().equals("Complete")) {
			}
		} catch (Exception e) {
			// Every failure path in this method closes the session, but unlike the air-book helper
			// it does not request a context change first.
			SessionClose.sessionCloseRQ(sessionToken);
			throw new Exception("PNR " + travelItineraryReadRQ.getUniqueID().getID() + "created successfully, but a Sabre "
					+ "communication error has occured, please contact our technical support");
		}
		return travelItineraryReadRS;
	}

	// ------------------------------------------------------------------------------------------------------------

	/***************************************************************************
	 * @param sabre
	 * @param contextChangeRQ
	 * @param sessionToken
	 * @return
	 * @throws Exception
	 */
	private ContextChangeRS createContextChangeRS_M(SabreProxyImpl sabre,
			ContextChangeRQ contextChangeRQ, String sessionToken)
			throws Exception {
		// This instance is replaced by the proxy result on the next step.
		ContextChangeRS contextChangeRS = new ContextChangeRS();
		try {
			contextChangeRS = sabre.paymentContextChangeRQ(contextChangeRQ,
					sessionToken);
			if (contextChangeRS.getApplicationResults() == null
					&& !contextChangeRS.getApplicationResults().getStatus()
							.value().equals("Complete")) {
				SessionClose.sessionCloseRQ(sessionToken);
				throw new Exception("An error occured while processing "
						+ "the booking during context change, please try again. "
						+ "If the problem persists, please contact our technical support");
			}
			// A "NotProcessed" status whose first error message asks to finish or ignore the
			// current transaction sends the command built from "I". The NotProcessed response is
			// then returned as it is, not retried.
			if (contextChangeRS.getApplicationResults().getStatus().value()
					.equals("NotProcessed")
					&& contextChangeRS
							.getApplicationResults()
							.getError()
							.get(0)
							.getSystemSpecificResults()
							.get(0)
							.getMessage()
							.get(0)
							.getValue()
							.contains(
									"PLEASE FINISH OR IGNORE THE CURRENT TRANSACTION")) {

				SabreCommandLLSRQ sabreCommandLLSRQ = SabreCommandRQ_Mapper
						.createSabreCommandLLSRQ("I");
				// The command helper calls back into this method on failure, so these two methods
				// can recurse into each other while the supplier keeps failing.
				SabreCommandLLSRS sabreCommandLLSRS = createSabreCommandLLSRS_M(
						sabre, sabreCommandLLSRQ, sessionToken);
				return contextChangeRS;
			}
			if (contextChangeRS.getApplicationResults().equals(null)
					|| !contextChangeRS.getApplicationResults().getStatus()
							.value().equals("Complete")) {
			}
		} catch (Exception e) {
			// Any exception in this method, including those thrown by the command helper, becomes
			// this generic message after a session close.
			SessionClose.sessionCloseRQ(sessionToken);
			throw new Exception("An error occured while processing the "
					+ "booking during context change, please try again. If the "
					+ "problem persists, please contact our technical support");
		}
		return contextChangeRS;
	}

	// -------------------------------------------------------------------------------------------------------------

	/***************************************************************************
	 * @param sabre
	 * @param sabreCommandLLSRQ
	 * @param sessionToken
	 * @return
	 * @throws Exception
	 */
	private SabreCommandLLSRS createSabreCommandLLSRS_M(SabreProxyImpl sabre,
			SabreCommandLLSRQ sabreCommandLLSRQ, String sessionToken)
			throws Exception {
		SabreCommandLLSRS sabreCommandLLSRS = new SabreCommandLLSRS();
		try {
			sabreCommandLLSRS = sabre.paymentSabreCommandLLSRQ(
					sabreCommandLLSRQ, sessionToken);
			// An empty command response leads to a context change, a session close and a throw.
			// That throw is caught below, which repeats the context change and close.
			if (sabreCommandLLSRS.getResponse().isEmpty()) {
				ContextChangeRQ contextChangeRQ = ContextChangeRQ_Mapper
						.contextChangeRQ_ToO3FI();
				ContextChangeRS contextChangeRS = createContextChangeRS_M(
						sabre, contextChangeRQ, sessionToken);
				SessionClose.sessionCloseRQ(sessionToken);
				throw new Exception(
						"An error occured while performing a specific command to "
								+ "the provider, please try again. If this problem persists, "
								+ "contact our technical support");
			}
			if (sabreCommandLLSRS.getResponse().isEmpty()) {
				return sabreCommandLLSRS;
			}
		} catch (Exception e) {
			// The context change here can itself send another command through
			// createContextChangeRS_M before the session close runs.
			ContextChangeRQ contextChangeRQ = ContextChangeRQ_Mapper
					.contextChangeRQ_ToO3FI();
			ContextChangeRS contextChangeRS = createContextChangeRS_M(sabre,
					contextChangeRQ, sessionToken);
			SessionClose.sessionCloseRQ(sessionToken);
			throw new Exception(
					"An error occured while performing a specific command to "
							+ "the provider, please try again. If this problem persists, "
							+ "contact our technical support");
		}
		// Only a command response with at least one entry reaches this return.
		return sabreCommandLLSRS;
	}

	// ----------------------------------------------------------------------------------------------------------
}
