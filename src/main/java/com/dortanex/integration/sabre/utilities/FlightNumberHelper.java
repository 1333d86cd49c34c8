/*
 * Reclassifies flights of carrier "SA" by four-digit flight number.
 * parseFlightNumberForEmbeddedAirlines swaps in "4Z" for 8xxx and "XZ" for 1xxx, and otherwise
 * returns the given code. parseFlightNumberForOutsourcedAirlines builds a ServiceProvider for "JE"
 * for 2xxx and 7xxx, and returns null otherwise. Any other carrier, including null, is returned
 * unchanged by the first method and gets null from the second.
 */
package com.dortanex.integration.sabre.utilities;

import com.dortanex.integration.supplier.utilities.conceptmapping.SupplierConceptMapper;
import com.dortanex.integration.supplier.utilities.conceptmapping.SupplierConceptMapperFactory;
import com.dortanex.transit._2008a.IndustryIdentifier;
import com.dortanex.transit._2008a.ServiceProvider;

import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * Helper methods for dealing with flight numbers
 * </p>
 */
public class FlightNumberHelper
{
	public static String parseFlightNumberForEmbeddedAirlines(String IATACode, String flightNumber)
	{
		if (IATACode == null || !IATACode.equals("SA"))
		{
			return IATACode;
		}
	
		// matches needs the whole string to fit, so "8123" qualifies but "SA8123" or "81234" do
		// not; flightNumber must be non-null here or matcher throws.
		Matcher m = airlinkFlightNumberPattern.matcher(flightNumber); 	
		if (m.matches())
		{
			logger.log(Level.FINE, "Found SA Airlink flight");
			return "4Z";
		}
		
		Matcher mExpress = expressFlightNumberPattern.matcher(flightNumber);
		if (mExpress.matches())
		{
			logger.log(Level.FINE, "Found SA Express flight");
			return "XZ";
		}
		
		return IATACode;
	}
	
	public static ServiceProvider parseFlightNumberForOutsourcedAirlines(String IATACode, String flightNumber) {
		if (IATACode == null || !IATACode.equals("SA"))
		{
			return null;
		}
	
		Matcher m = outsourcedMangoFlightNumberPattern.matcher(flightNumber); 	
		if (m.matches())
		{
			logger.log(Level.FINER, "Found SA flight that has been outsourced to Mango");
			// The URI comes from the mapping file loaded once with the class; when none is found,
			// the provider is still returned, carrying only its name and industry identifier.
			Collection<String> serviceProviderURIs = serviceProviderURIMapper.mapToDortanexDomain("JE");
			ServiceProvider serviceProvider = new ServiceProvider();
			if (serviceProviderURIs != null && !serviceProviderURIs.isEmpty()) {
				//The following restricts the service provider 
				//URIs to only one. This beahviour will need to be changed if more than one can possible exist
				serviceProvider.setUri(serviceProviderURIs.iterator().next());
			} else {
				logger.warning("Unable to determine service provider URI for: " + IATACode);
			}
			
			serviceProvider.setName("Mango Airlines");
			// Appended to the provider's identifier list, pairing the code "JE" with its IATA-code
			// scheme string.
			IndustryIdentifier industryIdentifier = new IndustryIdentifier();
			industryIdentifier.setIdentificationScheme("http://en.wikipedia.org/wiki/IATA_code");
			industryIdentifier.setIdentifier("JE");
			serviceProvider.getIndustryIdentifier().add(industryIdentifier);
			return serviceProvider;
		}
		
		return null;	
	}
	
	private static Pattern airlinkFlightNumberPattern = Pattern.compile("8[0-9]{3}");
	
	private static Pattern expressFlightNumberPattern = Pattern.compile("1[0-9]{3}");
	
	/**
	 * A leading 2 or 7 followed by three more digits; the leading digits 8, 1 and 2 or 7 keep the
	 * three patterns disjoint, so check order never changes a result.
	 */
	private static Pattern outsourcedMangoFlightNumberPattern = Pattern.compile("[27][0-9]{3}");
	
	private static SupplierConceptMapper serviceProviderURIMapper = SupplierConceptMapperFactory.getInstance().
		getSupplierConceptMapper("mappings/serviceProviderURIs.xml", FlightNumberHelper.class.getClassLoader());
	
	private static final Logger logger = Logger.getLogger(FlightNumberHelper.class.getName());
}
