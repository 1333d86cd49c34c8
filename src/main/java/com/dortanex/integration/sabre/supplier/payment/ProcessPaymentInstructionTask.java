/*
 * Pays one supplier invoice by issuing an air ticket through a reservation provider's web services
 * and reports the outcome as a receipt or a payment exception. call() first checks the invoice and
 * loads the booking from persistence, then opens a provider session and switches it to a context
 * and printers picked by company. It reads the booking's itinerary, picks the price quote whose
 * first segment matches the booked first flight, and issues the ticket with this task's card. It
 * then ends the transaction, re-reads the itinerary for the ticket number and closes the session.
 * The helper methods turn provider status codes and known error texts into exceptions whose
 * messages reach the caller.
 */
package com.dortanex.integration.sabre.supplier.payment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zendanix.services.res.tir.v3_8.TravelItineraryReadRQ;
import com.zendanix.services.res.tir.v3_8.TravelItineraryReadRS;
import com.zendanix.services.res.tir.v3_8.TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ItineraryPricing.PriceQuote;
import com.zendanix.webservices.sabrexml._2003._07.SabreCommandLLSRQ;
import com.zendanix.webservices.sabrexml._2003._07.SabreCommandLLSRS;
import com.zendanix.webservices.sabrexml._2011._10.AirTicketRQ;
import com.zendanix.webservices.sabrexml._2011._10.AirTicketRS;
import com.zendanix.webservices.sabrexml._2011._10.ContextChangeRQ;
import com.zendanix.webservices.sabrexml._2011._10.ContextChangeRS;
import com.zendanix.webservices.sabrexml._2011._10.DesignatePrinterRQ;
import com.zendanix.webservices.sabrexml._2011._10.DesignatePrinterRS;
import com.zendanix.webservices.sabrexml._2011._10.EndTransactionRQ;
import com.zendanix.webservices.sabrexml._2011._10.EndTransactionRS;
import com.dortanex.integration.sabre.mapping.ContextChangeRQ_Mapper;
import com.dortanex.integration.sabre.mapping.DesignatePrinterMapper;
import com.dortanex.integration.sabre.mapping.EndTrasactionMapper;
import com.dortanex.integration.sabre.mapping.SabreCommandRQ_Mapper;
import com.dortanex.integration.sabre.mapping.TravelItineraryMapper;
import com.dortanex.integration.sabre.proxy.SabreProxy;
import com.dortanex.integration.sabre.proxy.SessionClose;
import com.dortanex.integration.sabre.proxy.SessionCreate;
import com.dortanex.integration.sabre.proxy.impl.SabreProxyImpl;
import com.dortanex.integration.sabre.supplier.payment.util.RequestBuilder;
import com.dortanex.transIT.tools.clock.ClockFactory;
import com.dortanex.transit._2008a.ParticipantConfirmation;
import com.dortanex.transit._2008a.Service;
import com.dortanex.transit._2008a.booking.BookingConfirmation;
import com.dortanex.transit._2008a.booking.Invoice;
import com.dortanex.transit._2008a.booking.SettlementStatus;
import com.dortanex.transit._2008a.entities.Person;
import com.dortanex.transit._2008a.entities.PersonName;
import com.dortanex.transit._2008a.flight.Flight;
import com.dortanex.transit._2008a.payment.Card;
import com.dortanex.transit._2008a.persistence.RetrieveBookingConfirmationForInvoiceRequest;
import com.dortanex.transit._2008a.persistence.RetrieveInvoicesRequest;
import com.dortanex.transit._2008a.persistence.RetrieveInvoicesResponse;
import com.dortanex.transit._2008a.persistencesoap.NoBookingConfirmationForInvoice;
import com.dortanex.transit._2008a.persistencesoap.NoSuchInvoice;
import com.dortanex.transit._2008a.persistencesoap.Persistence;
import com.dortanex.transit._2008a.settlement.PaymentException;
import com.dortanex.transit._2008a.settlement.PaymentGroup;
import com.dortanex.transit._2008a.settlement.PaymentInstruction;
import com.dortanex.transit._2008a.settlement.PaymentResult;
import com.dortanex.transit._2008a.settlement.Receipt;
import com.dortanex.transit._2008a.suppliers.credentials.FindAllLoginCredentialsRequest;
import com.dortanex.transit._2008a.suppliers.credentials.FindAllLoginCredentialsResponse;
import com.dortanex.transit._2008a.supplierssoap.InsufficientInformation;
import com.dortanex.transit._2008a.time.BoundedTimeFrame;
import com.dortanex.transit._2008a.time.DateTimePoint;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.lang3.StringUtils;

/**
 * Each instance handles one payment instruction paid with one card. call() declares no checked
 * exceptions: every outcome is added to the returned result instead.
 */
