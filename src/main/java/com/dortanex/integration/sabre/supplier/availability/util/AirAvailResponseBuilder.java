/*
 * Turns an air availability response into a quote response. Each returned option is priced against
 * every login credential of the requesting company, and the priced results become flight services
 * and quotes. The main method first gathers account codes from private credentials. It then runs
 * one pricing task per credential and option on a thread pool, collecting successful results into
 * a synchronized list. After waiting up to three minutes it splits the results into private and
 * published fares; if any private fare exists only those become quotes, otherwise the published
 * ones do. Each result yields a Flight from createAvailable and a Quote from createQuote, which
 * fills in rate source, expiry, cost and loyalty programs.
 */
package com.dortanex.integration.sabre.supplier.availability.util;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zendanix.api.sacs.contract.bargainfindermax.PriceRequestInformationType;
import com.zendanix.webservices.sabrexml._2003._07.AirPricingNoPNRRQ;
import com.zendanix.webservices.sabrexml._2003._07.AirPricingNoPNRRS;
import com.zendanix.webservices.sabrexml._2011._10.OTAAirAvailRQ;
import com.zendanix.webservices.sabrexml._2011._10.OTAAirAvailRS;
import com.zendanix.webservices.sabrexml._2011._10.OTAAirAvailRS.OriginDestinationOptions.OriginDestinationOption;
import com.zendanix.webservices.sabrexml._2011._10.OTAAirAvailRS.OriginDestinationOptions.OriginDestinationOption.FlightSegment;
import com.zendanix.webservices.sabrexml._2011._10.OTAAirAvailRS.OriginDestinationOptions.OriginDestinationOption.FlightSegment.MarketingAirline;
import com.zendanix.webservices.sabrexml._2011._10.OTAAirAvailRS.OriginDestinationOptions.OriginDestinationOption.FlightSegment.OperatingAirline;
import com.dortanex.integration.sabre.mapping.AirPricingNoPNRRQ_Mapper;
import com.dortanex.integration.sabre.proxy.AirPricingNoPNR;
import com.dortanex.integration.sabre.proxy.OriginDestinationOption_AirPricingNoPNRRS;
import com.dortanex.integration.sabre.proxy.SabreError;
import com.dortanex.integration.sabre.supplier.availability.SabreQuoteRequest;
import com.dortanex.integration.sabre.supplier.credential.CredentialBuilder;
import com.dortanex.integration.sabre.supplier.credential.CredentialResponse;
import com.dortanex.integration.sabre.utilities.CostComponentUtility;
import com.dortanex.integration.supplier.utilities.conceptmapping.SupplierConceptMapper;
import com.dortanex.integration.supplier.utilities.conceptmapping.SupplierConceptMapperFactory;
import com.dortanex.integration.supplier.utilities.map.ObjectMap;
import com.dortanex.transIT.tools.identifiers.industry.IndustryIdentifierUtility;
import com.dortanex.transit._2008a.IndustryIdentifier;
import com.dortanex.transit._2008a.Service;
import com.dortanex.transit._2008a.ServiceProvider;
import com.dortanex.transit._2008a.availability.ObjectFactory;
import com.dortanex.transit._2008a.availability.PaymentIndicator;
import com.dortanex.transit._2008a.availability.Quote;
import com.dortanex.transit._2008a.availability.QuoteResponse;
import com.dortanex.transit._2008a.availability.ServiceAvailabilityGroup;
import com.dortanex.transit._2008a.dining.ServedMeal;
import com.dortanex.transit._2008a.flight.Airport;
import com.dortanex.transit._2008a.flight.Flight;
import com.dortanex.transit._2008a.flight.IndustrySeatClass;
import com.dortanex.transit._2008a.flight.SeatClass;
import com.dortanex.transit._2008a.flight.SeatConfiguration;
import com.dortanex.transit._2008a.payment.RateSource;
import com.dortanex.transit._2008a.suppliers.CredentialInfo;
import com.dortanex.transit._2008a.suppliers.credentials.FindAllLoginCredentialsRequest;
import com.dortanex.transit._2008a.suppliers.credentials.FindAllLoginCredentialsResponse;
import com.dortanex.transit._2008a.time.BoundedTimeFrame;
import com.dortanex.transit._2008a.time.DateTimePoint;
import com.dortanex.transit._2012a.metadata.EmbeddedAtomicStatement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instances hold no fields of their own; the mappers, pattern and datatype factory below are
 * static and shared by every instance and thread.
 */
public class AirAvailResponseBuilder {

