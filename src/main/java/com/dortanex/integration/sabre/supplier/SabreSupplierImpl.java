/*
 * Exposes the Supplier SOAP operations and hands each call to a controller after wrapping the
 * incoming request, together with the injected credentials manager, executor, persistence and
 * IATA-to-country map, in a Sabre-specific request object. Quote, booking and payment let the
 * controllers' exceptions propagate, while cancellation turns any failure into one
 * CancellationException per instruction. The IATA map is loaded from the airport directory when
 * that directory is injected and the map is still empty. As a result, a non-empty map passed to
 * setIataCountryCodes wins whichever of the two setters runs first. The controllers and the
 * default thread pool are created once and shared by every call on an instance.
 */
package com.dortanex.integration.sabre.supplier;

import com.dortanex.integration.sabre.proxy.SabreProxy;
import com.dortanex.integration.sabre.supplier.availability.AvailabilityController;
import com.dortanex.integration.sabre.supplier.availability.SabreQuoteRequest;
import com.dortanex.integration.sabre.supplier.booking.BookingController1;
import com.dortanex.integration.sabre.supplier.booking.SabreBookingRequest;
import com.dortanex.integration.sabre.supplier.cancellation.CancellationController;
import com.dortanex.integration.sabre.supplier.cancellation.SabreCancellationRequest;
import com.dortanex.integration.sabre.supplier.payment.PaymentController1;
import com.dortanex.integration.sabre.supplier.payment.SabrePaymentRequest;
import com.dortanex.location.airport.directory.GetAllAirportsRequest;
import com.dortanex.location.airport.directory.GetAllAirportsResponse;
import com.dortanex.location.airport.directory.service.soap.AirportDirectory;
import com.dortanex.transit._2008a.cancellation.CancellationException;
import com.dortanex.transit._2008a.cancellation.CancellationInstruction;
import com.dortanex.transit._2008a.flight.Airport;
import com.dortanex.transit._2008a.location.NamedAddress;
import com.dortanex.transit._2008a.persistencesoap.Persistence;
import com.dortanex.transit._2008a.suppliers.SupplierBookingRequest;
import com.dortanex.transit._2008a.suppliers.SupplierBookingResponse;
import com.dortanex.transit._2008a.suppliers.SupplierCancellationRequest;
import com.dortanex.transit._2008a.suppliers.SupplierCancellationResponse;
import com.dortanex.transit._2008a.suppliers.SupplierModifyBookingRequest;
import com.dortanex.transit._2008a.suppliers.SupplierPaymentRequest;
import com.dortanex.transit._2008a.suppliers.SupplierPaymentResponse;
import com.dortanex.transit._2008a.suppliers.SupplierQuoteRequest;
import com.dortanex.transit._2008a.suppliers.SupplierQuoteResponse;
import com.dortanex.transit._2008a.suppliers.credentialssoap.CredentialsManager;
import com.dortanex.transit._2008a.supplierssoap.BookingExpired;
import com.dortanex.transit._2008a.supplierssoap.BookingNotFound;
import com.dortanex.transit._2008a.supplierssoap.ConflictingInformation;
import com.dortanex.transit._2008a.supplierssoap.InsufficientInformation;
import com.dortanex.transit._2008a.supplierssoap.MalformedAvailabilityRequest;
import com.dortanex.transit._2008a.supplierssoap.NotAuthorised;
import com.dortanex.transit._2008a.supplierssoap.QuoteExpired;
import com.dortanex.transit._2008a.supplierssoap.Supplier;
import com.dortanex.transit._2008a.supplierssoap.SupplierPolicyViolated;
import com.dortanex.transit._2008a.supplierssoap.TermsAndConditionsNotAccepted;
import com.dortanex.transit._2015a.object.identification.service.soap.IdentifierMapping;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jws.WebService;
import javax.xml.parsers.ParserConfigurationException;

/**
 * With endpointInterface set, the SOAP contract (operations and faults) comes from the Supplier
 * interface, not from this class's extra public methods.
 */
@WebService(endpointInterface = "com.dortanex.transit._2008a.supplierssoap.Supplier")
public class SabreSupplierImpl implements Supplier {

	private static final Logger logger = Logger.getLogger(SabreSupplierImpl.class.getName());

	private AirportDirectory airportDirectory;
	private CredentialsManager credentialsManager;
	private Persistence persistence;
	private IdentifierMapping identifierMapping;
	/**
	 * Each request object receives this reference when it is built, so a pool set later through
	 * setExecutorService reaches only requests built afterwards.
	 */
	private ExecutorService executorService = Executors.newCachedThreadPool();
	/**
	 * Keyed by an airport's IATA code, valued with the country of its first NamedAddress locator;
	 * quote, booking and payment requests receive this same map object, cancellation requests do
	 * not.
	 */
	private Map<String, String> iataCountryCodes = new HashMap<String, String>(); // iata:country
	private SabreProxy sabre;
	/**
	 * One controller per operation, created with the endpoint and shared by concurrent calls on
	 * it.
	 */
	private AvailabilityController availabilityController = new AvailabilityController();
	private BookingController1 bookingController = new BookingController1();
	private CancellationController cancellationController = new CancellationController();
	private PaymentController1	paymentController = new PaymentController1();

