/*
 * Holds everything a Sabre booking run needs in one object: the supplier booking request, a
 * credentials manager, an executor service, persistence, a map of IATA country codes and a
 * timeout. Values arrive either through the five-argument constructor or through setters after the
 * no-argument one. Nothing is checked or copied, so the map and the services stay the caller's own
 * references and later changes to them show through here.
 */
package com.dortanex.integration.sabre.supplier.booking;

import com.dortanex.transit._2008a.persistencesoap.Persistence;
import com.dortanex.transit._2008a.suppliers.SupplierBookingRequest;
import com.dortanex.transit._2008a.suppliers.credentialssoap.CredentialsManager;

import java.util.Map;
import java.util.concurrent.ExecutorService;

public class SabreBookingRequest {
	private SupplierBookingRequest supplierBookingRequest;
	private CredentialsManager credentialsManager;
	private ExecutorService executorService;
	private Persistence persistence;
	private Map<String, String> iataCountryCodes;
	/**
	 * Defaults to 60 * 1000 = 60000; neither constructor changes it, so only
	 * setAvailabilityTimeout does.
	 */
	private long bookingTimeout = 60l * 1000l;

	/**
	 * Leaves every field except the timeout null until the setters are called.
	 */
	public SabreBookingRequest() {

	}

	public SabreBookingRequest(SupplierBookingRequest supplierBookingRequest,
			CredentialsManager credentialsManager,
			ExecutorService executorService, Persistence persistence,
			Map<String, String> iataCountryCodes) {
		this.supplierBookingRequest = supplierBookingRequest;
		this.credentialsManager = credentialsManager;
		this.executorService = executorService;
		this.persistence = persistence;
		this.iataCountryCodes = iataCountryCodes;

	}

	public SupplierBookingRequest getSupplierBookingRequest() {
		return supplierBookingRequest;
	}

	public void setSupplierBookingRequest(
			SupplierBookingRequest supplierBookingRequest) {
		this.supplierBookingRequest = supplierBookingRequest;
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

	public Map<String, String> getIataCountryCodes() {
		return iataCountryCodes;
	}

	public void setIataCountryCodes(Map<String, String> iataCountryCodes) {
		this.iataCountryCodes = iataCountryCodes;
	}

	public Persistence getPersistence() {
		return persistence;
	}

	public void setPersistence(Persistence persistence) {
		this.persistence = persistence;
	}

	/**
	 * Returns bookingTimeout; this getter and the setter below are the only access to that field.
	 */
	public long getAvailabilityTimeout() {
		return bookingTimeout;
	}

	public void setAvailabilityTimeout(long bookingTimeout) {
		this.bookingTimeout = bookingTimeout;
	}

}