public class ProcessPaymentInstructionTask implements
		Callable<ProcessPaymentInstructionTask.PaymentInstructionResult> {

	/**
	 * Keeps references to the arguments as given; the invoice map is not copied, so findInvoice
	 * sees the caller's map.
	 */
	public ProcessPaymentInstructionTask(
			SabrePaymentRequest sabrePaymentRequest,
			PaymentInstruction paymentInstruction, Card card,
			Map<String, Invoice> invoiceMap, Persistence persistence) {
		super();
		this.sabrePaymentRequest = sabrePaymentRequest;
		this.paymentInstruction = paymentInstruction;
		this.card = card;
		this.invoiceMap = invoiceMap;
		this.persistence = persistence;
	}

	ObjectMapper objectMapper = new ObjectMapper();

	/**
	 * Static and shared by all instances; set once by the static block below and used only to
	 * build the current time in findInvoice.
	 */
	private static DatatypeFactory dataTypeFactory;

	/**
	 * Invoices keyed by URI; findInvoice reads only this map and never calls persistence.
	 */
	private Map<String, Invoice> invoiceMap;

	private SabreProxy sabre;

	private PaymentInstruction paymentInstruction;

	private FindAllLoginCredentialsResponse findAllLoginCredentialsResponse;

	/**
	 * Used to load the booking confirmation tied to the instruction's invoice.
	 */
	private Persistence persistence;

	/**
	 * Card placed in the ticket request; nothing in call() checks its fields first.
	 */
	private Card card;

	/**
	 * Source of the company that picks the context branch; call() reads it from the request's
	 * first group and first instruction, not from this task's instruction.
	 */
	private SabrePaymentRequest sabrePaymentRequest;

	@Override
	public PaymentInstructionResult call() {

		// Starts with an empty list; each path below adds one entry to it.
		PaymentInstructionResult result = new PaymentInstructionResult();

		Map<String, Object> meta = new HashMap<>();

		// Null means no session is open; the outer handler closes the session only when this is
		// non-null.
		String token = null;

		try {
			// The invoice and booking are loaded before any session exists, so a failure here
			// needs no session cleanup.
			Invoice invoice = findInvoice(paymentInstruction.getInvoice());

			BookingConfirmation bookingConfirmation1 = findBookingConfirmationForInvoice(paymentInstruction
					.getInvoice());

			// This local proxy is passed to every helper below; the field of the same name is not
			// used by call().
			SabreProxyImpl sabre = new SabreProxyImpl("webservices.zendanix.com");

			// CREATE SESSION
			token = createSession();

			String company = sabrePaymentRequest.getSupplierPaymentRequest()
					.getPaymentGroup().get(0).getPaymentInstruction().get(0)
					.getOrder().getCompany();

			// Three fixed company identifiers share one pseudo city and hard-copy printer; every
			// other company takes the else branch. A null company raises a NullPointerException
			// here, outside the inner handler, so it reaches the outer one and the session is
			// closed there.
			if (company.equals("http://www.statssa.gov.za")
					|| company.equals("http://www.acsa.co.za")
					|| company.equals("http://www.acsacapetown.co.za")) {
				/**
				 * Context change request (pseudo city 2NGI)
				 * ===============================
				 */

				ContextChangeRQ contextChangeRQ = ContextChangeRQ_Mapper
						.contextChangeRQ_ToSpecificPseudo("2NGI");

				// The response is not used; the helper throws unless the status is Complete, which
				// ends the payment before any ticketing.
				ContextChangeRS contextChangeRS_1 = createContextChangeRS_M(
						sabre, contextChangeRQ, token);

				/**
				 * Designate Printer Request 1
				 * ===============================
				 */

				DesignatePrinterRQ designatePrinterRQ_Stats1 = DesignatePrinterMapper
						.createDesignatePrinterRQCountryCode();

				DesignatePrinterRS designatePrinterRS_Stats1 = createDesignatePrinterRS_M(
						sabre, designatePrinterRQ_Stats1, token);

				/**
				 * Designate Printer Request 2
				 * ===============================
				 */

				DesignatePrinterRQ designatePrinterRQ_Stats2 = DesignatePrinterMapper
						.createDesignatePrinterRQHardCopy_2NGI();

				DesignatePrinterRS designatePrinterRS_Stats2 = createDesignatePrinterRS_M(
						sabre, designatePrinterRQ_Stats2, token);
			} else {

				/**
				 * SABRE LIVESTREAM Context change request
				 * ===============================
				 */

				ContextChangeRQ contextChangeRQ = ContextChangeRQ_Mapper
						.contextChangeRQ_To9AHH();

				// Same three steps as the branch above, each checked the same way, with a
				// different fixed context and hard-copy printer.
				ContextChangeRS contextChangeRS_1 = createContextChangeRS_M(
						sabre, contextChangeRQ, token);

				/**
				 * SABRE LIVESTREAM Designate Printer Request 1
				 * ===============================
				 */

				DesignatePrinterRQ designatePrinterRQ_9AHH1 = DesignatePrinterMapper
						.createDesignatePrinterRQCountryCode();

				DesignatePrinterRS designatePrinterRS_9AHH1 = createDesignatePrinterRS_M(
						sabre, designatePrinterRQ_9AHH1, token);

				/**
				 * SABRE LIVESTREAM Designate Printer Request 2
				 * ===============================
				 */

				DesignatePrinterRQ designatePrinterRQ_9AHH2 = DesignatePrinterMapper
						.createDesignatePrinterRQHardCopy_9AHH();

				DesignatePrinterRS designatePrinterRS_9AHH2 = createDesignatePrinterRS_M(
						sabre, designatePrinterRQ_9AHH2, token);

			}

			// Pre-Ticket itinerary read
			TravelItineraryReadRQ travelItineraryReadRQ = TravelItineraryMapper
					.createTravelitineraryReadRQ(bookingConfirmation1
							.getSupplierReference());

			// The price quotes in this response are the only ones searched for a match below.
			TravelItineraryReadRS itinRs = preTicketCreateTravelItineraryReadRS_M(
					sabre, travelItineraryReadRQ, token);

			/**
			 * SABRE LIVESTREAM Command IR Request
			 * ===============================
			 */

			// Sabre LiveStream Command 'IR' TO Ignore
			SabreCommandLLSRQ sabreCommandLLSRQ =

			SabreCommandRQ_Mapper.createSabreCommandLLSRQ("IR");

			// The helper fails only when the command response list is empty; its content is not
			// inspected.
			SabreCommandLLSRS sabreCommandLLSRS = createSabreCommandLLSRS_M(
					sabre, sabreCommandLLSRQ, token);

			// Loaded again from persistence after the provider calls; the airline code and
			// supplier invoice number come from this copy.
			BookingConfirmation bookingConfirmation = findBookingConfirmationForInvoice(paymentInstruction
					.getInvoice());

			// Airline code is the first industry identifier of the first service's provider; an
			// empty list fails before ticketing and reaches the outer handler.
			String airlinecode = bookingConfirmation.getService().get(0)
					.getServiceProvider().getIndustryIdentifier().get(0)
					.getIdentifier();

			String supplierInvoiceNumber = bookingConfirmation.getInvoice()
					.getSupplierInvoiceNumber();

			// For "ABC/123", parts[0] is "ABC" and parts[1] is "123". A value with no slash fails
			// on parts[1] before ticketing, and the outer handler reports it.
			String[] parts = supplierInvoiceNumber.split("/");
			String confirmationNumber = parts[0];
			String recordNumber = parts[1];

			RequestBuilder requestBuilder = new RequestBuilder();

			// Start comparison flight number, date and time
			// The first service must be a Flight with a bounded time frame starting at a
			// DateTimePoint; any other type throws a ClassCastException, which only the outer
			// handler catches.
			Flight flightToGetInfo = (Flight) bookingConfirmation1.getService().get(0);

			// Compared below with "<marketing code> <number>" from the price quote, so the stored
			// number must already carry the code and a single space.
			String flightNumber = flightToGetInfo.getNumber();

			BoundedTimeFrame timeFrame = (BoundedTimeFrame) flightToGetInfo
					.getTimeFrame();

			DateTimePoint commence = (DateTimePoint) timeFrame.getCommence();

			// Both formats use the JVM default time zone, so the match below depends on that zone
			// agreeing with the segment times the provider returns.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");

			String depDate = sdf.format(commence.getDateTime()
					.toGregorianCalendar().getTime());

			String depTime = sdf1.format(commence.getDateTime()
					.toGregorianCalendar().getTime());

			// Yields "yyyy-MM-ddTHH:mm:ss"; the next step drops everything up to and including the
			// first dash.
			String depDate_Time = depDate + "T" + depTime;

			// parse after dash
			String depDate_Time1 = StringUtils.substringAfter(depDate_Time, "-");

			// END OF COMPARE date and time

			// IntelliSell Transaction: Air Ticket
			AirTicketRQ airTicketRQ = new AirTicketRQ();

			// Marks the point after which a failure must not lead to a retry.
			boolean ticketed = false;

			// Any NullPointerException from here to the receipt lands in the handler below, which
			// releases the session and reports an invalidated fare, or, once the ticket is issued,
			// hands a ticket-issued failure to the outer one. Helpers that wrap their work in
			// try/catch rethrow such failures as plain Exceptions, so those skip that handler and
			// reach the outer one.
			try {
				// A null anywhere in this chain raises a NullPointerException, which the handler
				// below reports as an invalidated fare.
				List<PriceQuote> priceQuotes = itinRs
						.getTravelItinerary()
						.getItineraryInfo()
						.getItineraryPricing()
						.getPriceQuote();
						

				for (PriceQuote priceQuote : priceQuotes) {// flight day and time
					
					// Only the first priced itinerary, first fare breakdown and first segment of
					// each quote take part in the match.
					String marketingAirline = priceQuote
							.getPricedItinerary()
							.get(0)
							.getAirItineraryPricingInfo()
							.getPTCFareBreakdown()
							.get(0)
							.getFlightSegment()
							.get(0)
							.getMarketingAirline().getCode();
							
					String flightNumber1 = priceQuote
							.getPricedItinerary()
							.get(0)
							.getAirItineraryPricingInfo()
							.getPTCFareBreakdown()
							.get(0)
							.getFlightSegment()
							.get(0)
							.getMarketingAirline().getFlightNumber();		
							 
					// Strips leading zeros but keeps a last digit: "0123" gives "123", "000" gives
					// "0", and "0" stays "0" because the lookahead forbids matching up to the end.
					String flightNumber2 = flightNumber1.replaceFirst("^0+(?!$)", "");
					String flightNumber3 = marketingAirline+ " "+flightNumber2;

					// The segment time carries no seconds, so ":00" is appended to line it up with
					// the booking's "HH:mm:ss".
					String depDate_Time2 = priceQuote.getPricedItinerary()
							.get(0).getAirItineraryPricingInfo()
							.getPTCFareBreakdown().get(0).getFlightSegment()
							.get(0).getDepartureDateTime()
							+ ":00";

					// A quote is chosen when its first segment matches the booked first flight on
					// both keys. The booking time as "MM-ddTHH:mm:ss" (year dropped) must equal
					// the segment time plus ":00", and the booked number must equal "<marketing
					// code> <number without leading zeros>". When several quotes match, the last
					// one wins. The card is this task's card.
					if (depDate_Time1.equals(depDate_Time2)
							&& flightNumber.equals(flightNumber3)) {

						// create ticket request for the matching price quote

						airTicketRQ = requestBuilder.createAirTicketRequest(
								priceQuote.getRPH(), airlinecode, card);
					
					}
						
				}

				

				// If no quote matched, the blank request created above is sent unchanged. The
				// helper releases the session and throws for a declined or wrong card and for
				// duplicate tickets, and throws for an updated booking or any other non-Complete
				// status.
				AirTicketRS airTicketRS = createAirTicketRS_M(sabre,
						airTicketRQ, token);
				// Set only when the ticket call returns normally; from here on a
				// NullPointerException is rethrown with a do-not-retry message.
				ticketed = true;

				EndTransactionRQ endTransactionRQ = EndTrasactionMapper
						.createEndTransactionRQ();

				// Runs after ticketing, so the helper's own failures carry ticket-issued messages
				// and go to the outer handler.
				EndTransactionRS endTransactionRS = createEndTransactionRS_M(
						sabre, endTransactionRQ, token);

				// view pnr after ticketing
				TravelItineraryReadRQ travelItineraryReadRQ1 = TravelItineraryMapper
						.createTravelitineraryReadRQ(bookingConfirmation1
								.getSupplierReference());
				
				// Re-read after ticketing so the newest ticketing entry holds the issued ticket
				// number; a failure here reports that the ticket was issued.
				TravelItineraryReadRS itinRs1 = postTicketCreateTravelItineraryReadRS_M(
						sabre, travelItineraryReadRQ1, token);

				/**
				 * SABRE LIVESTREAM Command 'I' Request
				 * ===============================
				 */

				sabreCommandLLSRQ = SabreCommandRQ_Mapper
						.createSabreCommandLLSRQ("I");

				// Ignore, move to a fixed context, then close: the same release order used in the
				// failure paths.
				sabreCommandLLSRS = createSabreCommandLLSRS_M(sabre,
						sabreCommandLLSRQ, token);

				// Context change request
				ContextChangeRQ contextChangeRQ1 = ContextChangeRQ_Mapper
						.contextChangeRQ_ToSpecificPseudo("O3FI");

				ContextChangeRS contextChangeRS_3 = createContextChangeRS_M(
						sabre, contextChangeRQ1, token);

				/**
				 * CLOSE SABRE SESSION Request
				 * ========================
				 */
				SessionClose.sessionCloseRQ(token);
				// Cleared after a normal close so the outer handler does not close the same
				// session again if building the receipt fails.
				token = null;

				// Receipt number and invoice both hold the invoice URI, and the amount is the
				// invoice total cost.
				Receipt receipt = new Receipt();
				receipt.setInvoice(invoice.getUri());
				receipt.setReceiptNumber(invoice.getUri());
				receipt.setAmount(invoice.getTotal().getCost());
				// A new random UUID per receipt keeps receipt URIs apart.
				receipt.setUri("http://zendanix.com/receipt/" + UUID.randomUUID());
				// A null ticket-number part raises a NullPointerException here, which the handler
				// turns into a do-not-retry failure because ticketed is already true.
				receipt.getConfirmedService().addAll(
						generateServicesWithConfirmations(itinRs1, invoice,
								recordNumber));

				result.getPaymentResults().add(receipt);

			} catch(NullPointerException e){
			// The rethrown Exception is not caught by this handler, so it reaches the outer one;
			// the session was already closed and token is null.
			if (ticketed) {
				throw new Exception(
						"PLEASE DO NOT RETRY THIS PAYMENT. Your ticket has been issued, but an error occured after ticketing, please contact our technical support.", e);
			}
			
			/**
			 * SABRE LIVESTREAM Command 'I' Request
			 * ===============================
			 */

			sabreCommandLLSRQ = SabreCommandRQ_Mapper
					.createSabreCommandLLSRQ("I");

			// Before ticketing the session is released here; if one of these helpers throws, the
			// outer handler reports its message and closes the session again, since token is still
			// set.
			sabreCommandLLSRS = createSabreCommandLLSRS_M(sabre,
					sabreCommandLLSRQ, token);

			// Context change request
			ContextChangeRQ contextChangeRQ2 = ContextChangeRQ_Mapper
					.contextChangeRQ_ToSpecificPseudo("O3FI");

			ContextChangeRS contextChangeRS_4 = createContextChangeRS_M(sabre,
					contextChangeRQ2, token);

			/**
			 * CLOSE SABRE SESSION Request
			 * ========================
			 */

			SessionClose.sessionCloseRQ(token);

			// This path adds a result and returns normally, so the outer handler does not run for
			// it.
			PaymentException paymentException = new PaymentException();

			logger.log(Level.SEVERE,
					"There was a problem processing the Sabre payment", e);
			e.printStackTrace();

			paymentException.setReference("Invoice number: "
					+ paymentInstruction.getInvoice());

			// A fixed text; the NullPointerException itself goes only to the log.
			paymentException.setDescription("Your fare has been invalidated, kindly contact support for assistance");

			result.getPaymentResults().add(paymentException);

	}
			
			

		} catch (Exception ex) {
			// Every failure ends as one PaymentException whose description is the exception
			// message, so the helpers' texts reach the caller. Each call adds exactly one result,
			// a receipt or an exception, unless an Error escapes. A session still open is closed.
			if (token != null) {
				// Closes a session left open by any failure after createSession; a failure during
				// this close is dropped.
				try {
					SessionClose.sessionCloseRQ(token);
				} catch (Exception closeFailure) {
					// the payment's own failure is the one reported
				}
			}
			// Both the helper messages and the invoice checks, such as already paid or expired,
			// become this one result type.
			PaymentException paymentException = new PaymentException();

			logger.log(Level.SEVERE,
					"There was a problem processing the Sabre payment", ex);
			ex.printStackTrace();

			paymentException.setReference("Invoice number: "
					+ paymentInstruction.getInvoice());

			// Carries the thrown message as is; an exception built without a message gives a null
			// description.
			paymentException.setDescription(ex.getMessage());

			result.getPaymentResults().add(paymentException);
		}
		// Always holds exactly one entry when an Exception occurred or the payment succeeded.
		return result;

	}

	/**
	 * Serializable holder for the outcomes of one call; callers add to the list returned by the
	 * getter, which is the live field.
	 */
	public static class PaymentInstructionResult implements Serializable {
		public List<PaymentResult> getPaymentResults() {
			return paymentResults;
		}

		private List<PaymentResult> paymentResults = new ArrayList<>();
	}

	/**
	 * Throws when any one of the five card fields is null; it checks only presence, not format.
	 */
	private void validateCard(Card card) throws RuntimeException {
		if (card.getCardHolderName() == null || card.getIssuer() == null
				|| card.getNumber() == null || card.getSeriesCode() == null
				|| card.getValidityPeriod() == null) {
			throw new RuntimeException("Insufficient card information");
		}

	}

	/**
	 * Asks the credentials manager for logins of a fixed supplier and of the company taken from
	 * the request's first group and first instruction.
	 */
	private FindAllLoginCredentialsResponse findAllLoginCredentials(
			SabrePaymentRequest sabrepaymentRequest) {
		FindAllLoginCredentialsRequest findAllLoginCredentialsRequest = new FindAllLoginCredentialsRequest();
		findAllLoginCredentialsRequest.setSupplierInfo("http://www.zendanix.com");
		findAllLoginCredentialsRequest.setCorporateInfo(sabrepaymentRequest
				.getSupplierPaymentRequest().getPaymentGroup().get(0)
				.getPaymentInstruction().get(0).getOrder().getCompany());

		return sabrepaymentRequest
				.getCredentialsManager().findAllLoginCredentials(
						findAllLoginCredentialsRequest);

	}

	private PaymentResult mapToPaymentConfirmation(AirTicketRS airTicketRS) {
		return null;
	}

	/**
	 * Collects the invoice identifiers of every instruction into a set so each one is requested
	 * once, then fetches them all in a single persistence call.
	 */
	private Map<String, Invoice> retrieveAllUsedInvoices(
			Collection<PaymentGroup> paymentGroups, Persistence persistence)
			throws NoSuchInvoice {
		Set<String> invoiceNumbers = new HashSet<>();
		for (PaymentGroup pg : paymentGroups) {
			for (PaymentInstruction pi : pg.getPaymentInstruction()) {
				invoiceNumbers.add(pi.getInvoice());
			}
		}
		RetrieveInvoicesRequest rireq = new RetrieveInvoicesRequest();
		rireq.getInvoice().addAll(invoiceNumbers);
		RetrieveInvoicesResponse riresp;

		riresp = persistence.retrieveInvoices(rireq);
		final Map<String, Invoice> invoiceMap = new HashMap<>();
		// Keyed by each returned invoice's URI; if two returned invoices share a URI, the later
		// one replaces the earlier.
		for (Invoice invoice : riresp.getInvoice()) {
			invoiceMap.put(invoice.getUri(), invoice);
		}
		return invoiceMap;
	}

	/**
	 * Checks run in order: present in the map, settlement status known and not settled, supplier
	 * invoice number non-empty, settle-by not passed. The first failure is thrown.
	 */
	private Invoice findInvoice(final String invoiceUri) throws NoSuchInvoice,
			InsufficientInformation, InvoiceAlreadyPaidException,
			InvoiceExpiredException {

		logger.log(Level.FINE,
				"Finding invoice in local storage: " + invoiceUri);

		Invoice invoice = invoiceMap.get(invoiceUri);
		if (invoice == null) {
			com.dortanex.transit._2008a.persistence.NoSuchInvoice nsi = new com.dortanex.transit._2008a.persistence.NoSuchInvoice();
			nsi.setInvoice(invoiceUri);
			throw new NoSuchInvoice("Required invoice '" + invoiceUri
					+ "' was not found, aborting.", nsi);
		}
		// A missing status is treated as possibly paid and refused like a settled invoice.
		if (invoice.getSettlementStatus() == null) {
			throw new InvoiceAlreadyPaidException(
					"Invoice does not indicate whether it has previously been settled, unsafe to process payment (it may already have been settled)");
		} else if (invoice.getSettlementStatus().equals(
				SettlementStatus.SETTLED)) {
			throw new InvoiceAlreadyPaidException("Invoice has already been paid");
		}

		if (invoice.getSupplierInvoiceNumber() == null
				|| invoice.getSupplierInvoiceNumber().equals("")) {
			throw new InsufficientInformation(
					"Invoice does not contain supplier invoice number", null);
		}

		// The time comes from the clock factory, so a substituted clock changes which invoices
		// count as expired.
		GregorianCalendar gcal = ClockFactory.getClock().getNow(
				GregorianCalendar.class);
		XMLGregorianCalendar now = dataTypeFactory.newXMLGregorianCalendar(gcal);

		// compare gives a negative value only when settle-by is strictly earlier than now; an
		// equal or indeterminate comparison lets the invoice through.
		if (invoice.getSettleBy() != null
				&& invoice.getSettleBy().compare(now) < 0) {
			throw new InvoiceExpiredException(invoiceUri, invoice.getSettleBy());
		}
		return invoice;
	}

	/**
	 * The request takes the invoice from this task's instruction; the argument passed in is not
	 * read.
	 */
	private BookingConfirmation findBookingConfirmationForInvoice(String invoice)
			throws NoBookingConfirmationForInvoice, NoSuchInvoice {

		RetrieveBookingConfirmationForInvoiceRequest retrieveBookingConfirmationForInvoiceRequest = new RetrieveBookingConfirmationForInvoiceRequest();
		retrieveBookingConfirmationForInvoiceRequest
				.setInvoice(paymentInstruction.getInvoice());

		// The booking confirmation is returned as the persistence call gives it, with no null
		// check.
		return persistence
				.retrieveBookingConfirmationForInvoice(retrieveBookingConfirmationForInvoiceRequest)
				.getBookingConfirmation();

	}

	/**
	 * Builds one Flight holding one participant confirmation: the first customer name and the
	 * ticket number from the newest ticketing entry.
	 */
	private static Collection<Service> generateServicesWithConfirmations(
			TravelItineraryReadRS itinRs, Invoice invoice,
			String recordNumber) {

		Collection<Service> services = new ArrayList<>();
		ParticipantConfirmation pc = new ParticipantConfirmation();

		Person participant = new Person();

		PersonName name = new PersonName();
		name.setFirstName(itinRs.getTravelItinerary().getCustomerInfo()
				.getPersonName().get(0).getGivenName());
		name.setSurName(itinRs.getTravelItinerary().getCustomerInfo()
				.getPersonName().get(0).getSurname());
		participant.setName(name);
		pc.setParticipant(participant);

		// Uses the last ticketing entry; with an empty list the index is -1, get throws
		// IndexOutOfBoundsException, and the outer handler reports it.
		int i = itinRs.getTravelItinerary().getItineraryInfo().getTicketing()
				.size() - 1;

		String ticketNumber = "";
		ticketNumber = itinRs.getTravelItinerary().getItineraryInfo()
				.getTicketing().get(i).getETicketNumber();
		// Takes the text between "TE" and the first dash after it: "TE 123 456-X" gives " 123
		// 456", then "123456" once spaces are removed. If either marker is missing the result is
		// null and the next line throws a NullPointerException.
		String ticketNumberSubstring = StringUtils.substringBetween(
				ticketNumber, "TE", "-");

		String ticketNumber_final = ticketNumberSubstring.replace(" ",
				"");

		pc.setConfirmationNumber(ticketNumber_final);

		Flight flight = new Flight();

		flight.getParticipantConfirmation().add(pc);

		services.add(flight);

		return services;
	}

	/**
	 * Declared before the static block and so initialized before it.
	 */
	private static final Logger logger = Logger
			.getLogger(ProcessPaymentInstructionTask.class.getName());

	static {
		// A failure here stops the class from initializing, so no instance can be created.
		try {
			dataTypeFactory = DatatypeFactory.newInstance();
		} catch (Exception e) {

			throw new RuntimeException(e);
		}
	}

	// Creates a session with the provider and returns its security token
	private String createSession() throws Exception {

		String sessionToken = "";

		try {
			// Any failure is replaced by one fixed message and the cause is dropped; token in
			// call() then stays null, so nothing is closed.
			sessionToken = SessionCreate.getBinarySecurityTokenSOAPResponse();
		} catch (Exception e) {
			throw new Exception(
					"A communication error with the provider occured, please try again");
		}
		return sessionToken;
	}

	/**
	 * Returns the response only when its status value is "Complete". Every other case, including a
	 * thrown NullPointerException, is rethrown by its own catch with the same fixed message.
	 */
	private ContextChangeRS createContextChangeRS_M(SabreProxyImpl sabre,
			ContextChangeRQ contextChangeRQ, String sessionToken)
			throws Exception {

		ContextChangeRS contextChangeRS = new ContextChangeRS();

		try {
			contextChangeRS = sabre.paymentContextChangeRQ(contextChangeRQ,
					sessionToken);

			
			
			// If getApplicationResults() is null this call throws a NullPointerException, which
			// the catch below turns into the context-change message.
			if (contextChangeRS.getApplicationResults().equals(null)
					|| !contextChangeRS.getApplicationResults().getStatus()
							.value().equals("Complete")) {
				throw new Exception(
						"An error occured while processing the payment during context change, please try again. If the problem persists, please contact our technical support");

			}
			if (contextChangeRS.getApplicationResults().equals(null)
					|| !contextChangeRS.getApplicationResults().getStatus()
							.value().equals("Complete")) {
				return contextChangeRS;
			} else {
				return contextChangeRS;
			}
		} catch (Exception e) {
			throw new Exception(
					"An error occured while processing the payment during context change, please try again. If the problem persists, please contact our technical support");
		}

	}

	/**
	 * Same pattern as the context change: only a "Complete" status returns, and any failure
	 * becomes one fixed printer message.
	 */
	private DesignatePrinterRS createDesignatePrinterRS_M(SabreProxyImpl sabre,
			DesignatePrinterRQ designatePrinterRQ, String sessionToken)
			throws Exception {

		DesignatePrinterRS designatePrinterRS = new DesignatePrinterRS();

		try {
			designatePrinterRS = sabre.paymentDesignatePrinterRQ(
					designatePrinterRQ, sessionToken);

			if (designatePrinterRS.getApplicationResults().equals(null)
					|| !designatePrinterRS.getApplicationResults().getStatus()
							.value().equals("Complete")) {
				throw new Exception(
						"An error occured while processing the payment during setting up the virtual printer, please try again. If the problem persists, please contact our technical support");

			}

			if (designatePrinterRS.getApplicationResults().equals(null)
					|| !designatePrinterRS.getApplicationResults().getStatus()
							.value().equals("Complete")) {
				return designatePrinterRS;
			} else {
				return designatePrinterRS;
			}

		} catch (Exception e) {
			throw new Exception(
					"An error occured while processing the payment during setting up the virtual printer, please try again. If the problem persists, please contact our technical support");
		}

	}

	/**
	 * Same pattern, used before ticketing; its message invites a retry, since no ticket exists
	 * yet.
	 */
	private TravelItineraryReadRS preTicketCreateTravelItineraryReadRS_M(
			SabreProxyImpl sabre, TravelItineraryReadRQ travelItineraryReadRQ,
			String sessionToken) throws Exception {

		TravelItineraryReadRS travelItineraryReadRS = new TravelItineraryReadRS();

		try {
			travelItineraryReadRS = sabre.paymentTravelItineraryReadRQ(
					travelItineraryReadRQ, sessionToken);

			if (travelItineraryReadRS.getApplicationResults().equals(null)
					|| !travelItineraryReadRS.getApplicationResults()
							.getStatus().value().equals("Complete")) {
				throw new Exception(
						"An error occured while retrieving your booking information from the provider, please try again. If this problem persists, contact our technical support");

			}
			if (travelItineraryReadRS.getApplicationResults().equals(null)
					|| !travelItineraryReadRS.getApplicationResults()
							.getStatus().value().equals("Complete")) {
				return travelItineraryReadRS;
			} else {
				return travelItineraryReadRS;
			}
		} catch (Exception e) {
			throw new Exception(
					"An error occured while retrieving your booking information from the provider, please try again. If this problem persists, contact our technical support");
		}

	}

	/**
	 * Same check as the pre-ticket read, but every failure says the ticket was issued, since this
	 * runs only after ticketing.
	 */
	private TravelItineraryReadRS postTicketCreateTravelItineraryReadRS_M(
			SabreProxyImpl sabre, TravelItineraryReadRQ travelItineraryReadRQ,
			String sessionToken) throws Exception {

		TravelItineraryReadRS travelItineraryReadRS = new TravelItineraryReadRS();

		try {
			travelItineraryReadRS = sabre.paymentTravelItineraryReadRQ(
					travelItineraryReadRQ, sessionToken);

			if (travelItineraryReadRS.getApplicationResults().equals(null)
					|| !travelItineraryReadRS.getApplicationResults()
							.getStatus().value().equals("Complete")) {
				throw new Exception(
						"Your ticket has been issued, but an error occured while obtaining the ticket number, please contact our technical support");

			}

			if (travelItineraryReadRS.getApplicationResults().equals(null)
					|| !travelItineraryReadRS.getApplicationResults()
							.getStatus().value().equals("Complete")) {
				return travelItineraryReadRS;
			} else {
				return travelItineraryReadRS;
			}
		} catch (Exception e) {
			throw new Exception(
					"Your ticket has been issued, but an error occured while obtaining the ticket number, please contact our technical support");
		}
	}

	/**
	 * Passes when the response list is non-empty; a null list, an empty one or a thrown error all
	 * become one fixed message.
	 */
	private SabreCommandLLSRS createSabreCommandLLSRS_M(SabreProxyImpl sabre,
			SabreCommandLLSRQ sabreCommandLLSRQ, String sessionToken)
			throws Exception {
		SabreCommandLLSRS sabreCommandLLSRS = new SabreCommandLLSRS();
		try {
			sabreCommandLLSRS = sabre.paymentSabreCommandLLSRQ(
					sabreCommandLLSRQ, sessionToken);

			if (sabreCommandLLSRS.getResponse().isEmpty()) {
				throw new Exception(
						"An error occured while performing a specific command to the provider, please try again. If this problem persists, contact our technical support");

			}

			if (sabreCommandLLSRS.getResponse().isEmpty()) {
				return sabreCommandLLSRS;
			} else {
				return sabreCommandLLSRS;
			}
		} catch (Exception e) {
			throw new Exception(
					"An error occured while performing a specific command to the provider, please try again. If this problem persists, contact our technical support");
		}
	}

	/**
	 * Has no try/catch, so a NullPointerException from the status chains reaches call()'s inner
	 * handler, where ticketed is still false. A "NotProcessed" status with an empty error list
	 * throws IndexOutOfBoundsException, which reaches the outer handler.
	 */
	private AirTicketRS createAirTicketRS_M(SabreProxyImpl sabre,
			AirTicketRQ airTicketRQ, String sessionToken) throws Exception {

		AirTicketRS airTicketRS = new AirTicketRS();
		airTicketRS = sabre.airTicketRQ(airTicketRQ, sessionToken);
		
		
		// Card failures and duplicates release the session here before throwing.
		if (airTicketRS.getApplicationResults().getStatus().value()
				.equals("NotProcessed")

				&& 
				airTicketRS
				.getApplicationResults().getError().get(0)
				.getSystemSpecificResults().get(0).getMessage().get(0).getValue().equals("CREDIT CARD AUTH DECLINED - CALL CREDIT CARD COMPANY")) {

			// Ignore Session (Command I)
			SabreCommandLLSRQ sabreCommandLLSRQ1 = SabreCommandRQ_Mapper
					.createSabreCommandLLSRQ("I");

			// These helpers throw their own messages on failure, which replace the card-declined
			// message below.
			SabreCommandLLSRS sabreCommandLLSRS1 = createSabreCommandLLSRS_M(
					sabre, sabreCommandLLSRQ1, sessionToken);

			// Context change request
			ContextChangeRQ contextChangeRQ1 = ContextChangeRQ_Mapper
					.contextChangeRQ_ToSpecificPseudo("O3FI");

			ContextChangeRS contextChangeRS_3 = createContextChangeRS_M(sabre,
					contextChangeRQ1, sessionToken);

			/**
			 * CLOSE SABRE SESSION Request
			 * ========================
			 */
			SessionClose.sessionCloseRQ(sessionToken);
			// The session is closed above but token in call() is still set, so the outer handler
			// closes it again and drops any failure from that.
			throw new Exception(
					"Credit card authorisation declined, kindly contact your credit card company");

		} else if (airTicketRS.getApplicationResults().getStatus().value()
				.equals("NotProcessed")
				&& 
				airTicketRS.getApplicationResults().getError().get(0)
				.getSystemSpecificResults().get(0).getMessage().get(0).getValue()
				.contains("INCORRECT CARD NUMBER")) {

			// Ignore Session (Command I)
			SabreCommandLLSRQ sabreCommandLLSRQ1 = SabreCommandRQ_Mapper
					.createSabreCommandLLSRQ("I");

			SabreCommandLLSRS sabreCommandLLSRS1 = createSabreCommandLLSRS_M(
					sabre, sabreCommandLLSRQ1, sessionToken);

			// Context change request
			ContextChangeRQ contextChangeRQ1 = ContextChangeRQ_Mapper
					.contextChangeRQ_ToSpecificPseudo("O3FI");

			ContextChangeRS contextChangeRS_3 = createContextChangeRS_M(sabre,
					contextChangeRQ1, sessionToken);

			/**
			 * CLOSE SABRE SESSION Request
			 * ========================
			 */
			SessionClose.sessionCloseRQ(sessionToken);
			// The matching branch above uses exact equality, while this one uses contains on the
			// first message text.
			throw new Exception(
					"Incorrect card number, please check card number or kindly contact support for assistance");

		} else if (airTicketRS.getApplicationResults().getStatus().value()
				.equals("NotProcessed")
				&& airTicketRS.getApplicationResults().getError().get(0)
				.getSystemSpecificResults().get(0).getMessage().get(0).getValue()
				.contains("DUPLICATE TICKETS FOUND")) {

			// Ignore Transaction (Command I)
			SabreCommandLLSRQ sabreCommandLLSRQ1 = SabreCommandRQ_Mapper
					.createSabreCommandLLSRQ("I");
			// Unlike the card branches, this one sends the ignore command and then "E" before the
			// context change.
			SabreCommandLLSRS sabreCommandLLSRS1 = createSabreCommandLLSRS_M(
					sabre, sabreCommandLLSRQ1, sessionToken);

			// EndTransaction
			SabreCommandLLSRQ sabreCommandLLSRQ2 = SabreCommandRQ_Mapper
					.createSabreCommandLLSRQ("E");
			SabreCommandLLSRS sabreCommandLLSRS2 = createSabreCommandLLSRS_M(
					sabre, sabreCommandLLSRQ2, sessionToken);

			// Context change request
			ContextChangeRQ contextChangeRQ1 = ContextChangeRQ_Mapper
					.contextChangeRQ_ToSpecificPseudo("O3FI");

			ContextChangeRS contextChangeRS_3 = createContextChangeRS_M(sabre,
					contextChangeRQ1, sessionToken);

			/**
			 * CLOSE SABRE SESSION Request
			 * ========================
			 */

			SessionClose.sessionCloseRQ(sessionToken);

			// Worded so the caller does not retry; the session was released above.
			throw new Exception(
					"Duplicate tickets found. DO NOT RETRY PAYMENT. Kindly contact support for assistance");

		} else if (airTicketRS.getApplicationResults().getStatus().value()
				.equals("NotProcessed")
				&& 
				airTicketRS.getApplicationResults().getError().get(0)
				.getSystemSpecificResults().get(0).getMessage().get(0).getValue()
				.contains("PNR HAS BEEN UPDATED - IGN AND RETRY")) {

			// Ignore Transaction (Command I)
			SabreCommandLLSRQ sabreCommandLLSRQ2 = SabreCommandRQ_Mapper
					.createSabreCommandLLSRQ("I");

			// No ticket was issued, so the payment can be tried again.
			SabreCommandLLSRS sabreCommandLLSRS2 = createSabreCommandLLSRS_M(
					sabre, sabreCommandLLSRQ2, sessionToken);
			// Only the ignore command is sent; the session stays open and the outer handler closes
			// it.
			throw new Exception(
					"Your booking was updated while the payment was processed, please try again. If the problem persists, please contact our technical support");

		} else if (airTicketRS.getApplicationResults().equals(null)
				|| !airTicketRS.getApplicationResults().getStatus().value()
						.equals("Complete")) {
			// Catches every other status that is not "Complete", including "NotProcessed" with an
			// unmatched message; nothing is released here, so the outer handler closes the
			// session.
			throw new Exception(
					"Your fare has been invalidated, kindly contact support for assistance");

		} else if (!airTicketRS.getApplicationResults().equals(null)
				&& airTicketRS.getApplicationResults().getStatus().value()
						.equals("Complete")) {
			return airTicketRS;

		}

		return airTicketRS;
	}

	/**
	 * Runs after ticketing, so every exception thrown from here carries a ticket-issued message,
	 * and a NullPointerException from its status chains is rethrown by call()'s handler as
	 * do-not-retry.
	 */
	private EndTransactionRS createEndTransactionRS_M(SabreProxyImpl sabre,
			EndTransactionRQ endTransactionRQ, String sessionToken)
			throws Exception {

		EndTransactionRS endTransactionRS = new EndTransactionRS();
		endTransactionRS = sabre.paymentEndTransactionRQ(endTransactionRQ,
				sessionToken);

		if (endTransactionRS.getApplicationResults().getStatus().value()
				.equals("NotProcessed")
				&& 
				endTransactionRS.getApplicationResults().getError().get(0)
				.getSystemSpecificResults().get(0).getMessage().get(0).getValue()
				.equals("*PAC TO VERIFY CORRECT NBR OF ACCTG LINES - THEN ET TO CONTINUE")
				&& !endTransactionRS.getApplicationResults().getStatus().value()
				.equals("Complete")) {

			// On the accounting-lines message the "ET" command is sent, and the original
			// "NotProcessed" response is returned at the end.
			SabreCommandLLSRQ sabreCommandLLSRQ1 = SabreCommandRQ_Mapper
					.createSabreCommandLLSRQ("ET");

			SabreCommandLLSRS sabreCommandLLSRS1 = createSabreCommandLLSRS_M(
					sabre, sabreCommandLLSRQ1, sessionToken);

		} else if (endTransactionRS.getApplicationResults().getStatus().value()
				.equals("NotProcessed")
				&& 
				endTransactionRS.getApplicationResults().getError().get(0)
				.getSystemSpecificResults().get(0).getMessage().get(0).getValue()
				.equals("*PAC TO VERIFY CORRECT NBR OF ACCTG LINES - THEN ET TO CONTINUE")
				&& !endTransactionRS.getApplicationResults().getStatus().value()
				.equals("Complete")) {
			throw new Exception(
					"Your ticket has been issued, but an error occured while ending the transaction, please contact our technical support");

		} else if (endTransactionRS.getApplicationResults().getStatus().value()
				.equals("NotProcessed")
				&& 
				endTransactionRS.getApplicationResults().getError().get(0)
				.getSystemSpecificResults().get(0).getMessage().get(0).getValue()
				.equals("PNR HAS BEEN UPDATED - IGN AND RETRY")
				&& !endTransactionRS.getApplicationResults().getStatus().value()
				.equals("Complete")) {

			// On an updated booking the "E" command is sent and the original response is returned
			// at the end without an error.
			SabreCommandLLSRQ sabreCommandLLSRQ2 = SabreCommandRQ_Mapper
					.createSabreCommandLLSRQ("E");

			SabreCommandLLSRS sabreCommandLLSRS2 = createSabreCommandLLSRS_M(
					sabre, sabreCommandLLSRQ2, sessionToken);
		} else if (!endTransactionRS.getApplicationResults().equals(null)
				&& !endTransactionRS.getApplicationResults().getStatus()
						.value().equals("Complete")) {
			// Any other status that is not "Complete" stops the payment with a do-not-retry
			// message; the outer handler then closes the session.
			throw new Exception(
					"PLEASE DO NOT RETRY THIS PAYMENT. Your ticket has been issued, but an error occured while ending the transaction, please contact our technical support.");

		} else if (!endTransactionRS.getApplicationResults().equals(null)
				&& endTransactionRS.getApplicationResults().getStatus().value()
						.equals("Complete")) {
			return endTransactionRS;

		}

		// Reached after the "ET" or "E" branches; call() does not read the response it gets back.
		return endTransactionRS;
	}

}
