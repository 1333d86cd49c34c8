/*
 * Carries the inputs for a payment run: the supplier payment request, a credentials manager, an
 * executor service, a persistence client, a map of IATA country codes, and a timeout value. It can
 * be built with everything but the timeout through the five-argument constructor, or built empty
 * and filled through setters. Neither path checks any field for null. The class only holds these
 * values and calls none of them itself.
 */
package com.dortanex.integration.sabre.supplier.payment;

import com.dortanex.transit._2008a.persistencesoap.Persistence;
import com.dortanex.transit._2008a.suppliers.SupplierPaymentRequest;
import com.dortanex.transit._2008a.suppliers.credentialssoap.CredentialsManager;

import java.util.Map;
import java.util.concurrent.ExecutorService;

public class SabrePaymentRequest {
    private SupplierPaymentRequest supplierPaymentRequest;
    private CredentialsManager credentialsManager;
    private ExecutorService executorService;
    private Persistence persistence;
    /**
     * Stored as the reference passed in, so later changes the caller makes to the map are visible
     * through getIataCountryCodes().
     */
    private Map<String, String> iataCountryCodes;
    /**
     * Starts at 45000 for every instance, since neither constructor touches it. Only
     * setAvailabilityTimeout changes it.
     */
    private long availabilityTimeout = 45000;
    /**
     * Leaves every field except availabilityTimeout null until the matching setters are called.
     */
    public SabrePaymentRequest(){
    }
    /**
     * Assigns the five arguments directly with no checks, so any of them may be null afterwards.
     */
    public SabrePaymentRequest(SupplierPaymentRequest supplierPaymentRequest, 
                               CredentialsManager credentialsManager, 
                               ExecutorService executorService, 
                               Persistence persistence, 
                               Map<String, String> iataCountryCodes) {
        this.supplierPaymentRequest = supplierPaymentRequest;
        this.credentialsManager = credentialsManager;
        this.executorService = executorService;
        this.persistence = persistence;
        this.iataCountryCodes = iataCountryCodes;
    }
    
    public SupplierPaymentRequest getSupplierPaymentRequest() {
        return supplierPaymentRequest;
    }

    public void setSupplierPaymentRequest(SupplierPaymentRequest supplierPaymentRequest) {
        this.supplierPaymentRequest = supplierPaymentRequest;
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

    public Persistence getPersistence() {
        return persistence;
    }

    public void setPersistence(Persistence persistence) {
        this.persistence = persistence;
    }

    public Map<String, String> getIataCountryCodes() {
        return iataCountryCodes;
    }

    public void setIataCountryCodes(Map<String, String> iataCountryCodes) {
        this.iataCountryCodes = iataCountryCodes;
    }

    public long getAvailabilityTimeout() {
        return availabilityTimeout;
    }

    public void setAvailabilityTimeout(long availabilityTimeout) {
        this.availabilityTimeout = availabilityTimeout;
    }
}
