/*
 * Holds what one supplier quote run needs: the quote request, a credentials manager, an executor
 * service, an IATA country code map and an availability timeout. It is a plain mutable holder;
 * nothing is validated or copied, so getters return the same objects that were passed in.
 */
package com.dortanex.integration.sabre.supplier.availability;

import com.dortanex.transit._2008a.suppliers.SupplierQuoteRequest;
import com.dortanex.transit._2008a.suppliers.credentialssoap.CredentialsManager;

import java.util.Map;
import java.util.concurrent.ExecutorService;

public class SabreQuoteRequest{

	private SupplierQuoteRequest supplierQuoteRequest;
	private CredentialsManager credentialsManager;
	private ExecutorService executorService;
	private Map<String, String> iataCountryCodes;

	/**
	 * Defaults to 43000 and neither constructor changes it; only the setter does.
	 */
	private long availabilityTimeout = 43000; 

	/**
	 * Leaves every reference field null; callers must use the setters before reading them.
	 */
	public SabreQuoteRequest(){

	}

	/**
	 * Stores the given references as they are, without null checks.
	 */
	public SabreQuoteRequest(SupplierQuoteRequest supplierQuoteRequest, CredentialsManager credentialsManager,ExecutorService executorService, Map<String, String> iataCountryCodes){
		this.supplierQuoteRequest = supplierQuoteRequest;
		this.credentialsManager = credentialsManager;
		this.executorService = executorService;
		this.iataCountryCodes = iataCountryCodes;
	}
	
	public SupplierQuoteRequest getSupplierQuoteRequest() {
		return supplierQuoteRequest;
	}


	public void setSupplierQuoteRequest(SupplierQuoteRequest supplierQuoteRequest) {
		this.supplierQuoteRequest = supplierQuoteRequest;
	}


	public CredentialsManager getCredentialsManager() {
		return credentialsManager;
	}


	public void setCredentialsManager(CredentialsManager credentialsManager) {
		this.credentialsManager = credentialsManager;
	}


	public ExecutorService getExecutorService() {
		return executorService;
	}


	public void setExecutorService(ExecutorService executorService) {
		this.executorService = executorService;
	}


	public long getAvailabilityTimeout() {
		return availabilityTimeout;
	}


	public void setAvailabilityTimeout(long availabilityTimeout) {
		this.availabilityTimeout = availabilityTimeout;
	}

	public Map<String, String> getIataCountryCodes() {
		return iataCountryCodes;
	}

	public void setIataCountryCodes(Map<String, String> iataCountryCodes) {
		this.iataCountryCodes = iataCountryCodes;
	}



}
