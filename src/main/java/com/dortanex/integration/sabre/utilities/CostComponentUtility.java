/*
 * Turns priced-itinerary data from two response models into a FixedCost. Each entry point builds a
 * tax code to amount map and the set of countries the fare touches, and derives a total from base
 * plus taxes when only the base is known. It then passes everything to IATACostBuilder.buildCost
 * with the fixed country "ZA" and currency "ZAR". Airport codes become countries through the
 * caller's iataCountryCodes map. An UnsupportedTaxCodesException is logged, and the FixedCost
 * comes back with no cost set.
 */
package com.dortanex.integration.sabre.utilities;

import com.zendanix.api.sacs.contract.bargainfindermax.AirItineraryPricingInfoType;
import com.zendanix.api.sacs.contract.bargainfindermax.AirTaxType;
import com.zendanix.api.sacs.contract.bargainfindermax.FareType;
import com.zendanix.api.sacs.contract.bargainfindermax.PricedItineraryType;
import com.zendanix.webservices.sabrexml._2003._07.FareComponent;
import com.dortanex.transIT.tools.payment.cost.builder.iata.IATACostBuilder;
import com.dortanex.transIT.tools.payment.cost.builder.iata.UnsupportedTaxCodesException;
import com.dortanex.transit._2008a.payment.FixedCost;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>
 * Utility classes for creating cost components from responses from Sabre
 * </p>
 */
public class CostComponentUtility
{
	/**
	 * Takes the fares from the caller rather than from the pricing info, so totalFare may be null;
	 * taxes and visited countries still come from airItineraryPricingInfoType.
	 */
	public static FixedCost createCostComponent(
		BigDecimal totalFare, 
		BigDecimal baseFare,
		PricedItineraryType.AirItineraryPricingInfo airItineraryPricingInfoType,
		Map<String, String> iataCountryCodes) throws Exception
	{
		FixedCost fixedCost = new FixedCost();
		try
		{
			FareType fareType = airItineraryPricingInfoType.getItinTotalFare();
			Map<String, BigDecimal> taxComponents = lookupTaxComponents(fareType);
			Set<String> visitedCountries = filterVisitedCountries(airItineraryPricingInfoType.getFareInfos(), iataCountryCodes);
			
			// Only a missing total with a known base is rebuilt: a base of 1000 with taxes of 200
			// and 50 gives 1250. If both are null they reach buildCost unchanged.
			if (totalFare == null && baseFare != null) {
				totalFare = baseFare;
				
				for (BigDecimal tax : taxComponents.values()) {
					totalFare = totalFare.add(tax);
				}
			}
			
			fixedCost.setCost(IATACostBuilder.buildCost(
				"ZA",
				visitedCountries,
				"ZAR",
				totalFare, 
				baseFare,
				taxComponents)); 
		}catch (UnsupportedTaxCodesException e) {
			// Logging instead of rethrowing leaves fixedCost without a cost; other exceptions
			// still propagate through the throws clause.
			logger.log(Level.SEVERE, e.getMessage());
		}
		
		return fixedCost;
	}
	
	/**
	 * Same flow as the first overload, but both fares are read from getItinTotalFare, which must
	 * have non-null TotalFare and BaseFare elements or the call throws before the fallback is
	 * reached.
	 */
	public static FixedCost createCostComponent(AirItineraryPricingInfoType airItineraryPricingInfoType, 
		Map<String, String> iataCountryCodes) throws Exception
	{
		FixedCost fixedCost = new FixedCost();
		try
		{
			FareType fareType = airItineraryPricingInfoType.getItinTotalFare();
			Map<String, BigDecimal> taxComponents = lookupTaxComponents(fareType);
			Set<String> visitedCountries = filterVisitedCountries(airItineraryPricingInfoType.getFareInfos(), iataCountryCodes);
			BigDecimal totalFare = airItineraryPricingInfoType.getItinTotalFare().getTotalFare().getAmount();
			BigDecimal baseFare = airItineraryPricingInfoType.getItinTotalFare().getBaseFare().getAmount();
			
			if (totalFare == null && baseFare != null) {
				totalFare = baseFare;
				
				for (BigDecimal tax : taxComponents.values()) {
					totalFare = totalFare.add(tax);
				}
			}
			
			fixedCost.setCost(IATACostBuilder.buildCost(
				"ZA",
				visitedCountries,
				"ZAR",
				totalFare, 
				baseFare,
				taxComponents)); 
		}catch (UnsupportedTaxCodesException e) {
			logger.log(Level.SEVERE, e.getMessage());
		}
		
		return fixedCost;
	}

