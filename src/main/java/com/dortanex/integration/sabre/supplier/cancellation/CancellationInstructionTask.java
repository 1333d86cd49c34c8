/*
 * Processes one cancellation instruction as a Callable, so it can run on an executor. call looks
 * up the login credential stored for the instruction's booking and turns its corporate info into a
 * Sabre credential. It then opens a Sabre session with that credential, which try-with-resources
 * closes. Any exception along the way is logged and returned as a CancellationException for the
 * instruction's booking, described by the exception's class name and message. When nothing throws,
 * call returns null.
 */
package com.dortanex.integration.sabre.supplier.cancellation;

import com.dortanex.integration.sabre.Credentials;
import com.dortanex.integration.sabre.proxy.SabreCredential;
import com.dortanex.integration.sabre.proxy.SabreProxy;
import com.dortanex.integration.sabre.proxy.SabreSession;
import com.dortanex.itinerary.sync.service.soap.Failure;
import com.dortanex.transit._2008a.Service;
import com.dortanex.transit._2008a.bookingcredentialmanager.FindLoginCredentialForBookingRequest;
import com.dortanex.transit._2008a.bookingcredentialmanager.FindLoginCredentialForBookingResponse;
import com.dortanex.transit._2008a.bookingcredentialmanagersoap.BookingCredentialManager;
import com.dortanex.transit._2008a.bookingcredentialmanagersoap.BookingDoesNotExist;
import com.dortanex.transit._2008a.cancellation.CancellationException;
import com.dortanex.transit._2008a.cancellation.CancellationInstruction;
import com.dortanex.transit._2008a.cancellation.CancellationResult;
import com.dortanex.transit._2008a.suppliers.CredentialInfo;
import com.dortanex.transit._2008a.suppliers.credentialssoap.CredentialsManager;
import com.dortanex.transit._2008a.supplierssoap.InsufficientInformation;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CancellationInstructionTask implements Callable<CancellationResult> {

	private static final Logger logger = Logger.getLogger(CancellationInstructionTask.class.getName());

	/**
	 * Supplies the booking URI used both for the credential lookup and for any returned
	 * CancellationException.
	 */
	private CancellationInstruction cancellationInstruction;
	/**
	 * Maps a booking URI to the login credential it was made with.
	 */
	private BookingCredentialManager bookingCredentialManager;
	/**
	 * Resolves a corporate identity into the SabreCredential used to open the session.
	 */
	private CredentialsManager credentialManager;
	private String pnr;
	private List<Service> services;
	/**
	 * Opens the session that call closes again when it leaves the try block.
	 */
	private SabreProxy sabreProxy;
	private String quoteUri;
	private CredentialInfo credentialInfo; 
	
	
	/**
	 * Every field is taken from the arguments.
	 */
	public CancellationInstructionTask(
			CancellationInstruction cancellationInstruction, 
			String pnr,
			List<Service> services,
			String quoteUri,
			SabreProxy sabreProxy,
			CredentialInfo credentialInfo,
			CredentialsManager credentialManager,
			BookingCredentialManager bookingCredentialManager){
		
		this.cancellationInstruction = cancellationInstruction;
		this.pnr = pnr;
		this.services = services;
		this.quoteUri = quoteUri;
		this.sabreProxy = sabreProxy;
		this.credentialInfo = credentialInfo;
		this.credentialManager = credentialManager;
		this.bookingCredentialManager = bookingCredentialManager;
	}
	
	@Override
	public CancellationResult call() throws Exception {

		try{
			
			logger.log(Level.FINER,"Processing cancellation instruction");
			
			// This local variable hides the field of the same name, so the credential comes from
			// the booking lookup, not from the constructor argument. A BookingDoesNotExist thrown
			// here is caught by the outer catch.
			CredentialInfo credentialInfo = findLoginCredentialFromBooking(cancellationInstruction.getBooking()).getCredential();
			
			System.out.println("-----------------"
					+ "----------------------------------------------------------------");
			System.out.println("-----------------"
					+ "----------------------------------------------------------------");
			System.out.println("booking CancellationInstructionTask: " + cancellationInstruction.getBooking());
			System.out.println("-----------------"
					+ "----------------------------------------------------------------");
			
			SabreCredential credential = null;

			try {
				// A Failure becomes InsufficientInformation. That is thrown inside the outer try,
				// so the caller still gets a CancellationException rather than an exception.
				credential = Credentials.getSabreCredential(credentialManager, credentialInfo.getCorporateInfo());
			} catch (Failure failure) {
				String message = "No credential found for client: " + credentialInfo.getCorporateInfo() + 
						" and supplier: " + "http://zendanix.com";
				logger.log(Level.SEVERE, message, failure);
				throw new InsufficientInformation(message, new com.dortanex.transit._2008a.suppliers.InsufficientInformation());
			}

			// The session is closed by try-with-resources. Errors here are logged and rethrown, so
			// the outer catch returns them as a CancellationException.
			try(SabreSession session = sabreProxy.newSession(credential)) {

			} catch(Exception e) {
				logger.log(Level.SEVERE, "Unhandled error during sabre cancellation",e);
				throw e;
			}
			
		}catch(Exception e){
			logger.log(Level.WARNING, "Mango cancellation process unsuccessful",e);
			CancellationException cex = new CancellationException();
			cex.setBooking(cancellationInstruction.getBooking());
			// For example, a missing credential gives the description "InsufficientInformation: No
			// credential found for client: ..." followed by the corporate info.
			cex.setDescription(e.getClass().getSimpleName() + ": " + e.getMessage());
			return cex;
		}
		// Reached only when no step threw, so the caller gets null rather than a confirmation
		// result.
		return null;
		
	}

	/**
	 * Wraps the booking URI in a lookup request. BookingDoesNotExist is left to call's catch,
	 * which turns it into a CancellationException.
	 */
	private FindLoginCredentialForBookingResponse findLoginCredentialFromBooking(String bookingConfirmation) throws BookingDoesNotExist {
		
		FindLoginCredentialForBookingRequest findLoginCredentialForBookingRequest = new FindLoginCredentialForBookingRequest();
		findLoginCredentialForBookingRequest.setBooking(bookingConfirmation); 
		return bookingCredentialManager.findCredentialForBooking(findLoginCredentialForBookingRequest);
	}

}