	private static final Logger logger = Logger.getLogger(AirAvailResponseBuilder.class.getName());
	/**
	 * Matches only strings made entirely of digits, and group 1 holds them minus leading zeros;
	 * stripLeadingZeros relies on this.
	 */
	private static Pattern flightNumberSelectorPattern = Pattern.compile("0*(\\d+)");

	private static DatatypeFactory datatypeFactory;
	static {
		try {
			// Created once for the class and used by createAvailable to parse departure and
			// arrival times; if creation fails, class initialization fails.
			datatypeFactory = DatatypeFactory.newInstance();
		} catch (Exception e) {
			throw new RuntimeException();
		}
	}

	/**
	 * Turns an airline's IATA code into loyalty program identifiers, loaded from a classpath
	 * mapping file; deriveSupportedLoyaltyPrograms locks on this instance around each lookup.
	 */
	private static SupplierConceptMapper loyaltyProgramMapper = 
			SupplierConceptMapperFactory.getInstance().getSupplierConceptMapper("mappings/loyaltyProgram.xml", AirAvailResponseBuilder.class.getClassLoader());

	private static ObjectMap supportedLoyaltyPrograms = null;

	/**
	 * Turns a marketing airline code into service provider URIs, loaded from a classpath mapping
	 * file; used by createServiceProvider.
	 */
	private static SupplierConceptMapper serviceProviderURIMapper = 
			SupplierConceptMapperFactory.getInstance().getSupplierConceptMapper("mappings/serviceProviderURIs.xml", AirAvailResponseBuilder.class.getClassLoader());