	/**
	 * Prices from the first fare option only and takes visited countries from the first fare
	 * component's flight segments; an empty fare option or component list throws
	 * IndexOutOfBoundsException, which is not caught here.
	 */
	public static FixedCost createCostComponentForAirPricingNoPNR(com.zendanix.webservices.sabrexml._2003._07.AirPricingNoPNRRS airPricingNoPNRRS,
		Map<String, String> iataCountryCodes) throws Exception
	{
		FixedCost fixedCost = new FixedCost();
		try
		{
			com.zendanix.webservices.sabrexml._2003._07.AirPricingNoPNRRS.PricedItinerary.FareOptions.FareOption fareOption = 
				airPricingNoPNRRS.getPricedItinerary().getFareOptions().getFareOption().get(0);
			Map<String, BigDecimal> taxComponents = lookupTaxComponentsForAirPricingNoPNR(fareOption);
			Set<String> visitedCountries = filterVisitedCountriesForAirPricingNoPNR(fareOption.getAirItineraryPricingInfo()
				.getPTCFareBreakdown().getPassengerFare().getFareCalculation().getFareComponents().getFareComponent().get(0).getFlightSegments(), iataCountryCodes);
			// Amounts pass through float and its string form, so an amount of 1234.50 becomes
			// 1234.5; the scale follows that string, not the source value.
			BigDecimal totalFare = new BigDecimal(Float.toString(fareOption.getAirItineraryPricingInfo().getPTCFareBreakdown().getPassengerFare().getTotalFare().getAmount().floatValue()));
			BigDecimal baseFare = new BigDecimal(Float.toString(fareOption.getAirItineraryPricingInfo().getPTCFareBreakdown().getPassengerFare().getBaseFare().getAmount().floatValue()));
			if (totalFare == null && baseFare != null) {
				totalFare = baseFare;
				
				for (BigDecimal tax : taxComponents.values()) {
					totalFare = totalFare.add(tax);
				}
			}
			visitedCountries.clear();
			fixedCost.setCost(IATACostBuilder.buildCost(
				"ZA",
				visitedCountries,
				"ZAR",
				totalFare, 
				baseFare,
				taxComponents)); 
		}catch (UnsupportedTaxCodesException e) {
			logger.log(Level.SEVERE, e.getMessage());
		} catch (java.lang.NullPointerException e) {
			e.printStackTrace();
		}
		
		return fixedCost;
	}
	
	/**
	 * Keys by tax code, so a repeated code keeps only its last amount: two "AB" entries of 10 and
	 * 20 leave 20, not 30, and any total rebuilt from these values uses 20.
	 */
	private static Map<String, BigDecimal> lookupTaxComponents(FareType fareType)
	{
		Map<String, BigDecimal> taxComponents = new HashMap<String, BigDecimal>();
		for (AirTaxType airTaxType : fareType.getTaxes().getTax())
		{
			taxComponents.put(airTaxType.getTaxCode(), airTaxType.getAmount());
		}
		
		return taxComponents;
	}

