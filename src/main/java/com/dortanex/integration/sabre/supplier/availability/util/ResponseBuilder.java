/*
 * Converts a low-fare search response into a QuoteResponse. For each priced itinerary it builds a
 * Flight from the segments of the first origin-destination option, appends it to the caller's
 * availability group, and wraps it in a Quote with a fare-reference URI, rate source, 14-minute
 * expiry, cost component and loyalty programs. createQuoteResponseFromSabreResponse drives the
 * loop. createAvailable must run before createQuote because the quote reads the flight's service
 * provider name and industry identifier. State shared across calls is a DatatypeFactory built at
 * class load and two concept mappers loaded from XML mapping resources; only the loyalty mapper is
 * used under a lock.
 */
package com.dortanex.integration.sabre.supplier.availability.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.zendanix.api.sacs.contract.bargainfindermax.BookFlightSegmentType;
import com.zendanix.api.sacs.contract.bargainfindermax.OTAAirLowFareSearchRS;
import com.zendanix.api.sacs.contract.bargainfindermax.OriginDestinationOptionType;
import com.zendanix.api.sacs.contract.bargainfindermax.PriceRequestInformationType;
import com.zendanix.api.sacs.contract.bargainfindermax.PricedItineraryType;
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
import com.dortanex.transit._2008a.time.BoundedTimeFrame;
import com.dortanex.transit._2008a.time.DateTimePoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class constructs supplier airline responses and creates the response
 * as an XML structure.
 * 
 *
 */
public class ResponseBuilder{

	
	/**
	 * Used only when no service provider URI can be mapped for a segment.
	 */
	private static final Logger logger = 
		Logger.getLogger(ResponseBuilder.class.getName());
	
	// pattern for stripping leading zeros from flight numbers.
	private static Pattern flightNumberSelectorPattern = Pattern.compile("0*(\\d+)");
	/**
	 * Built once in the static block. If construction fails, class initialization throws and the
	 * class cannot be used.
	 */
	private static DatatypeFactory datatypeFactory;
	
	// Mapper for mapping loyalty program codes to Dortanex concepts.
	private static SupplierConceptMapper loyaltyProgramMapper = 
		SupplierConceptMapperFactory.getInstance().getSupplierConceptMapper("mappings/loyaltyProgram.xml", ResponseBuilder.class.getClassLoader());
	// strings acceptable as loyalty program identifiers
	private static ObjectMap supportedLoyaltyPrograms = null;
	/**
	 * Maps an operating airline code to service provider URIs; createServiceProvider takes the
	 * first one returned. Unlike the loyalty mapper, calls to it are not synchronized.
	 */
	private static SupplierConceptMapper serviceProviderURIMapper = 
		SupplierConceptMapperFactory.getInstance().getSupplierConceptMapper("mappings/serviceProviderURIs.xml", ResponseBuilder.class.getClassLoader());
	
	
	static {
		// construct datatype factory
		try{
		datatypeFactory = DatatypeFactory.newInstance();
		} catch (Exception e){
			// never expect this to happen
			throw new RuntimeException();
		}
	}
	

	 /**
	  * Mutates the passed availability group by adding one Flight per priced itinerary. Any
	  * NullPointerException or IndexOutOfBoundsException stops the loop and is only printed. The
	  * response is still returned, holding the quotes built before the failure, or none at all.
	  */
	 public QuoteResponse createQuoteResponseFromSabreResponse(
				ServiceAvailabilityGroup serviceAvailabilityGroup,
				OTAAirLowFareSearchRS otaAirLowFareSearchRS,
				CredentialInfo credentialInfo, Map<String,String> iataCountryCodes) throws Exception{
  
			QuoteResponse quoteResponse= new QuoteResponse();
			
			try {
			// A null itinerary list raises a NullPointerException here, which is caught below and
			// yields an empty response.
			for (PricedItineraryType pricedItinerary: otaAirLowFareSearchRS.getPricedItineraries()
			.getPricedItinerary()) {
				
				// create available service
				Service available = createAvailable(pricedItinerary);
				// The same group object collects every flight, so later quotes refer into one
				// shared group.
				serviceAvailabilityGroup.getAvailable().add(available);
						
				
				// create actual quote
				com.dortanex.transit._2008a.availability.Quote quote= createQuote(pricedItinerary,
						credentialInfo,available,iataCountryCodes);
		
				quoteResponse.getQuote().add(quote);
				// Adds the group only on the first quote, so the response holds it exactly once
				// however many itineraries there are.
				if (quoteResponse.getAvailability().isEmpty())
					quoteResponse.getAvailability().add(serviceAvailabilityGroup);
							
			} 
}
			catch (NullPointerException e) {
				e.printStackTrace();
			}
			catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
			
			return quoteResponse;
		 }
	 
	 
	 int i=0;