	/**
	 * The caller's serviceAvailabilityGroup is filled in place with one Service per quote and
	 * attached once to the response. Null or out-of-range data in the pricing results is caught,
	 * so the response may come back with fewer quotes than were priced. Other exceptions, such as
	 * a bad date string in createAvailable or a cost failure in createQuote, propagate to the
	 * caller.
	 */
	public QuoteResponse createQuoteResponseFromSabreResponse(SabreQuoteRequest sabreQuoteRequest, String otaAirAvailRQDepartureDateYear,
			OTAAirAvailRQ otaAirAvailRQ, ServiceAvailabilityGroup serviceAvailabilityGroup, OTAAirAvailRS sabreResponse, 
			CredentialInfo credentialInfo, Map<String, String> iataCountryCodes, String sessionToken) throws Exception {

		// Returned even when processing stops early, so callers may receive a response with no
		// quotes or no availability group.
		QuoteResponse quoteResponse = new QuoteResponse();

		FindAllLoginCredentialsResponse findAllLoginCredentialsResponse = null;

		if (findAllLoginCredentialsResponse == null) {
			// Looks up credentials for the request's company; both the account-code loop and the
			// pricing loops below read this one result.
			findAllLoginCredentialsResponse = findAllLoginCredentials(sabreQuoteRequest);
		}

		ObjectMapper objectMapper = new ObjectMapper();
		List<String> accountCodeList = new ArrayList<String>();
		CredentialResponse credentialResponse = new CredentialResponse();

		// collect the account codes of all private credentials
		for (CredentialInfo loginCredential : findAllLoginCredentialsResponse.getLoginCredentials()){
			// Only credentials whose URI contains "private" contribute account codes; every
			// credential, private or not, is still priced below.
			if (loginCredential.getUri().contains("private")){
				// Each private credential's vendor preferences are rebuilt here, and the result is
				// kept only for this iteration.
				credentialResponse = CredentialBuilder.buildVendorPrefs(loginCredential);
				JSONObject jsonObject = null;
				JSONObject accountJsonObject = null;
				PriceRequestInformationType.AccountCode account = new PriceRequestInformationType.AccountCode();

				try {
					// Serializes the price request information with Jackson and reparses it with
					// org.json so the account array can be read by key name.
					accountJsonObject = new JSONObject(objectMapper.writeValueAsString(credentialResponse.getPriceRequestInformationType()));
				} catch (JsonProcessingException e) {
					e.printStackTrace();
				}

				// Each element's "code" is appended in order, so codes from several private
				// credentials are concatenated, and duplicates are kept.
				JSONArray jsonArrayAccount = accountJsonObject.getJSONArray("negotiatedFareCodeOrAccountCode");
				for (int i = 0; i < jsonArrayAccount.length(); i++)
				{
					String code = jsonArrayAccount.getJSONObject(i).getString("code");
					accountCodeList.add(code);
				}

			}
		}

		// filled from several pricing threads at once
		List<OriginDestinationOption_AirPricingNoPNRRS> originDestinationOption_AirPricingNoPNRRSList = Collections.synchronizedList(new ArrayList<OriginDestinationOption_AirPricingNoPNRRS>());
		// Plain lists, because they are filled only on the calling thread after the pool has been
		// waited on.
		List<OriginDestinationOption_AirPricingNoPNRRS> publishedOriginDestinationOption_AirPricingNoPNRRSList = new ArrayList<OriginDestinationOption_AirPricingNoPNRRS>();
		List<OriginDestinationOption_AirPricingNoPNRRS> privateOriginDestinationOption_AirPricingNoPNRRSList = new ArrayList<OriginDestinationOption_AirPricingNoPNRRS>();

		try {
			// price every option for every credential in parallel
			ExecutorService es = Executors.newCachedThreadPool();
			// One task is submitted per credential and option pair; for example, 2 credentials and
			// 3 options submit 6 pricing tasks, and the cached pool can run all of them at once.
			for (final CredentialInfo loginCredential : findAllLoginCredentialsResponse.getLoginCredentials()){
				for (final OTAAirAvailRS.OriginDestinationOptions.OriginDestinationOption originDestinationOption : sabreResponse.getOriginDestinationOptions().getOriginDestinationOption()){

					es.execute(new Runnable(){

						@Override
						public void run()
						{

							// Only options whose first segment has the same origin and destination
							// codes as the request are priced. For example, with a request from
							// JNB to CPT, an option whose first segment runs JNB to DUR is skipped
							// without a pricing call.
							if (otaAirAvailRQ.getOriginDestinationInformation()
									.getFlightSegment().getOriginLocation().getLocationCode()
									.equals(originDestinationOption.getFlightSegment().get(0).getOriginLocation().getLocationCode()) &&

									otaAirAvailRQ.getOriginDestinationInformation()
									.getFlightSegment().getDestinationLocation().getLocationCode()
									.equals(originDestinationOption.getFlightSegment().get(0).getDestinationLocation().getLocationCode()))
							{
								AirPricingNoPNRRS airPricingNoPNRRS;
								try {
									// accountCodeList is complete before any task starts and is
									// only read here, so tasks can share it.
									airPricingNoPNRRS = getFlightPricing(accountCodeList, originDestinationOption, loginCredential, sessionToken, otaAirAvailRQDepartureDateYear);
								} catch (SabreError e) {
									logger.log(Level.SEVERE, "Pricing failed", e);
									// A failed pricing call ends only this task; the other pairs
									// are still priced and processed.
									return;
								}
								// Pricing responses that carry errors, like failed pricing calls,
								// are dropped and never reach the list.
								if (airPricingNoPNRRS.getErrors() == null)
								{
									// Keeps the priced response together with the option and
									// credential it came from, because createQuote needs the
									// credential to build the rate source.
									OriginDestinationOption_AirPricingNoPNRRS originDestinationOption_AirPricingNoPNRRS = new OriginDestinationOption_AirPricingNoPNRRS();
									originDestinationOption_AirPricingNoPNRRS.setAirPricingNoPNRRS(airPricingNoPNRRS);
									originDestinationOption_AirPricingNoPNRRS.setOriginDestinationOption(originDestinationOption);
									originDestinationOption_AirPricingNoPNRRS.setCredentialInfo(loginCredential);
									originDestinationOption_AirPricingNoPNRRSList.add(originDestinationOption_AirPricingNoPNRRS);

								}
							}

						}

					});
				}
			}

			// Stops new submissions so that awaitTermination can return once the submitted tasks
			// finish.
			es.shutdown();
			try {
				// Waits at most three minutes. Filtering then proceeds, on the results in so far,
				// whether or not every task has finished.
				es.awaitTermination(3,TimeUnit.MINUTES);
			} catch (InterruptedException e) {
				// An interrupt while waiting is printed and filtering carries on with whatever
				// results have arrived.
				e.printStackTrace();
			} 

			//filter out the published and private prices
			for (OriginDestinationOption_AirPricingNoPNRRS originDestinationOption_AirPricingNoPNRRS : new ArrayList<OriginDestinationOption_AirPricingNoPNRRS>(originDestinationOption_AirPricingNoPNRRSList)){

				// The synchronized list is first copied into a snapshot, so tasks still adding
				// after the timeout cannot disturb the iteration. A result counts as private when
				// its first fare component is marked "N" or a private fare indicator was returned.
				// It counts as published when marked "P" or no private indicator was returned. A
				// result fitting neither test is dropped. A missing element anywhere in these
				// chains throws NullPointerException, caught at the end.
				if (originDestinationOption_AirPricingNoPNRRS.getAirPricingNoPNRRS().getPricedItinerary().getFareOptions().getFareOption().get(0).getAirItineraryPricingInfo().getPTCFareBreakdown()
						.getPassengerFare().getFareCalculation().getFareComponents().getFareComponent().get(0).getFare().getFareDetails().getPublicOrNeg().equals("N") ||
						originDestinationOption_AirPricingNoPNRRS.getAirPricingNoPNRRS().getPricedItinerary().getFareOptions().getFareOption().get(0).getAirItineraryPricingInfo().
						getPTCFareBreakdown().getPrivateFare().isReturnedInd())
				{
					privateOriginDestinationOption_AirPricingNoPNRRSList.add(originDestinationOption_AirPricingNoPNRRS);
				}

				else if (originDestinationOption_AirPricingNoPNRRS.getAirPricingNoPNRRS().getPricedItinerary().getFareOptions().getFareOption().get(0).getAirItineraryPricingInfo().getPTCFareBreakdown()
						.getPassengerFare().getFareCalculation().getFareComponents().getFareComponent().get(0).getFare().getFareDetails().getPublicOrNeg().equals("P") ||
						!originDestinationOption_AirPricingNoPNRRS.getAirPricingNoPNRRS().getPricedItinerary().getFareOptions().getFareOption().get(0).getAirItineraryPricingInfo().
						getPTCFareBreakdown().getPrivateFare().isReturnedInd())
				{
					publishedOriginDestinationOption_AirPricingNoPNRRSList.add(originDestinationOption_AirPricingNoPNRRS);
				}

			}

			//process private fares
			if (!privateOriginDestinationOption_AirPricingNoPNRRSList.isEmpty())
			{
				// Private fares take priority: if even one private result exists, published
				// results are not returned. For example, 3 published results plus 1 private result
				// give a response with one quote.
				for (OriginDestinationOption_AirPricingNoPNRRS originDestinationOption_AirPricingNoPNRRS : privateOriginDestinationOption_AirPricingNoPNRRSList)
				{

					//set up the itinerary item
					Service available = createAvailable(originDestinationOption_AirPricingNoPNRRS.getAirPricingNoPNRRS(), otaAirAvailRQDepartureDateYear,
							originDestinationOption_AirPricingNoPNRRS.getOriginDestinationOption());

					// The same group receives every available service and is added to the response once.
					serviceAvailabilityGroup.getAvailable().add(available);

					//returns a quote that must be added to the quote response object
					Quote quote = createQuote(originDestinationOption_AirPricingNoPNRRS.getAirPricingNoPNRRS(), originDestinationOption_AirPricingNoPNRRS.getCredentialInfo(),
							available, iataCountryCodes, sessionToken);

					//add the quote to the quote response
					quoteResponse.getQuote().add(quote);
					//add the service availability group
					if (quoteResponse.getAvailability().isEmpty())
						quoteResponse.getAvailability().add(serviceAvailabilityGroup);
				}
			} 
			//process published fares
			else if (privateOriginDestinationOption_AirPricingNoPNRRSList.isEmpty() && !publishedOriginDestinationOption_AirPricingNoPNRRSList.isEmpty()){

				// Reached only when no private result exists; it builds services and quotes
				// exactly as the private branch does.
				for (OriginDestinationOption_AirPricingNoPNRRS originDestinationOption_AirPricingNoPNRRS : publishedOriginDestinationOption_AirPricingNoPNRRSList)
				{

					//set up the itinerary item
					Service available = createAvailable(originDestinationOption_AirPricingNoPNRRS.getAirPricingNoPNRRS(), otaAirAvailRQDepartureDateYear,
							originDestinationOption_AirPricingNoPNRRS.getOriginDestinationOption());

					// Services from this branch go into the same caller-supplied group, which is
					// attached to the response only on the first quote.
					serviceAvailabilityGroup.getAvailable().add(available);

					//returns a quote that must be added to the quote response object
					Quote quote = createQuote(originDestinationOption_AirPricingNoPNRRS.getAirPricingNoPNRRS(), originDestinationOption_AirPricingNoPNRRS.getCredentialInfo(),
							available, iataCountryCodes, sessionToken);

					//add the quote to the quote response
					quoteResponse.getQuote().add(quote);
					//add the service availability group
					if (quoteResponse.getAvailability().isEmpty())
						quoteResponse.getAvailability().add(serviceAvailabilityGroup);
				}
			}

		}
		catch (NullPointerException e) {
			// Both catches print the stack trace and fall through, so the partial response built
			// so far is returned.
			e.printStackTrace();
		} 
		catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}

