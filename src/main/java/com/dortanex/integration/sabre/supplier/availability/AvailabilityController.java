/*
 * Answers a quote request for flight services by fanning it out into delayed, parallel
 * ProvideQuoteTask runs and merging their results into one QuoteResponse. provideQuote validates
 * the request, builds one availability group per required service and fetches login credentials.
 * It then takes the pseudo city code and an access token from the first credential; the token is
 * cached in a JSON file and reused for seven days. For pseudo city 2NGI it opens a session and
 * switches context before the tasks run, then switches back and closes the session afterwards. Any
 * exception along the way ends up as one SupplierException in the response instead of being
 * thrown.
 */
package com.dortanex.integration.sabre.supplier.availability;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zendanix.api.sacs.contract.bargainfindermax.SourceType;
import com.zendanix.webservices.sabrexml._2011._10.ContextChangeRQ;
import com.zendanix.webservices.sabrexml._2011._10.ContextChangeRS;
import com.dortanex.integration.sabre.mapping.ContextChangeRQ_Mapper;
import com.dortanex.integration.sabre.proxy.AccessToken;
import com.dortanex.integration.sabre.proxy.AccessTokenCreate;
import com.dortanex.integration.sabre.proxy.SessionClose;
import com.dortanex.integration.sabre.proxy.SessionCreate;
import com.dortanex.integration.sabre.proxy.impl.SabreProxyImpl;
import com.dortanex.integration.sabre.supplier.credential.CredentialBuilder;
import com.dortanex.transit._2008a.Service;
import com.dortanex.transit._2008a.availability.QuoteResponse;
import com.dortanex.transit._2008a.availability.ServiceAvailabilityGroup;
import com.dortanex.transit._2008a.flight.Flight;
import com.dortanex.transit._2008a.suppliers.CredentialInfo;
import com.dortanex.transit._2008a.suppliers.SupplierException;
import com.dortanex.transit._2008a.suppliers.SupplierQuoteRequest;
import com.dortanex.transit._2008a.suppliers.SupplierQuoteResponse;
import com.dortanex.transit._2008a.suppliers.credentials.FindAllLoginCredentialsRequest;
import com.dortanex.transit._2008a.suppliers.credentials.FindAllLoginCredentialsResponse;
import com.dortanex.transit._2008a.supplierssoap.ConflictingInformation;
import com.dortanex.transit._2008a.supplierssoap.InsufficientInformation;
import com.dortanex.transit._2008a.supplierssoap.MalformedAvailabilityRequest;
import com.dortanex.transit._2008a.supplierssoap.SupplierPolicyViolated;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AvailabilityController {

	private static final Logger logger = Logger.getLogger(AvailabilityController.class.getName());

	/**
	 * The InsufficientInformation from checkPreConditions is also caught below, so the declared
	 * faults are not thrown from here.
	 */
	public SupplierQuoteResponse provideQuote(SabreQuoteRequest sabreQuoteRequest)
			throws ConflictingInformation, InsufficientInformation, MalformedAvailabilityRequest,
			SupplierPolicyViolated {

		QuoteResponse quoteResponse = new QuoteResponse();

		try {
			logger.log(Level.FINE, "Processing Sabre provide quote");

			checkPreConditions(sabreQuoteRequest);
			// Used only for the context change calls on the 2NGI path.
			SabreProxyImpl sabre = new SabreProxyImpl("webservices.zendanix.com");
			List<ServiceAvailabilityGroup> serviceAvailabilityGroups = createServiceAvailabilityGroups(
					sabreQuoteRequest.getSupplierQuoteRequest());
			// The groups are added before any task runs and are filled in place later, so the
			// response sees the merged availability.
			quoteResponse.getAvailability().addAll(serviceAvailabilityGroups);

			FindAllLoginCredentialsResponse findAllLoginCredentialsResponse = null;
			List<ProvideQuoteTask> tasks = new ArrayList<ProvideQuoteTask>();
			List<ServiceAvailabilityGroup> arrayServiceAvailabilityGroups = new ArrayList<ServiceAvailabilityGroup>();

			String binaryToken = null;
			String pseudoCityCode = "";

			ContextChangeRQ contextChangeRQ = new ContextChangeRQ();
			ContextChangeRS contextChangeRS = new ContextChangeRS();

			// Still null at this point, so credentials are fetched once per quote and reused by
			// every task.
			if (findAllLoginCredentialsResponse == null) {
				findAllLoginCredentialsResponse = findAllLoginCredentials(sabreQuoteRequest);
			}

			// Both stay empty when no flight is requested or no credentials exist, which also
			// skips the 2NGI path.
			binaryToken = "";
			pseudoCityCode = "";

			contextChangeRQ = new ContextChangeRQ();
			contextChangeRS = new ContextChangeRS();

			// Keeps only flight groups. For each one it re-reads the pseudo city and token from
			// the first credential, so every task uses that credential's token even when several
			// credentials exist; repeat token calls normally read the cached file.
			for (ServiceAvailabilityGroup serviceAvailabilityGroup : serviceAvailabilityGroups) {

				if (checkIfAdapterSupportsService(serviceAvailabilityGroup.getRequested())) {
					arrayServiceAvailabilityGroups.add(serviceAvailabilityGroup);

					if (findAllLoginCredentialsResponse.getLoginCredentials().size() > 0) {
						SourceType sourceType = CredentialBuilder
								.getPseudoFromSource(findAllLoginCredentialsResponse.getLoginCredentials().get(0));
						pseudoCityCode = sourceType.getPseudoCityCode();
						binaryToken = getAccessToken_M(findAllLoginCredentialsResponse.getLoginCredentials().get(0));
					}
				}
			}

			// too specific and static (pseudo code) !!! change this!!!!
			if (pseudoCityCode.equalsIgnoreCase("2NGI")) {
				// for specific Pseudo City (2NGI) context change is necessary
				binaryToken = SessionCreate.getBinarySecurityTokenSOAPResponse(
						findAllLoginCredentialsResponse.getLoginCredentials().get(0));
				// On this path the session token fetched just above replaces the access token for
				// all tasks, and a context change that does not complete throws and aborts the
				// whole quote.
				contextChangeRQ = ContextChangeRQ_Mapper.contextChangeRQ_ToSpecificPseudo(pseudoCityCode);
				contextChangeRS = createContextChangeRS_M(sabre, contextChangeRQ, binaryToken);// initiate the created
																								// context
			}

			// One task per credential and flight group: two credentials and three flights give six
			// tasks, all carrying the same token.
			for (CredentialInfo credentialInfo : findAllLoginCredentialsResponse.getLoginCredentials()) {
				for (ServiceAvailabilityGroup serviceAvailabilityGroup : arrayServiceAvailabilityGroups) {
					logger.log(Level.FINE, "Found a supported service");
					tasks.add(new ProvideQuoteTask(credentialInfo, sabreQuoteRequest, serviceAvailabilityGroup,
							sabreQuoteRequest.getIataCountryCodes(), binaryToken));
				}
			}

			// Task i starts i × 1800 ms after scheduling. The fourth task (i = 3) therefore waits
			// 5400 ms, and n tasks take at least (n − 1) × 1.8 s before the last one starts.
			long waitPeriodBetweenThreads = 1800; // miliseconds
			// One thread per task, so a start depends only on its delay, not on earlier tasks
			// finishing.
			ScheduledExecutorService es = Executors.newScheduledThreadPool(tasks.size());

			// submit tasks
			List<Future<QuoteResponse>> taskHandles = new ArrayList<Future<QuoteResponse>>();
			for (int i = 0; i < tasks.size(); i++) {
				ProvideQuoteTask parallelTask = tasks.get(i);
				Future<QuoteResponse> taskHandle = es.schedule(parallelTask, i * waitPeriodBetweenThreads,
						TimeUnit.MILLISECONDS);
				taskHandles.add(taskHandle);
			}
			// already scheduled tasks still run; the pool threads end afterwards
			es.shutdown();

			// wait for tasks to complete
			logger.log(Level.FINE, "Waiting for concurrent quote request tasks.  Number of tasks: " + tasks.size());
			// get blocks until each task ends, in submission order. An exception inside a task
			// comes out of get as an ExecutionException, which reaches the outer catch and stops
			// gathering.
			for (Future<QuoteResponse> taskHandle : taskHandles) {
				if (taskHandle.isCancelled()) {
					logger.log(Level.SEVERE, "A request to Sabre has timed out");
					continue;
				}

				// gather responses
				try {
					// A task's first availability group is matched to the request's groups by
					// object identity of the requested service. A task with no availability groups
					// takes the IndexOutOfBoundsException branch and adds no availability.
					for (ServiceAvailabilityGroup serviceAvailabilityGroup : serviceAvailabilityGroups) {
						if (serviceAvailabilityGroup.getRequested() == taskHandle.get().getAvailability().get(0)
								.getRequested()) {
							serviceAvailabilityGroup.getAvailable()
									.addAll(taskHandle.get().getAvailability().get(0).getAvailable());
						}
					}
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {

				}

				// Quotes and supplier exceptions are merged from each task whether or not its
				// availability matched a group.
				quoteResponse.getQuote().addAll(taskHandle.get().getQuote());
				quoteResponse.getSupplierException().addAll(taskHandle.get().getSupplierException());
			}

			// Runs only after all tasks finished, switching the context back and closing the
			// session the tasks used.
			if (pseudoCityCode.equalsIgnoreCase("2NGI")) {

				contextChangeRQ = ContextChangeRQ_Mapper.contextChangeRQ_ToO3FI();
				contextChangeRS = createContextChangeRS_M(sabre, contextChangeRQ, binaryToken); // initiate the
																								// created context

				SessionClose.sessionCloseRQ(binaryToken);// close the session

			}
		} catch (Exception e) {
			// catch all errors here
			logger.log(Level.SEVERE, "A request to get Sabre availability has failed", e);
			// Any failure becomes a single entry for "zendanix.com" carrying the exception message,
			// which may be null.
			SupplierException supplierException = new SupplierException();
			supplierException.setSupplier("zendanix.com");
			supplierException.setDetails(e.getMessage());
			quoteResponse.getSupplierException().add(supplierException);
		}

		SupplierQuoteResponse supplierQuoteResponse = new SupplierQuoteResponse();
		supplierQuoteResponse.setQuoteResponse(quoteResponse);

		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		objectMapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);

		return supplierQuoteResponse;
	}

	/**
	 * Sends the context change with the given token. A Complete status returns the response;
	 * otherwise the session is closed and an exception is thrown, which provideQuote reports as a
	 * supplier exception.
	 */
	private ContextChangeRS createContextChangeRS_M(SabreProxyImpl sabre, ContextChangeRQ contextChangeRQ,
			String sessionToken) throws Exception {
		ContextChangeRS contextChangeRS = new ContextChangeRS();
		contextChangeRS = sabre.paymentContextChangeRQ(contextChangeRQ, sessionToken);

		if (!contextChangeRS.getApplicationResults().equals(null)
				&& contextChangeRS.getApplicationResults().getStatus().value().equals("Complete")) {
			if (!contextChangeRS.getApplicationResults().equals(null)
					&& contextChangeRS.getApplicationResults().getStatus().value().equals("Complete")) {
				return contextChangeRS;
			}

		} else {
			SessionClose.sessionCloseRQ(sessionToken);
			throw new Exception(
					"An error occured while initiating availability, please try again. If the problem persists, please contact our technical support");
		}
		return contextChangeRS;
	}

	public boolean checkIfAdapterSupportsService(Service service) {
		// this class supports Flight instances
		return service != null && service instanceof Flight;
	}

	/**
	 * One group per required service, in request order, with only the requested service set. It
	 * relies on checkPreConditions having confirmed that the requirement exists.
	 */
	public List<ServiceAvailabilityGroup> createServiceAvailabilityGroups(SupplierQuoteRequest supplierQuoteRequest) {

		List<ServiceAvailabilityGroup> serviceAvailabilityGroups = new ArrayList<ServiceAvailabilityGroup>();

		for (Service service : supplierQuoteRequest.getQuoteRequest().getTravel().getRequired().getService()) {
			ServiceAvailabilityGroup serviceAvailabilityGroup = new ServiceAvailabilityGroup();
			serviceAvailabilityGroup.setRequested(service);
			serviceAvailabilityGroups.add(serviceAvailabilityGroup);
		}

		return serviceAvailabilityGroups;
	}

	/**
	 * A missing credentials manager fails with a plain RuntimeException; a missing request, quote
	 * request, travel or requirement fails with InsufficientInformation. A requirement with no
	 * services passes and produces no tasks.
	 */
	public void checkPreConditions(SabreQuoteRequest sabreQuoteRequest)
			throws ConflictingInformation, InsufficientInformation, MalformedAvailabilityRequest, SupplierPolicyViolated {
		logger.log(Level.FINE, "Checking pre-conditions for sabre provideQuote");

		if (sabreQuoteRequest.getCredentialsManager() == null)
			throw new RuntimeException("Required reference to Login Credentials Manager not provided");

		// TODO cater for possibility that it is simply too busy to supply
		// something so we fail for supplier policy violation.

		if (sabreQuoteRequest.getSupplierQuoteRequest() == null
				|| sabreQuoteRequest.getSupplierQuoteRequest().getQuoteRequest() == null
				|| sabreQuoteRequest.getSupplierQuoteRequest().getQuoteRequest().getTravel() == null
				|| sabreQuoteRequest.getSupplierQuoteRequest().getQuoteRequest().getTravel().getRequired() == null) {
			com.dortanex.transit._2008a.suppliers.InsufficientInformation ii = new com.dortanex.transit._2008a.suppliers.InsufficientInformation();
			throw new com.dortanex.transit._2008a.supplierssoap.InsufficientInformation(
					"Empty request (contains no travel requirement)", ii);
		}

	}

	/**
	 * Asks only for credentials registered for this supplier and for the company named in the
	 * quote request.
	 */
	private FindAllLoginCredentialsResponse findAllLoginCredentials(SabreQuoteRequest sabreQuoteRequest) {

		FindAllLoginCredentialsRequest findAllLoginCredentialsRequest = new FindAllLoginCredentialsRequest();

		findAllLoginCredentialsRequest.setSupplierInfo("http://www.zendanix.com");
		findAllLoginCredentialsRequest
				.setCorporateInfo(sabreQuoteRequest.getSupplierQuoteRequest().getQuoteRequest().getCompany());
		return sabreQuoteRequest.getCredentialsManager()
				.findAllLoginCredentials(findAllLoginCredentialsRequest);
	}

	/**
	 * Reads the AccessTokenJson file from the folder in the sabre.token.folder system property.
	 * The token is reused while its stamp plus 604800000 ms (7 × 24 × 3600 × 1000) is not before
	 * now: one stamped six days ago is reused, while one stamped eight days ago is replaced.
	 */
	private String getAccessToken_M(CredentialInfo credentialInfo) throws Exception {
		String sessionToken = "";
		try {

			String FILENAME = System.getProperty("sabre.token.folder", "/home/devuser/Dortanex/osgi_all/suppliers/sabre/com.dortanex.integration.supplier.sabre.adaptor/src/main/java/com/dortanex/integration/sabre/proxy") + "/AccessTokenJson";
	        Path path = Paths.get(FILENAME);
	        Charset charset = StandardCharsets.UTF_8;

	        // A missing file counts as an expired token, so a new one is fetched and the file written.
	        String accessTokenJsonString = Files.exists(path) ? new String(Files.readAllBytes(path), charset) : "{\"timeStamp\":\"" + new Timestamp(0) + "\"}";
			
			JSONObject  accessTokenJson = new JSONObject(accessTokenJsonString);
			
			// Timestamp.valueOf parses the format Timestamp.toString produces, which is how the
			// stamp is written on refresh.
			Timestamp accessTokenJsonTimeStamp = Timestamp.valueOf(accessTokenJson.getString("timeStamp"));
			
			Timestamp accessTokenJsonTimeStampPlusSevenDays = new Timestamp(accessTokenJsonTimeStamp.getTime() + 604800000);//plus seven days
			
			Timestamp currentTimeStamp = new Timestamp(System.currentTimeMillis());
			
			if (accessTokenJsonTimeStampPlusSevenDays.before(currentTimeStamp)) {
				
				// The fresh token is stored with the current time, so later calls within seven
				// days read it from the file.
				sessionToken = AccessTokenCreate.getAccessTokenSOAPResponse(credentialInfo);
				AccessToken accessToken = new AccessToken();
				accessToken.setAccessToken(sessionToken);
				accessToken.setTimeStamp(new Timestamp(System.currentTimeMillis()).toString());

				ObjectMapper objectMapper = new ObjectMapper();

				PrintStream out = new PrintStream(new FileOutputStream(
						System.getProperty("sabre.token.folder", "/home/devuser/Dortanex/osgi_all/suppliers/sabre/com.dortanex.integration.supplier.sabre.adaptor/src/main/java/com/dortanex/integration/sabre/proxy") + "/AccessTokenJson"));
				out.print(objectMapper.writeValueAsString(accessToken));
				out.close();
				
			} else {
				sessionToken = accessTokenJson.getString("accessToken");
			}

			return sessionToken;

		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("A communication error with the provider occured, please try again");
		}
	}
}
