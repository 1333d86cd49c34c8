/*
 * Declares the operations a Sabre client offers, each taking a request object and returning the
 * matching response type. A method reaches the service context in one of three ways: through a
 * SabreSession, through a binarySecurityToken string, or with neither in its signature. Several
 * methods come in pairs that differ only by that token, such as designatePrinterRQ and
 * paymentDesignatePrinterRQ, or endTransactionRQ and paymentEndTransactionRQ. newSession produces
 * the SabreSession that the session-taking methods accept, and SabreSession.close calls
 * sessionCloseRQ.
 */
package com.dortanex.integration.sabre.proxy;

import com.zendanix.api.sacs.contract.bargainfindermax.OTAAirLowFareSearchRQ;
import com.zendanix.api.sacs.contract.bargainfindermax.OTAAirLowFareSearchRS;
import com.zendanix.services.res.tir.v3_8.TravelItineraryReadRQ;
import com.zendanix.services.res.tir.v3_8.TravelItineraryReadRS;
import com.zendanix.services.sp.eab.v3_6.EnhancedAirBookRQ;
import com.zendanix.services.sp.eab.v3_6.EnhancedAirBookRS;
import com.zendanix.services.sp.pd.v3_3.PassengerDetailsRQ;
import com.zendanix.services.sp.pd.v3_3.PassengerDetailsRS;
import com.zendanix.services.sp.reservation.v1.CreatePassengerNameRecordRQ;
import com.zendanix.services.sp.reservation.v1.CreatePassengerNameRecordRS;
import com.zendanix.webservices.sabrexml._2003._07.SabreCommandLLSRQ;
import com.zendanix.webservices.sabrexml._2003._07.SabreCommandLLSRS;
import com.zendanix.webservices.sabrexml._2011._10.AirTicketRQ;
import com.zendanix.webservices.sabrexml._2011._10.AirTicketRS;
import com.zendanix.webservices.sabrexml._2011._10.ContextChangeRQ;
import com.zendanix.webservices.sabrexml._2011._10.ContextChangeRS;
import com.zendanix.webservices.sabrexml._2011._10.CreditVerificationRQ;
import com.zendanix.webservices.sabrexml._2011._10.CreditVerificationRS;
import com.zendanix.webservices.sabrexml._2011._10.DesignatePrinterRQ;
import com.zendanix.webservices.sabrexml._2011._10.DesignatePrinterRS;
import com.zendanix.webservices.sabrexml._2011._10.EndTransactionRQ;
import com.zendanix.webservices.sabrexml._2011._10.EndTransactionRS;
import com.zendanix.webservices.sabrexml._2011._10.IgnoreTransactionRQ;
import com.zendanix.webservices.sabrexml._2011._10.IgnoreTransactionRS;
import com.zendanix.webservices.sabrexml._2011._10.OTAAirAvailRQ;
import com.zendanix.webservices.sabrexml._2011._10.OTAAirAvailRS;
import com.zendanix.webservices.sabrexml._2011._10.OTACancelRS;

import org.opentravel.ota._2002._11.SessionCloseRQ;
import org.opentravel.ota._2002._11.SessionCloseRS;

/**
 * Defines the operations that can be performed against the Sabre web services.
 */
public interface SabreProxy {

	/**
	 * Opens a session for the credential and, given a non-empty PNR locator, reads that PNR's
	 * itinerary reference; the overload below takes no locator.
	 */
	public SabreSession newSession(SabreCredential credential, String locator)
			throws InvalidCredentialException, SabreError;
	
	public SabreSession newSession(SabreCredential credential)
			throws InvalidCredentialException, SabreError;
	
	
	/**
	 * Returns nothing and declares only InvalidCredentialException, so callers need not handle
	 * SabreError here.
	 */
	public void switchSessionPcc(SabreSession sabreSession, String pseudoCity) throws InvalidCredentialException;
	
	
        /**
         * SabreSession.close calls this and throws unless the response status equals Approved,
         * ignoring case, so the status text returned here decides whether close succeeds.
         */
        public SessionCloseRS sessionCloseRQ(SabreSession sabreSession, SessionCloseRQ sessionCloseRQ) throws SabreError;
    