	@Override
	public SupplierQuoteResponse provideQuote(SupplierQuoteRequest supplierQuoteRequest)
			throws ConflictingInformation, InsufficientInformation, MalformedAvailabilityRequest,
			SupplierPolicyViolated {
		// The controller's checked faults reach the SOAP caller unchanged.
		return availabilityController.provideQuote(new SabreQuoteRequest(supplierQuoteRequest, credentialsManager,
				executorService, iataCountryCodes));
	}

	@Override
	public SupplierBookingResponse book(SupplierBookingRequest supplierBookingRequest)
			throws InsufficientInformation, QuoteExpired, TermsAndConditionsNotAccepted {
		// Unlike quoting, booking also receives persistence; controller faults propagate
		// unchanged.
		return bookingController.book(new SabreBookingRequest(supplierBookingRequest, credentialsManager,
				executorService, persistence, iataCountryCodes));
	}

	@Override
	public SupplierCancellationResponse cancel(SupplierCancellationRequest supplierCancellationRequest) {
		// A controller failure is logged and reported as a CancellationException for each
		// instruction.
		SupplierCancellationResponse finalResp = new SupplierCancellationResponse();
		try {
			// On success the controller's response replaces the empty one; on failure
			// cancellationFailed fills that empty response, so controller exceptions never reach
			// the caller.
			finalResp = cancellationController.cancel(new SabreCancellationRequest(supplierCancellationRequest,
					credentialsManager, executorService, persistence));
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			// This branch prints the stack trace instead of logging it, but reports the failure
			// exactly as the general branch does.
			cancellationFailed(supplierCancellationRequest, finalResp, e);
		} catch (Exception ex) {
			Logger.getLogger(SabreSupplierImpl.class.getName()).log(Level.SEVERE, null, ex);
			cancellationFailed(supplierCancellationRequest, finalResp, ex);
		}
		return finalResp;
	}

	/**
	 * Adds one CancellationException per instruction, carrying its booking and the text
	 * "SimpleName: message". For example, an IllegalStateException with message "timeout" gives
	 * "IllegalStateException: timeout", and a null message is rendered as "null". With no
	 * instructions the result stays empty.
	 */
	private void cancellationFailed(SupplierCancellationRequest request, SupplierCancellationResponse response,
			Exception e) {
		for (CancellationInstruction cancellationInstruction : request.getCancellationInstruction()) {
			CancellationException cancellationException = new CancellationException();
			cancellationException.setBooking(cancellationInstruction.getBooking());
			cancellationException.setDescription(e.getClass().getSimpleName() + ": " + e.getMessage());
			response.getResult().add(cancellationException);
		}
	}

	@Override
	public SupplierPaymentResponse pay(SupplierPaymentRequest supplierPaymentRequest) {
		return paymentController.pay(new SabrePaymentRequest(supplierPaymentRequest, credentialsManager, executorService,
				persistence, iataCountryCodes));
	}

	@Override
	public SupplierBookingResponse modify(SupplierModifyBookingRequest supplierModifyBookingRequest)
			throws BookingExpired, BookingNotFound, InsufficientInformation, NotAuthorised, SupplierPolicyViolated,
			TermsAndConditionsNotAccepted {
		return null;
	}

	public void setCredentialsManager(CredentialsManager credentialsManager) {
		this.credentialsManager = credentialsManager;
	}

	public void setPersistence(Persistence persistence) {
		this.persistence = persistence;
	}

	public void setSabre(SabreProxy sabre) {
		this.sabre = sabre;
	}

	public void setIdentifierMapping(IdentifierMapping identifierMapping) {
		this.identifierMapping = identifierMapping;
	}

	public ExecutorService getExecutorService() {
		return executorService;
	}

	public void setExecutorService(ExecutorService executorService) {
		this.executorService = executorService;
	}

	public void setAirportDirectory(AirportDirectory airportDirectory) {
		logger.log(Level.SEVERE, "setAirportDirectory available: " + airportDirectory);
		this.airportDirectory = airportDirectory;
		// The directory is queried during injection itself.
		setupIATACountryCodes();
	}

	private void setupIATACountryCodes() {
		// Skips the lookup when no directory is set or the map already holds entries, so repeated
		// injection does not re-fetch and a non-empty map set earlier is kept.
		if (airportDirectory != null && iataCountryCodes.isEmpty()) {
			GetAllAirportsResponse getAllAirportsResponse = airportDirectory
					.getAllAirports(new GetAllAirportsRequest());
			logger.log(Level.SEVERE, "received airports count: " + getAllAirportsResponse.getAirports().size());
			for (Airport airport : getAllAirportsResponse.getAirports()) {
				String countryCode = findAirportCountryCode(airport);
				// Airports without a country are left out; for a repeated IATA code the later
				// airport's country overwrites the earlier one.
				if (countryCode != null)
					iataCountryCodes.put(airport.getIataCode(), countryCode);
			}
		}
	}

	/**
	 * helper method to retrieve the country code for an airport
	 */
	private String findAirportCountryCode(Airport airport) {
		// Only the first NamedAddress locator counts; if its country is null, null is returned
		// without checking later locators.
		for (Object locator : airport.getLocator()) {
			if (locator instanceof NamedAddress) {
				NamedAddress namedAddress = (NamedAddress) locator;
				return namedAddress.getCountry();
			}
		}
		return null;
	}

	// accept a static list of country codes
	public void setIataCountryCodes(Map<String, String> iataCountryCodes) {
		// Replaces the map object, so only requests built afterwards use it; entries the directory
		// loaded into the old map are dropped.
		this.iataCountryCodes = iataCountryCodes;
	}
}
