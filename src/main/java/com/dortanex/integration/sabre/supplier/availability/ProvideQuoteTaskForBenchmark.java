package com.dortanex.integration.sabre.supplier.availability;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zendanix.webservices.sabrexml._2011._10.OTAAirAvailRQ;
import com.zendanix.webservices.sabrexml._2011._10.OTAAirAvailRS;
import com.dortanex.integration.sabre.proxy.SessionCreate;
import com.dortanex.integration.sabre.proxy.impl.SabreProxyImpl;
import com.dortanex.integration.sabre.supplier.availability.util.AirAvailRequestBuilder;
import com.dortanex.integration.sabre.supplier.availability.util.AirAvailResponseBuilder;
import com.dortanex.transit._2008a.availability.QuoteResponse;
import com.dortanex.transit._2008a.availability.ServiceAvailabilityGroup;
import com.dortanex.transit._2008a.flight.Flight;
import com.dortanex.transit._2008a.suppliers.CredentialInfo;
import com.dortanex.transit._2008a.suppliers.SupplierException;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Callable task to obtain a quote from the Sabre API for a given date, flight origin and destination.
 * Creates the request and does the mappings
 * and creates a QuoteResponse object to provide to Dortanex2008a components.
 * 
 * FOR BENCHMARK PURPOSES
 *
 */
public class ProvideQuoteTaskForBenchmark implements Callable<QuoteResponse> {

	private ServiceAvailabilityGroup serviceAvailabilityGroupRef;
	private CredentialInfo credentialInfo;
	private Map<String, String> iataCountryCodes;
	private String sessionToken;
    private SabreQuoteRequest sabreQuoteRequest;

	private static final Logger logger = Logger.getLogger(ProvideQuoteTaskForBenchmark.class.getName());


	//This task is performed on a set of criteria, it then needs to return
	//a ServiceAvailability object.

	//It can only manage a single case...
	/**
	 * Constructor
	 * @param sessionToken is the security token obtained for the session before the threading is initiated
	 * @param credentialInfo The credential info for this provider.
	 * @param sabreQuoteRequest The quote request
	 * @param flightAvailabilityRequested reference
	 * @param iataCountryCodes
	 */
	public ProvideQuoteTaskForBenchmark(String sessionToken, CredentialInfo credentialInfo,
			SabreQuoteRequest sabreQuoteRequest,
			ServiceAvailabilityGroup flightAvailabilityRequested,
			Map<String, String> iataCountryCodes)
	{
		this.serviceAvailabilityGroupRef = flightAvailabilityRequested;
		this.credentialInfo = credentialInfo;
		this.iataCountryCodes = iataCountryCodes;
		this.sessionToken = sessionToken;
        this.sabreQuoteRequest = sabreQuoteRequest;
	}

	@Override
	//as only one POJO/case possible in this request, always respond as complete
	public QuoteResponse call() {
		
		OTAAirAvailRS sabreResponse = null;
		
		
		//Create a new service availability group from the request
		//Assume we have it all, unless something goes wrong.
		ServiceAvailabilityGroup serviceAvailabilityGroup = new ServiceAvailabilityGroup();
		serviceAvailabilityGroup.setRequested(serviceAvailabilityGroupRef.getRequested());
		
		QuoteResponse quoteResponse = new QuoteResponse();
		quoteResponse.getAvailability().add(serviceAvailabilityGroup);
		
		
		try {
			
			//use the mapping framework to obtain the first request
			AirAvailRequestBuilder availabilityRequestBuilder = new AirAvailRequestBuilder();
			

            OTAAirAvailRQ otaAirAvailRQ = availabilityRequestBuilder.createOTAAirAvailRQ((Flight)serviceAvailabilityGroupRef.getRequested(),credentialInfo);
            	
            String otaAirAvailRQDepartureDateYear = otaAirAvailRQ.getOriginDestinationInformation().getFlightSegment().getDepartureDateTime().substring(0,Math.min(otaAirAvailRQ.getOriginDestinationInformation().getFlightSegment().getDepartureDateTime().length(),5));

			ObjectMapper objectMapper = new ObjectMapper();
            
			//TODO configure url - at the moment it is the real Sabre url
			SabreProxyImpl sabre = new SabreProxyImpl ("webservices.zendanix.com");
			
			sabreResponse = this.otaAirAvailSearchRS_M(sabre,otaAirAvailRQ, sessionToken);
						
			
			AirAvailResponseBuilder airAvailResponseBuilder = new AirAvailResponseBuilder();
            
			quoteResponse =  airAvailResponseBuilder.createQuoteResponseFromSabreResponse(sabreQuoteRequest, otaAirAvailRQDepartureDateYear, otaAirAvailRQ ,serviceAvailabilityGroup, sabreResponse,credentialInfo, iataCountryCodes, sessionToken);
            
		} 
		catch (Exception e) {
			logger.log(Level.SEVERE, "There was a problem getting Sabre quotes",e);
			e.printStackTrace();
			SupplierException supplierException = new SupplierException();
			supplierException.setSupplier("zendanix.com");
			supplierException.setDetails(e.getMessage());
            quoteResponse.getSupplierException().add(supplierException);
        	quoteResponse.getAvailability().add(serviceAvailabilityGroupRef);
		
		
		}
		
		
		
		
        
        return quoteResponse;
    }
	
	private OTAAirAvailRS otaAirAvailSearchRS_M (SabreProxyImpl sabre , OTAAirAvailRQ otaAirAvailRQ, String accessToken) throws Exception {
		
		OTAAirAvailRS otaAirAvailRS = new OTAAirAvailRS();

		try {

            otaAirAvailRS = sabre.otaAirAvailRQ(otaAirAvailRQ,accessToken);

		} catch (Exception ce) {
			throw ce;
		}
		return otaAirAvailRS;
	}
	
	//XXX need not be here. could be up a level.
	 private String createSession() throws Exception{
    	
    	String sessionToken = "";
    	
    	try{
        			
			sessionToken = SessionCreate.getBinarySecurityTokenSOAPResponse();
	
			
		}catch (Exception e) {
			throw new Exception("A communication error with the provider occured, please try again");
		}
    	
    	return sessionToken;
    }

	
}