	/**
	 * One of three methods that also declare plain Exception, along with paymentContextChangeRQ
	 * and otaCancelRQ. Callers of these must catch Exception, not only SabreError.
	 */
	public OTAAirLowFareSearchRS bargainFinderMaxRQ(OTAAirLowFareSearchRQ bargainFinderMaxRequest, String binarySecurityToken) throws SabreError,Exception;
        
        /**
         * The token-free member of a pair with createPNREnhancedAirBookRQ, which takes the same
         * request plus a token.
         */
        public EnhancedAirBookRS enhancedAirBookRQ(EnhancedAirBookRQ enhancedAirBookRQ) throws SabreError;
        
        public EnhancedAirBookRS createPNREnhancedAirBookRQ(EnhancedAirBookRQ enhancedAirBookRQ, String binarySecurityToken)throws SabreError;

        /**
         * Takes the session, while paymentContextChangeRQ takes the same request with a token
         * string instead. creditVerificationRQ and paymentCreditVerificationRQ follow the same
         * split.
         */
        public ContextChangeRS contextChangeRQ(SabreSession sabreSession, ContextChangeRQ contextChangeRQ) throws SabreError;
        
        public ContextChangeRS paymentContextChangeRQ(ContextChangeRQ contextChangeRQ, String binarySecurityToken) throws SabreError,Exception;
        
        public CreditVerificationRS paymentCreditVerificationRQ(CreditVerificationRQ creditVerificationRQ, String binarySecurityToken) throws SabreError;
        
        public IgnoreTransactionRS ignoreTransaction(SabreSession sabreSession, IgnoreTransactionRQ ignoreTransactionRQ) throws SabreError;
        
        /**
         * Takes a session and a token but no request object, unlike paymentSabreCommandLLSRQ, so
         * the caller does not supply the command request.
         */
        public SabreCommandLLSRS sabreCommandLLSRQ(SabreSession sabreSession, String binarySecurityToken) throws SabreError;
        
        public SabreCommandLLSRS paymentSabreCommandLLSRQ(SabreCommandLLSRQ sabreCommandLLSRQ, String binarySecurityToken) throws SabreError;
        
        public DesignatePrinterRS designatePrinterRQ(DesignatePrinterRQ designatePrinterRQ) throws SabreError;
        
        public DesignatePrinterRS paymentDesignatePrinterRQ(DesignatePrinterRQ designatePrinterRQ, String binarySecurityToken) throws SabreError;
        
        public CreditVerificationRS creditVerificationRQ(SabreSession sabreSession, CreditVerificationRQ creditVerificationRQ) throws SabreError;
        
        public AirTicketRS airTicketRQ(AirTicketRQ airTicketRQ, String binarySecurityToken)throws SabreError;

        public TravelItineraryReadRS travelItineraryReadRQ(TravelItineraryReadRQ travelItineraryReadRQ) throws SabreError;
        
        public TravelItineraryReadRS paymentTravelItineraryReadRQ(TravelItineraryReadRQ travelItineraryReadRQ, String binarySecurityToken)throws SabreError;
        
        /**
         * Takes a TravelItineraryReadRQ, not a cancel request, and returns OTACancelRS.
         */
        public OTACancelRS otaCancelRQ(TravelItineraryReadRQ travelItineraryReadRQ)  throws SabreError,Exception;
 
        public PassengerDetailsRS passengerDetailsRQ(PassengerDetailsRQ passsengerDetailRequest) throws SabreError;
        
        public EndTransactionRS endTransactionRQ(EndTransactionRQ endTransactionRQ) throws SabreError;
        
        public EndTransactionRS paymentEndTransactionRQ(EndTransactionRQ endTransactionRQ, String binarySecurityToken) throws SabreError;
    
        public OTAAirAvailRS otaAirAvailRQ(OTAAirAvailRQ otaAirAvailRQ, String binarySecurityToken) throws SabreError;
	
        /**
         * Pairs with bookingCreatePassengerNameRecordRQ, which takes the same request plus a token
         * parameter.
         */
        public CreatePassengerNameRecordRS createPassengerNameRecordRQ(CreatePassengerNameRecordRQ createPassengerNameRecordRQ)throws SabreError;

        public CreatePassengerNameRecordRS bookingCreatePassengerNameRecordRQ(CreatePassengerNameRecordRQ createPassengerNameRecordRQ, String binarySecurityToken)throws SabreError;
}