	/**
	 * This method constructs an 'available' XML object from the
	 * complex internal data structure provided by Sabre.
	 * 
	 * @param pricedItinerary
	 * @return
	 */
	private Service createAvailable(
			PricedItineraryType pricedItinerary){
		// Every segment writes into this one Flight. URI, id, number, airports and times end up
		// from the last segment, while seat, meal and via entries accumulate with one per segment.
		Flight flight = new Flight();
		// populate the flight from each flight segment of the first
		// origin-destination option in the OTAAirLowFareSearchRS structure
		try{ 
						
			// Only option 0 is read. With no options the IndexOutOfBoundsException is swallowed
			// and an empty Flight is returned.
			for (BookFlightSegmentType bookFlightSegementType : pricedItinerary.getAirItinerary()
					.getOriginDestinationOptions().getOriginDestinationOption().get(0)
					.getFlightSegment()) {
			
				// flight uri
				flight.setUri(FlightURIUtility.generateFlightUri(bookFlightSegementType.getFlightNumber(),bookFlightSegementType.getDepartureDateTime().toString()));
				
				
				// A fresh random id on each segment and each call, so ids never repeat between
				// responses.
				flight.setId("a" + UUID.randomUUID().toString());
				
				// Marketing carrier plus the trimmed number, for example carrier BA with number
				// 0123 gives "BA 123".
				flight.setNumber(bookFlightSegementType
						.getMarketingAirline().getCode()+" "+stripLeadingZeros(bookFlightSegementType.getFlightNumber()));

				Airport from = new Airport();
				from.setIataCode(bookFlightSegementType
						.getDepartureAirport().getLocationCode());
				flight.setFrom(from);

				Airport to = new Airport();
				to.setIataCode(bookFlightSegementType.getArrivalAirport()
						.getLocationCode());
				flight.setTo(to);
				BoundedTimeFrame timeFrame = new BoundedTimeFrame();

				DateTimePoint commence = new DateTimePoint();

				commence.setDateTime(datatypeFactory.newXMLGregorianCalendar(bookFlightSegementType
						.getDepartureDateTime()));
				timeFrame.setCommence(commence);

				DateTimePoint complete = new DateTimePoint();
				complete.setDateTime(datatypeFactory.newXMLGregorianCalendar(bookFlightSegementType
						.getArrivalDateTime()));
				timeFrame.setComplete(complete);
				flight.setTimeFrame(timeFrame);
			
				// derive brand specific information
				flight.setServiceProvider(createServiceProvider(bookFlightSegementType));
				SeatConfiguration seatConfig = new SeatConfiguration();
				SeatClass seatClass=new SeatClass();
				
				// The cabin comes from the first fare info of the first pricing info, so every
				// segment gets the same class. Only Y, C and F set an industry class; any other
				// code leaves it unset.
				String cabin=pricedItinerary.getAirItineraryPricingInfo().get(0).getFareInfos().getFareInfo().get(0).getTPAExtensions().getCabin().getCabin();						
					
				if(cabin.equalsIgnoreCase("Y"))
					seatClass.setIndustryClass(IndustrySeatClass.ECONOMY);
				else if(cabin.equalsIgnoreCase("C"))
					seatClass.setIndustryClass(IndustrySeatClass.BUSINESS);
				else if (cabin.equalsIgnoreCase("F"))
					seatClass.setIndustryClass(IndustrySeatClass.FIRST);
				// The booking code is always taken from the first segment, not the segment being
				// processed.
				seatClass.setProviderSpecificClass(pricedItinerary.getAirItinerary()
					.getOriginDestinationOptions().getOriginDestinationOption().get(0)
					.getFlightSegment().get(0).getResBookDesigCode());
				seatConfig.setClazz(seatClass);
				flight.getSeat().add(seatConfig);
				// Adds an empty meal entry for each segment.
				flight.getServiceArrangement().add(new ServedMeal());
				
				// Adds one placeholder Airport per intermediate stop of this segment.
				flight.getVia().addAll(createStopOvers(bookFlightSegementType));
							
			}			
			
		} 
		catch (IndexOutOfBoundsException e) {
		}
		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper.configure(SerializationFeature.WRITE_NULL_MAP_VALUES, false);
		
		return flight;
	}