	/**
	 * Collapses all taxes into one entry under the key "TOTALTAX", taken from the passenger fare's
	 * tax amount via its string form, so buildCost sees a single aggregate rather than per-code
	 * amounts.
	 */
	private static Map<String, BigDecimal> lookupTaxComponentsForAirPricingNoPNR(
		com.zendanix.webservices.sabrexml._2003._07.AirPricingNoPNRRS.PricedItinerary.FareOptions.FareOption fareOption)
	{
		Map<String, BigDecimal> taxComponents = new HashMap<String, BigDecimal>();
	 com.zendanix.webservices.sabrexml._2003._07.AirPricingNoPNRRS.PricedItinerary.FareOptions.FareOption.AirItineraryPricingInfo.PTCFareBreakdown.PassengerFare.TotalFare totalFare = fareOption.getAirItineraryPricingInfo().getPTCFareBreakdown().getPassengerFare().getTotalFare();
		String taxType = "TOTALTAX";
		taxComponents.put(taxType, new BigDecimal(totalFare.getTaxAmount().toString()));
		return taxComponents;
	}
	
	/**
	 * Collects the departure and arrival countries of every fare info into a set, so a round trip
	 * between two airports of one country yields one entry; null airports are skipped, and
	 * unmapped codes are logged and left out.
	 */
	private static Set<String> filterVisitedCountries(AirItineraryPricingInfoType.FareInfos fareInfos, Map<String, String> iataCountryCodes) {
		Set<String> countryCodes = new HashSet<String>();
		for (AirItineraryPricingInfoType.FareInfos.FareInfo fareInfo : fareInfos.getFareInfo())
		{
			if (fareInfo.getDepartureAirport() != null)
			{
				String countryCode = iataCountryCodes.get(fareInfo.getDepartureAirport().getLocationCode());
				if (countryCode != null)
				{
					countryCodes.add(countryCode);
				}
				else
				{
					logger.warning("unable to find country code for iata (departure): " + fareInfo.getDepartureAirport().getLocationCode());
				}
			}
			
			if (fareInfo.getArrivalAirport() != null)
			{
				String countryCode = iataCountryCodes.get(fareInfo.getArrivalAirport().getLocationCode());
				if (countryCode != null)
				{
					countryCodes.add(countryCode);
				}
				else
				{
					logger.warning("unable to find country code for iata (arrival): " + fareInfo.getArrivalAirport().getLocationCode());
				}
			}
		}
		
		return countryCodes;
	}

	/**
	 * Same collection as filterVisitedCountries, keyed on each flight segment's airport code.
	 */
	private static Set<String> filterVisitedCountriesForAirPricingNoPNR(
		FareComponent.FlightSegments flightSegments,
		Map<String, String> iataCountryCodes)
	{
		Set<String> countryCodes = new HashSet<String>();
		for (FareComponent.FlightSegments.FlightSegment flightSegment : flightSegments.getFlightSegment())
		{
			if (flightSegment.getDeparture() != null)
			{
				String countryCode = iataCountryCodes.get(flightSegment.getDeparture().getAirportCode());
				if (countryCode != null)
				{
					countryCodes.add(countryCode);
				}
				else
				{
					logger.warning("unable to find country code for iata (departure): " + flightSegment.getDeparture().getAirportCode());
				}
			}
			
			if (flightSegment.getArrival() != null)
			{
				String countryCode = iataCountryCodes.get(flightSegment.getArrival().getAirportCode());
				if (countryCode != null)
				{
					countryCodes.add(countryCode);
				}
				else
				{
					logger.warning("unable to find country code for iata (arrival): " + flightSegment.getArrival().getAirportCode());
				}
			}
		}
		
		return countryCodes;
	}
	
	/**
	 * Uses the <code>decimalPlaces</code> property to determine the scale of the fare
	 * 
	 * @param bigDecimal
	 * @param bigInteger
	 * @return BigDecimal
	 */
	private static BigDecimal getScaledBigDecimal(BigDecimal bigDecimal, BigInteger bigInteger) {
		// The integer part becomes the unscaled value, so 12345 with a scale of 2 gives 123.45;
		// any fractional digits of the input are dropped before scaling, and a null scale returns
		// the input unchanged.
		if (bigInteger != null) {
			return BigDecimal.valueOf(bigDecimal.longValue(), bigInteger.intValue());
		}
		
		return bigDecimal;
	}
	
	private static final Logger logger = Logger.getLogger(CostComponentUtility.class.getName());
}
