/*
 * Holds the supplier cancellation request together with the services needed to process it: a
 * credentials manager, an executor service and a persistence service.
 * CancellationController.cancel reads the cancellation instructions and the persistence service
 * from it.
 */
package com.dortanex.integration.sabre.supplier.cancellation;

import com.dortanex.transit._2008a.persistencesoap.Persistence;
import com.dortanex.transit._2008a.suppliers.SupplierCancellationRequest;
import com.dortanex.transit._2008a.suppliers.credentialssoap.CredentialsManager;

import java.util.concurrent.ExecutorService;

/**
 * A Sabre cancellation request.
 */
public class SabreCancellationRequest {
	/**
	 * This field has no setter, so it is fixed at construction. The three services can be replaced
	 * through their setters.
	 */
	private SupplierCancellationRequest supplierCancellationRequest;
	private CredentialsManager credentialManager;
	private ExecutorService executorService;
	/**
	 * cancel uses this to load every booking confirmation before any cancel is sent.
	 */
	private Persistence persistence;

	public SabreCancellationRequest(
			SupplierCancellationRequest supplierCancellationRequest,
			CredentialsManager credentialManager,
			ExecutorService executorService,
			Persistence persistence){
				this.supplierCancellationRequest = supplierCancellationRequest;
				this.credentialManager = credentialManager;
				this.executorService = executorService;
				this.persistence = persistence;
	}

	public SupplierCancellationRequest getSupplierCancellationRequest() {
		return supplierCancellationRequest;
	}

	public CredentialsManager getCredentialManager() {
		return credentialManager;
	}

	public void setCredentialManager(CredentialsManager credentialManager) {
		this.credentialManager = credentialManager;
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

}