	/**
	 * @param bookFlightSegment
	 * @return
	 */
	private Collection<Airport> createStopOvers(
			BookFlightSegmentType bookFlightSegment) {

		// Starts empty, so a null stop quantity returns an empty collection.
		Collection<Airport> stops=new ArrayList<Airport> ();

		if(bookFlightSegment.getStopQuantity()!=null){
			// For a stop quantity of 2 this adds two Airports with no fields set.
			for(long i=0;i<bookFlightSegment.getStopQuantity().longValue();i++){
				Airport stop=new Airport();
				stops.add(stop);
			}
		}
		return stops;
	}


	/**
	 * This method creates a quote from the complex data structure
	 * returned by Sabre.
	 * 
	 * @param pricedItinerary
	 * @param credentialInfo
	 * @param iataCountryCodes 
	 * @return
	 * @throws DatatypeConfigurationException 
	 */
	private com.dortanex.transit._2008a.availability.Quote createQuote(
			PricedItineraryType pricedItinerary,
			CredentialInfo credentialInfo, Service flight, Map<String, String> iataCountryCodes) throws DatatypeConfigurationException {
		// Expects the flight built by createAvailable, whose service provider and name must be
		// set. Otherwise the private-credential branch and the loyalty lookup hit nulls.
		com.dortanex.transit._2008a.availability.Quote quote = new com.dortanex.transit._2008a.availability.Quote();

		//mapper object to map Credential Response data into JSON object
		ObjectMapper objectMapper= new ObjectMapper();
		//add the flight service to the quote
		ObjectFactory availObjectFactory = new ObjectFactory();
		// The flight is wrapped as a JAXB element through the availability ObjectFactory before it
		// is added.
		quote.getService().add(availObjectFactory.createQuoteService(flight));
			
		
		// Independent random id, prefixed with "a" in the same way as flight ids.
		String quoteId = "a" + UUID.randomUUID().toString();
		quote.setId(quoteId);

		// This is the same lookup as the guarded one below, but it is unguarded. A missing pricing
		// info or fare info throws out of createQuote here.
		quote.setUri(QuoteURIUtility.generateQuoteUri(pricedItinerary.getAirItineraryPricingInfo().get(0).getFareInfos().getFareInfo().get(0)
				.getFareReference()));
		// set the supplier identifier from the fare reference
		try {
		quote.setSupplierIdentifier(pricedItinerary.getAirItineraryPricingInfo().get(0).getFareInfos().getFareInfo().get(0)
				.getFareReference());
		} catch (Exception e) {
		  // do nothing
		}
		// Source and book-via are both set to the same fixed site address.
		quote.setSource("https://www.zendanix.com");
		// rate source goes here
		RateSource rateSource= new RateSource();
		

		// Owner, credential URI and rate type are copied straight from the credential for every
		// quote.
		rateSource.setRateOwner(credentialInfo.getCorporateInfo());
		rateSource.setCredential(credentialInfo.getUri());
		rateSource.setRateType(credentialInfo.getRateType());

		// Only credentials whose URI contains "private" get a rate code. All others leave it
		// unset.
		if(credentialInfo.getUri().contains("private")){
	        //build back credential
			CredentialResponse credentialResponse = CredentialBuilder.buildVendorPrefs(credentialInfo);
			
			JSONObject vendorJsonObject=null,accountJsonObject=null;
			
			PriceRequestInformationType.AccountCode account =new PriceRequestInformationType.AccountCode();
			
			
			try { 
				// The preference objects are serialized with Jackson and reparsed with org.json so
				// their arrays can be walked by field name. If serialization fails the error is
				// printed, the objects stay null, and the getJSONArray calls below throw
				// NullPointerException.
				accountJsonObject=new JSONObject(objectMapper.writeValueAsString(credentialResponse.getPriceRequestInformationType()));
				 vendorJsonObject = new JSONObject(objectMapper.writeValueAsString(credentialResponse.getTravelPreferences()));
			} catch (JsonProcessingException e) {
				e.printStackTrace();
			}
		                 
			// Recovers an airline code from the provider name set by createServiceProvider. Two
			// display names are mapped back to their codes; any other name is used as it is, which
			// for most providers is the operating code, while codeshare names will not match any
			// vendor.
			String airlineCode="";
			// map provider names back to airline codes
			if(flight.getServiceProvider().getName().equals("SA Express"))
				airlineCode="XZ";
			else if(flight.getServiceProvider().getName().equals("SA Airlink"))
				airlineCode="4Z";
			else 
				airlineCode=flight.getServiceProvider().getName();
			  	
			

			List<SegmentRateSourceAccountType> segmentRateSourceAccountTypeList =new ArrayList<SegmentRateSourceAccountType>();
			// This one instance is overwritten on each pass and added again, so the list ends up
			// holding repeated references to it, all carrying the latest vendor and account pair.
			SegmentRateSourceAccountType segmentRateSourceAccountType = new SegmentRateSourceAccountType();
			
			String vendorCode="";
			String accountCode="";	
			
			// The vendor and account arrays are paired by index. The account array must be at
			// least as long as the vendor array, or getJSONObject throws JSONException.
			JSONArray jsonArrayVendorPref =vendorJsonObject.getJSONArray("vendorPref");
			JSONArray jsonArrayAccount =accountJsonObject.getJSONArray("negotiatedFareCodeOrAccountCode");
			    
			for(int i=0;i<jsonArrayVendorPref.length() ;i++){
				
				JSONObject jsonvendorPrefCode = jsonArrayVendorPref.getJSONObject(i);
				 
				 vendorCode=jsonvendorPrefCode.getString("code");
				
				 segmentRateSourceAccountType.setVendorPrefCode(vendorCode);
				
				 JSONObject jsonAccountCode = jsonArrayAccount.getJSONObject(i);
				
				 accountCode=jsonAccountCode.getString("code");
			
				 segmentRateSourceAccountType.setAccountCode(accountCode);
			
				 segmentRateSourceAccountTypeList.add(segmentRateSourceAccountType);
				
				 //compare the vendor code with the airline code and use the matching account code as rate code
				 for(SegmentRateSourceAccountType segmentRateSource :segmentRateSourceAccountTypeList){
						
					 String vendorPref = segmentRateSource.getVendorPrefCode();
					 String accCode= segmentRateSource.getAccountCode();
					
					 // The last match wins. For example, vendors [XZ, BA] with accounts [A1, B2]
					 // and airline BA give the code B2.
					 if(airlineCode.equals(vendorPref))
						 account.setCode(accCode);
				 }
			}
			// This is null when no vendor code equals the airline code.
			rateSource.setRateCode(account.getCode());	
			
		}
		
				
		quote.getBookVia().add("https://www.zendanix.com");
		
				
		// now set rate source
		quote.setRateSource(rateSource);
	
		// now construct expiry date, 14 minutes from now
		try {
			DatatypeFactory datatypeFactory = DatatypeFactory.newInstance();
			GregorianCalendar gcal = new GregorianCalendar();
			gcal.setTimeInMillis(System.currentTimeMillis());
			XMLGregorianCalendar expiry = datatypeFactory
					.newXMLGregorianCalendar(gcal);
			// Expiry is the current time plus a 14-minute duration, in the default time zone.
			expiry.add(datatypeFactory.newDuration(true, 0, 0, 0, 0, 14, 0));
			quote.setExpiry(expiry);
		} catch (DatatypeConfigurationException e) {
			throw e;
		}
		// now add cost component
		try {
			// The cost component is built from the first pricing info only. Any failure is
			// rethrown as a RuntimeException that carries just the message, not the cause.
			if (pricedItinerary.getAirItineraryPricingInfo() != null) {
				quote.getCostComponent().add(CostComponentUtility
						.createCostComponent(
								pricedItinerary.getAirItineraryPricingInfo().get(0),iataCountryCodes));
			}
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}

		// Derived from the same flight object that was added as the quote's service.
		quote.getSupportedLoyaltyPrograms().addAll(deriveSupportedLoyaltyPrograms(flight));
		
		return quote;

	}
	
	
	 /**
	  * Returns an empty set when the service or its provider is null. Otherwise it looks up the
	  * provider's identifier under the IATA scheme and maps it through the shared loyalty mapper,
	  * synchronizing on that mapper because it is a static instance. A NullPointerException is
	  * printed and the set is returned as it stands.
	  */
	 public Set<String> deriveSupportedLoyaltyPrograms(Service service) {

		 Set<String> results = new HashSet<String>();
		
		try { 
			
			
			if (service != null
					&& service.getServiceProvider() != null) {
			String iataCode = IndustryIdentifierUtility.getIndustryIdentifier("http://en.wikipedia.org/wiki/IATA_code", service.getServiceProvider().getIndustryIdentifier());
				// map to strings
				synchronized (loyaltyProgramMapper) {
					
					// A null mapping result leaves the set empty.
					Collection<String> programs = loyaltyProgramMapper
							.mapToDortanexDomain(new String[] { iataCode });
					if (programs != null) {
						results.addAll(programs);
					}

				}

			}

		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return results;

	}
	
	
	/**
	 * The URI is looked up from the operating airline, the industry identifier uses the marketing
	 * airline, and the display name depends on both codes.
	 */
	private ServiceProvider createServiceProvider(
			BookFlightSegmentType bookFlightSegementType) {
		// construct service provider
		ServiceProvider serviceProvider = new ServiceProvider();
		String spURI=null;
		// A segment without an operating airline throws NullPointerException here, which
		// propagates to the caller's catch.
		String airlineCode=bookFlightSegementType.getOperatingAirline().getCode();
		String marketingAirlineCode=bookFlightSegementType.getMarketingAirline().getCode();
		// map the operating airline code to a service provider URI
		Collection<String> serviceProviderURIs=serviceProviderURIMapper.mapToDortanexDomain(new String[]{airlineCode});
		// Takes the first mapped URI. When none is found the URI stays null and a warning naming
		// the marketing carrier is logged.
		if(serviceProviderURIs!=null&&!serviceProviderURIs.isEmpty())
			spURI=serviceProviderURIs.iterator().next();
		else
			logger.warning("Unable to determine service provider URI for: "+marketingAirlineCode);
		
		serviceProvider.setUri(spURI);
		IndustryIdentifier identifier = new IndustryIdentifier();

		identifier
				.setIdentificationScheme("http://en.wikipedia.org/wiki/IATA_code");
		// The marketing code is used here, so deriveSupportedLoyaltyPrograms keys on the marketing
		// carrier rather than the operating one.
		identifier.setIdentifier(bookFlightSegementType.getMarketingAirline()
				.getCode());

		
		// Name rules, checked in order: one codeshare pair gets the marketing code plus a
		// codeshare suffix, another keeps the marketing code, two operating codes get display
		// names, and everything else gets the operating code. For example, operating MN with
		// marketing BA gives "BA".
		if(airlineCode.equalsIgnoreCase("JE")&&marketingAirlineCode.equalsIgnoreCase("SA"))	
			serviceProvider.setName(marketingAirlineCode+"(Mango Codeshare)");
		//BA-marketed flights operated by MN keep the marketing airline code
		else if(airlineCode.equalsIgnoreCase("MN")&&marketingAirlineCode.equalsIgnoreCase("BA"))
			serviceProvider.setName(marketingAirlineCode);
		else if(airlineCode.equals("4Z"))
			serviceProvider.setName("SA Airlink");
		else if(airlineCode.equals("XZ"))
			serviceProvider.setName("SA Express");
		else	
			serviceProvider.setName(airlineCode);

		serviceProvider.getIndustryIdentifier().add(identifier);

		
		return serviceProvider;
	}


	/**
	 * Returns null for null input.
	 */
	private String stripLeadingZeros(String flightNumber){
		String result = null;
		if(flightNumber!=null){
			// strip any leading zeros
			Matcher m = flightNumberSelectorPattern.matcher(flightNumber);
			// matches() needs the whole string to be digits, so "12A" fails and is returned
			// unchanged.
			if(m.matches()){
				// Greedy backtracking leaves at least one digit, so "0042" gives "42" and "0000"
				// gives "0".
				result = m.group(1);
			} else {
				result = flightNumber;
			}
			
		}
		return result;
	
	}
}
