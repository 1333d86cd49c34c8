package com.dortanex.integration.sabre.supplier.availability;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zendanix.api.sacs.contract.bargainfindermax.ErrorType;
import com.zendanix.api.sacs.contract.bargainfindermax.OTAAirLowFareSearchRQ;
import com.zendanix.api.sacs.contract.bargainfindermax.OTAAirLowFareSearchRS;
import com.dortanex.integration.sabre.proxy.impl.SabreProxyImpl;
import com.dortanex.integration.sabre.supplier.availability.util.RequestBuilder;
import com.dortanex.integration.sabre.supplier.availability.util.ResponseBuilder;
import com.dortanex.transit._2008a.availability.QuoteResponse;
import com.dortanex.transit._2008a.availability.ServiceAvailabilityGroup;
import com.dortanex.transit._2008a.flight.Flight;
import com.dortanex.transit._2008a.suppliers.CredentialInfo;
import com.dortanex.transit._2008a.suppliers.SupplierException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Callable task to obtain a quote from the Sabre API for a given date, flight origin and destination.
 * Creates the request and does the mappings
 * and creates a QuoteResponse object to provide to Dortanex2008a components.
 *
 */
public class ProvideQuoteTask implements Callable<QuoteResponse> {

	private ServiceAvailabilityGroup serviceAvailabilityGroupRef;
	private CredentialInfo credentialInfo;
	private Map<String, String> iataCountryCodes;
	private String sessionToken;
    private SabreQuoteRequest sabreQuoteRequest;

	private static final Logger logger = Logger.getLogger(ProvideQuoteTask.class.getName());


	//This task is performed on a set of criteria, it then needs to return
	//a ServiceAvailability object.

	//It can only manage a single case...
	/**
	 * Constructor
	 * @param credentialInfo The credential info for this provider.
	 * @param sabreQuoteRequest The quote request
	 * @param flightAvailabilityRequested reference
	 * @param iataCountryCodes
	 * @param sessionToken is the security token obtained for the session before the threading is initiated
	 */
	public ProvideQuoteTask(CredentialInfo credentialInfo,
			SabreQuoteRequest sabreQuoteRequest,
			ServiceAvailabilityGroup flightAvailabilityRequested,
			Map<String, String> iataCountryCodes, String sessionToken)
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
		OTAAirLowFareSearchRS sabreResponse = null;
		
		//Create a new service availability group from the request
		//Assume we have it all, unless something goes wrong.
		
		ServiceAvailabilityGroup serviceAvailabilityGroup = new ServiceAvailabilityGroup();
		serviceAvailabilityGroup.setRequested(serviceAvailabilityGroupRef.getRequested());
		
		QuoteResponse quoteResponse = new QuoteResponse();
		quoteResponse.getAvailability().add(serviceAvailabilityGroup);
		
		
		try {
			
			//use the mapping framework to obtain the first request
			RequestBuilder availabilityRequestBuilder = new RequestBuilder();
			OTAAirLowFareSearchRQ otaAirLowFareSearchRQ = availabilityRequestBuilder.createOTAAirLowFareSearchRQ((Flight)serviceAvailabilityGroupRef.getRequested(),credentialInfo);

			//TODO configure url - at the moment it is the real Sabre url
			SabreProxyImpl sabre = new SabreProxyImpl ("webservices.zendanix.com");
			sabreResponse = otaAirLowFareSearchRS_M(sabre,otaAirLowFareSearchRQ, sessionToken, 3);
			
			ResponseBuilder responseBuilder = new ResponseBuilder();
			quoteResponse =  responseBuilder.createQuoteResponseFromSabreResponse(serviceAvailabilityGroup, sabreResponse,credentialInfo, iataCountryCodes);
			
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
		
		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		objectMapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
        
        return quoteResponse;
    }
	
	//retries the search, up to the given number of times, while Sabre answers with a TOMCAT or NullPointerException error
	private OTAAirLowFareSearchRS otaAirLowFareSearchRS_M (SabreProxyImpl sabre , OTAAirLowFareSearchRQ oTAAirLowFareSearchRQ, String accessToken, int retries) throws Exception {

		OTAAirLowFareSearchRS oTAAirLowFareSearchRS = new OTAAirLowFareSearchRS() ;

		try {


		oTAAirLowFareSearchRS = sabre.bargainFinderMaxRQ(oTAAirLowFareSearchRQ, accessToken);
		
		
		List<ErrorType> errors = oTAAirLowFareSearchRS.getErrors().getError();
		
		for (ErrorType errorType : errors){
			
			if (!errorType.getValue().equals("TOMCAT") && !errorType.getValue().equals("java.lang.NullPointerException")){
				if(oTAAirLowFareSearchRS.getErrors().getError().isEmpty())
				{
					return oTAAirLowFareSearchRS;
				}
			}
			else if (retries == 0)
			{
				throw new Exception("Sabre search failed: " + errorType.getValue());
			}
			else
			{
				return this.otaAirLowFareSearchRS_M(sabre, oTAAirLowFareSearchRQ, accessToken, retries - 1);
			}
						
		}
		
			return oTAAirLowFareSearchRS;


		} catch (NullPointerException ce) {
			// an answer without errors
			return oTAAirLowFareSearchRS;
		}
	}
}