		return quoteResponse;
	}

	/**
	 * Builds a Flight from the first segment of the option only; the pricing response passed in is
	 * not read here.
	 */
	private Service createAvailable(AirPricingNoPNRRS airPricingNoPNRRS, String otaAirAvailRQDepartureDateYear,
			OriginDestinationOption originDestinationOption) {


		//create the connection aka flight
		Flight flight = new Flight();
		try {
			// The URI combines the utility's flight URI with ":00@Y" appended.
			flight.setUri(FlightURIUtility.generateFlightUri(originDestinationOption.getFlightSegment().get(0).getFlightNumber(),originDestinationOption.getFlightSegment().get(0).getDepartureDateTime()) + ":00@Y");
			// Ids are "a" followed by a random UUID, which keeps them from starting with a digit.
			flight.setId("a" + UUID.randomUUID().toString());
			// The flight number is the marketing airline code, a space, and the marketing flight
			// number without leading zeros; for example, code "SA" with flight "0312" gives "SA
			// 312".
			flight.setNumber(originDestinationOption.getFlightSegment().get(0).getMarketingAirline().getCode() + " " 
					+ stripLeadingZeros(originDestinationOption.getFlightSegment().get(0).getMarketingAirline().getFlightNumber()));

			Airport from = new Airport();
			from.setIataCode(originDestinationOption.getFlightSegment().get(0).getOriginLocation().getLocationCode());
			flight.setFrom(from);            

			Airport to = new Airport();
			to.setIataCode(originDestinationOption.getFlightSegment().get(0).getDestinationLocation().getLocationCode());
			flight.setTo(to);

			BoundedTimeFrame timeFrame = new BoundedTimeFrame();
			DateTimePoint commence = new DateTimePoint();
			// The year prefix is joined directly to the segment's departure value and ":00" is
			// appended for seconds. The combined string must therefore be a lexical xsd dateTime;
			// otherwise newXMLGregorianCalendar throws IllegalArgumentException, which escapes to
			// the caller.
			commence.setDateTime(datatypeFactory.newXMLGregorianCalendar(otaAirAvailRQDepartureDateYear + 
					originDestinationOption.getFlightSegment().get(0).getDepartureDateTime() + ":00"));
			timeFrame.setCommence(commence);

			DateTimePoint complete = new DateTimePoint();
			// The arrival time uses the same year prefix as departure.
			complete.setDateTime(datatypeFactory.newXMLGregorianCalendar(otaAirAvailRQDepartureDateYear + 
					originDestinationOption.getFlightSegment().get(0).getArrivalDateTime() + ":00"));
			timeFrame.setComplete(complete);
			flight.setTimeFrame(timeFrame);

			ServiceProvider serviceProvider = createServiceProvider(originDestinationOption.getFlightSegment().get(0).getMarketingAirline(), 
					originDestinationOption.getFlightSegment().get(0).getOperatingAirline());
			flight.setServiceProvider(serviceProvider);

			SeatConfiguration seatConfig = new SeatConfiguration();

			SeatClass seatClass = new SeatClass();
			//add booking class
			String cabin = originDestinationOption.getFlightSegment().get(0).getBookingClassAvail().get(0).getResBookDesigCode();
			// Only booking codes Y, C and F set an industry class, case-insensitively; any other
			// code leaves it unset, while the raw code is still stored as the provider-specific
			// class.
			if (cabin.equalsIgnoreCase("Y")){
				seatClass.setIndustryClass(IndustrySeatClass.ECONOMY);
			}
			else if (cabin.equalsIgnoreCase("C")){
				seatClass.setIndustryClass(IndustrySeatClass.BUSINESS);
			}
			else if (cabin.equalsIgnoreCase("F")){
				seatClass.setIndustryClass(IndustrySeatClass.FIRST);
			}
			seatClass.setProviderSpecificClass(originDestinationOption.getFlightSegment().get(0).getBookingClassAvail().get(0).getResBookDesigCode());
			seatConfig.setClazz(seatClass);
			flight.getSeat().add(seatConfig);

			// An empty meal entry is added to every flight.
			ServedMeal servedMeal = new ServedMeal();
			flight.getServiceArrangement().add(servedMeal);

			// Adds one placeholder airport per stop reported on the first segment.
			flight.getVia().addAll(createStopOvers(originDestinationOption.getFlightSegment().get(0)));

		} catch (IndexOutOfBoundsException e) {
		}

		ObjectMapper objectMapper = new ObjectMapper();

		// Runs even if the try block above stopped early, so a flight missing later fields can
		// still carry the validating airline code taken from the marketing airline.
		if (originDestinationOption.getFlightSegment().get(0).getMarketingAirline().getCode() != null){
			EmbeddedAtomicStatement meta = new EmbeddedAtomicStatement();
			meta.setPredicate("validatingAirlineCode");
			meta.setValue(originDestinationOption.getFlightSegment().get(0).getMarketingAirline().getCode());
			flight.getMeta().add(meta);
		}

		return flight;
	}

	/**
	 * Produces one empty Airport per stop, with no codes set; for example, a stop quantity of 2
	 * gives two entries, and a null quantity gives an empty collection.
	 */
	private Collection<Airport> createStopOvers(FlightSegment flightSegment) {
		Collection<Airport> stops = new ArrayList<Airport>();
		if (flightSegment.getStopQuantity() != null){
			for (long i = 0; i < new Long(flightSegment.getStopQuantity()); i++)
			{
				Airport stop = new Airport();
				stops.add(stop);
			}
		}
		return stops;
	}

	/**
	 * Every exception in the body, including the datatype and cost failures, is printed and
	 * rethrown to the caller.
	 */
	private Quote createQuote(AirPricingNoPNRRS airPricingNoPNRRS, CredentialInfo credentialInfo, 
			Service flight, Map<String, String> iataCountryCodes, String sessionToken) throws DatatypeConfigurationException {

		// The quote wraps the flight from createAvailable, and the same flight is read again below
		// for its provider name.
		Quote quote = new Quote();
		ObjectMapper objectMapper = new ObjectMapper();

		try {
			ObjectFactory availObjectFactory = new ObjectFactory();
			//add the itinerary component to the quote object
			quote.getService().add(availObjectFactory.createQuoteService(flight));

			// The quote URI reuses the generated id, so both stay in step.
			String quoteId = "a" + UUID.randomUUID().toString();
			quote.setId(quoteId);
			quote.setUri("quote:" + quoteId);

			// The supplier identifier is the required booking code of the first flight segment of
			// the first fare component of the first fare option.
			quote.setSupplierIdentifier(airPricingNoPNRRS.getPricedItinerary().getFareOptions().getFareOption().get(0).getAirItineraryPricingInfo().getPTCFareBreakdown().
					getPassengerFare().getFareCalculation().getFareComponents().getFareComponent().get(0).getFlightSegments().getFlightSegment().get(0).getRequiredBookingCode());

			quote.setSource("https://www.zendanix.com");
			RateSource rateSource = new RateSource();
			// Rate owner, credential URI and rate type come straight from the credential that
			// priced this result.
			rateSource.setRateOwner(credentialInfo.getCorporateInfo());
			rateSource.setCredential(credentialInfo.getUri());
			rateSource.setRateType(credentialInfo.getRateType());
			// For private credentials, the rate code becomes the account code whose vendor
			// preference matches the flight's airline.
			if (credentialInfo.getUri().contains("private")){
				CredentialResponse credentialResponse = CredentialBuilder.buildVendorPrefs(credentialInfo);

				JSONObject vendorJsonObject = null;
				JSONObject accountJsonObject = null;
				PriceRequestInformationType.AccountCode account = new PriceRequestInformationType.AccountCode();

				try {
					accountJsonObject = new JSONObject(objectMapper.writeValueAsString(credentialResponse.getPriceRequestInformationType()));
					vendorJsonObject = new JSONObject(objectMapper.writeValueAsString(credentialResponse.getTravelPreferences()));

				} catch (JsonProcessingException e) {
					e.printStackTrace();
				}

				// Turns the provider name back into an airline code. The two fixed names that
				// createServiceProvider assigns for XZ and 4Z are reversed here, and any other
				// name is used as is, since createServiceProvider usually sets the name to the
				// airline code itself.
				String airlineCode = "";
				if (flight.getServiceProvider().getName().equals("SA Express")){
					airlineCode = "XZ";
				}
				else if (flight.getServiceProvider().getName().equals("SA Airlink")){
					airlineCode = "4Z";
				}
				else{
					airlineCode = flight.getServiceProvider().getName();
				}

				// pick the account code whose vendor preference matches the airline
				List<SegmentRateSourceAccountType> segmentRateSourceAccountTypeList = new ArrayList<SegmentRateSourceAccountType>();
				// This one instance is overwritten and added again on each pass, so every list
				// entry holds the current pair and the inner loop effectively tests only pair i.
				SegmentRateSourceAccountType segmentRateSourceAccountType = new SegmentRateSourceAccountType();
				String vendorCode = "";
				String accountCode = "";
				JSONArray jsonArrayVendorPref = vendorJsonObject.getJSONArray("vendorPref");
				JSONArray jsonArrayAccount = accountJsonObject.getJSONArray("negotiatedFareCodeOrAccountCode");
				// Vendor preference i is paired with account code i, so both arrays must be
				// aligned and the account array must have at least as many entries as the vendor
				// array; otherwise getJSONObject throws. When several preferences match the
				// airline, the last match wins.
				for (int i = 0; i < jsonArrayVendorPref.length(); i++)
				{
					vendorCode = jsonArrayVendorPref.getJSONObject(i).getString("code");
					segmentRateSourceAccountType.setVendorPrefCode(vendorCode);
					accountCode = jsonArrayAccount.getJSONObject(i).getString("code");
					segmentRateSourceAccountType.setAccountCode(accountCode);
					segmentRateSourceAccountTypeList.add(segmentRateSourceAccountType);
					for (SegmentRateSourceAccountType segmentRateSource : segmentRateSourceAccountTypeList){
						String vendorPref = segmentRateSource.getVendorPrefCode();
						String accCode = segmentRateSource.getAccountCode();
						if (airlineCode.equals(vendorPref)){
							account.setCode(accCode);
						}
					}

				}

				// If no vendor preference matches, setCode never runs, so the rate code is
				// whatever a fresh AccountCode holds.
				rateSource.setRateCode(account.getCode());

			}
			quote.getBookVia().add("https://www.zendanix.com");
			quote.setRateSource(rateSource);
			// Set the expiry time for the quote to 14 minutes from now
			try {
				DatatypeFactory datatypeFactory = DatatypeFactory.newInstance();
				GregorianCalendar gcal = new GregorianCalendar();
				gcal.setTimeInMillis(System.currentTimeMillis());
				// The expiry carries the default time zone offset of the new GregorianCalendar.
				XMLGregorianCalendar expiry = datatypeFactory.newXMLGregorianCalendar(gcal);
				expiry.add(datatypeFactory.newDuration(true, 0, 0, 0, 0, 14, 0));
				quote.setExpiry(expiry);
			} catch (DatatypeConfigurationException e) {
				throw e;
			}

			// add the cost component
			try {
				// A cost failure is rethrown, through the outer catch, to the caller.
				quote.getCostComponent().add(CostComponentUtility.createCostComponentForAirPricingNoPNR(airPricingNoPNRRS, iataCountryCodes));

			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e.getMessage());
			}

			PaymentIndicator paymentIndicator = new PaymentIndicator();
			// Credit card is the only settlement option offered on any quote.
			paymentIndicator.setMechanism("http://en.wikipedia.org/wiki/Credit_card");
			quote.getSettlementOption().add(paymentIndicator);

			//adding all the loyalty programs of the service provider
			quote.getSupportedLoyaltyPrograms().addAll(deriveSupportedLoyaltyPrograms(flight));
		}
		catch (Exception e){
			// Rethrowing the caught exception is allowed under the method's throws clause because
			// the only checked exception the try block can throw is
			// DatatypeConfigurationException.
			e.printStackTrace();
			throw e;
		}
		objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		objectMapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);

		return quote;
	}

	/**
	 * Looks up programs by the provider's IATA identifier, which createServiceProvider sets to the
	 * marketing airline code. It returns an empty set for a null service or provider, or when the
	 * mapper finds nothing.
	 */
	public Set<String> deriveSupportedLoyaltyPrograms(Service service) {
		Set<String> results = new HashSet<String>();
		try {
			if (service != null && service.getServiceProvider() != null) {
				String iataCode = IndustryIdentifierUtility.getIndustryIdentifier("http://en.wikipedia.org/wiki/IATA_code", service.getServiceProvider().getIndustryIdentifier());
				// Locking on the shared static mapper makes concurrent callers, across all
				// instances, use it one at a time.
				synchronized (loyaltyProgramMapper) {
					Collection<String> programs = loyaltyProgramMapper.mapToDortanexDomain(new String[]{iataCode});
					if (programs != null)
						results.addAll(programs);
				}
			}
		} catch (NullPointerException e) {
			// A null along the way is printed, and the programs collected so far, usually none,
			// are returned.
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * Picks the operating airline's code for the name and the marketing airline's code for the URI
	 * lookup and the identifier.
	 */
	private ServiceProvider createServiceProvider(MarketingAirline marketingAirline, OperatingAirline operatingAirline) {
		ServiceProvider serviceProvider = new ServiceProvider();
		String spURI = null;
		String airlineCode = "";
		String marketingAirlineCode = marketingAirline.getCode();
		try {
			try {
				// A null operating airline throws here, and the marketing code is used instead.
				airlineCode = operatingAirline.getCode();
			}
			catch (NullPointerException e)
			{
				airlineCode = marketingAirlineCode;
			}
			// A "**" operating code also falls back to the marketing code. A null operating code
			// throws at this comparison, and the outer catch then returns the provider with no
			// URI, name or identifier.
			if (airlineCode.equals("**"))
			{
				airlineCode = marketingAirlineCode;
			}
			// For marketing code EY the URI lookup is skipped and the URI stays null.
			if (!marketingAirlineCode.equalsIgnoreCase("EY")){
				
				Collection<String> serviceProviderURIs = serviceProviderURIMapper.mapToDortanexDomain(new String[]{marketingAirlineCode});
				if (serviceProviderURIs != null && !serviceProviderURIs.isEmpty())
				{
					// When the mapping yields several URIs, the first one in the collection's
					// iteration order is used.
					spURI = serviceProviderURIs.iterator().next();
				}
				else {
					logger.warning("Unable to determine service provider URI for: " + marketingAirlineCode);
				}
				
			}
			serviceProvider.setUri(spURI);

			IndustryIdentifier identifier = new IndustryIdentifier();
			identifier.setIdentificationScheme("http://en.wikipedia.org/wiki/IATA_code");
			identifier.setIdentifier(marketingAirline.getCode());

			//some further carrier mapping is required for some
			if (airlineCode.equalsIgnoreCase("JE") && marketingAirlineCode.equalsIgnoreCase("SA")){
				serviceProvider.setName(marketingAirlineCode + "(Mango Codeshare)");
			}
			else if (airlineCode.equalsIgnoreCase("MN") && marketingAirlineCode.equalsIgnoreCase("BA")){
				serviceProvider.setName(marketingAirlineCode);
			}
			else if (airlineCode.equalsIgnoreCase("SA") && marketingAirlineCode.equalsIgnoreCase("SA")){
				serviceProvider.setName(marketingAirlineCode);
			}
			else if(airlineCode.equals("4Z")){
				serviceProvider.setName("SA Airlink");
			}
			else if(airlineCode.equals("XZ")){
				serviceProvider.setName("SA Express");
			}
			else{
				serviceProvider.setName(airlineCode);
			}
			// The identifier is added last, so a null hit earlier in the try block leaves the
			// provider without it.
			serviceProvider.getIndustryIdentifier().add(identifier);
		} catch (NullPointerException e) {
		}

		return serviceProvider;
	}

	/**
	 * Removes leading zeros from an all-digit flight number; other values are returned unchanged.
	 * @param flightNumber the flight number from which leading zeros should be removed.
	 * @return the flight number without leading zeros, or null if the input is null.
	 */
	private String stripLeadingZeros(String flightNumber) {
		if (flightNumber != null) {
			Matcher m = flightNumberSelectorPattern.matcher(flightNumber);
			// For example, "0312" gives "312" and "0000" gives "0", because the greedy zeros give
			// one digit back to the group; "12A" does not match and is returned as it is.
			return m.matches() ? m.group(1) : flightNumber;
		}
		return null;
	}

	/**
	 * Builds a pricing request from all private account codes, the option, the credential and the
	 * year prefix, then sends it with the shared session token. It runs on pool threads, so
	 * several calls can use the same token at once.
	 */
	private AirPricingNoPNRRS getFlightPricing(List<String> accountCodeList, OriginDestinationOption originDestinationOption, CredentialInfo credentialInfo,
			String sessionToken, String departureDateYear) throws SabreError {
		AirPricingNoPNRRQ airPricingNoPNRRQ = AirPricingNoPNRRQ_Mapper.createAirPricingNoPNRRQ(accountCodeList, originDestinationOption, credentialInfo, departureDateYear);
		return AirPricingNoPNR.airPricingNoPNRRQ(airPricingNoPNRRQ, sessionToken);
	}

	/**
	 * The request names the supplier with a fixed URI and the company from the incoming quote
	 * request, and the request's credentials manager answers it.
	 */
	private FindAllLoginCredentialsResponse findAllLoginCredentials(SabreQuoteRequest sabreQuoteRequest) {
		FindAllLoginCredentialsRequest findAllLoginCredentialsRequest = new FindAllLoginCredentialsRequest();
		findAllLoginCredentialsRequest.setSupplierInfo("http://www.zendanix.com");
		findAllLoginCredentialsRequest.setCorporateInfo(sabreQuoteRequest.getSupplierQuoteRequest().getQuoteRequest().getCompany());
		return sabreQuoteRequest.getCredentialsManager().findAllLoginCredentials(findAllLoginCredentialsRequest);
	}

}
