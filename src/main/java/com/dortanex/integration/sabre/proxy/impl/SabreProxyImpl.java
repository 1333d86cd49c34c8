/*
 * Gives callers one object for the Sabre SOAP services: sessions, PNR reads and creation, air
 * availability and booking, ticketing, printer, credit and command calls, and cancellation.
 * Session create, session close and ignore transaction are called through JAX-WS port types that
 * configureBinding points at the single endpoint URL. Every other call is handed, with a token
 * string, to a static helper class. Calls that take a session token run inside the caller's Sabre
 * session and leave it open, while the request-only variants open a short-lived session of their
 * own. Failures are logged at SEVERE and rethrown as SabreError, a plain Exception or a
 * RuntimeException, depending on the method.
 */
package com.dortanex.integration.sabre.proxy.impl;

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
import com.zendanix.services.stl_header.v120.CompletionCodes;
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
import com.zendanix.webservices.sabrexml._2011._10.OTACancelRQ;
import com.zendanix.webservices.sabrexml._2011._10.OTACancelRS;
import com.dortanex.integration.sabre.mapping.EndTrasactionMapper;
import com.dortanex.integration.sabre.mapping.Messaging;
import com.dortanex.integration.sabre.mapping.TravelItineraryMapper;
import com.dortanex.integration.sabre.proxy.AirAvail;
import com.dortanex.integration.sabre.proxy.AirTicket;
import com.dortanex.integration.sabre.proxy.BargainFinderMax;
import com.dortanex.integration.sabre.proxy.ContextChange;
import com.dortanex.integration.sabre.proxy.CreatePassengerNameRecord;
import com.dortanex.integration.sabre.proxy.CreditVerification;
import com.dortanex.integration.sabre.proxy.DesignatePrinter;
import com.dortanex.integration.sabre.proxy.EndTransaction;
import com.dortanex.integration.sabre.proxy.EnhancedAirBook;
import com.dortanex.integration.sabre.proxy.InvalidCredentialException;
import com.dortanex.integration.sabre.proxy.PassengerDetails;
import com.dortanex.integration.sabre.proxy.SabreCommand;
import com.dortanex.integration.sabre.proxy.SabreCredential;
import com.dortanex.integration.sabre.proxy.SabreError;
import com.dortanex.integration.sabre.proxy.SabreProxy;
import com.dortanex.integration.sabre.proxy.SabreSession;
import com.dortanex.integration.sabre.proxy.Sabre_OTA_Cancel;
import com.dortanex.integration.sabre.proxy.SessionClose;
import com.dortanex.integration.sabre.proxy.SessionCreate;
import com.dortanex.integration.sabre.proxy.TravelItineraryRead;
import com.dortanex.xml.ws.confabulation.Direction;
import com.dortanex.xml.ws.confabulation.handlers.logging.LogSoapMessage;

import https.webservices_sabre_com.websvc.IgnoreTransactionPortType;
import https.webservices_sabre_com.websvc.IgnoreTransactionService;
import https.webservices_sabre_com.websvc.SessionClosePortType;
import https.webservices_sabre_com.websvc.SessionCloseRQService;
import https.webservices_sabre_com.websvc.SessionCreatePortType;
import https.webservices_sabre_com.websvc.SessionCreateRQService;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.ws.Binding;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Holder;
import javax.xml.ws.handler.Handler;

import org.opentravel.ota._2002._11.SessionCloseRQ;
import org.opentravel.ota._2002._11.SessionCloseRS;
import org.opentravel.ota._2002._11.SessionCreateRQ;
import org.opentravel.ota._2002._11.SessionCreateRS;
import org.xmlsoap.schemas.ws._2002._12.secext.Security;

/**
 * The endpoint URL is applied only to the three port types built in this class. The static helpers
 * it delegates to receive just the request and a token.
 */
public class SabreProxyImpl implements SabreProxy {
   /**
    * Set once by the constructor and read by configureBinding on every port-type call; nothing
    * here checks it for null.
    */
   private String endPointUrl;

   public SabreProxyImpl(String endPointUrl) {
      this.endPointUrl = endPointUrl;
   }

   /**
    * Sends a SessionCreateRQ whose POS carries the credential's pseudo city code, with a security
    * header built from the credential. When the status is approved, it returns a session that
    * holds the credential, this proxy and the security header the service sent back. An optional
    * locator adds the itinerary reference of an existing PNR.
    */
   public SabreSession newSession(SabreCredential credential, String locator) throws InvalidCredentialException {
      SessionCreateRQService serviceSessionCreateRQ = new SessionCreateRQService();

      SessionCreatePortType portTypeSessionCreateRQ = serviceSessionCreateRQ.getSessionCreatePortType();
      this.configureBinding((BindingProvider)portTypeSessionCreateRQ);
      SessionCreateRQ.POS.Source source = new SessionCreateRQ.POS.Source();
      source.setPseudoCityCode(credential.getPseudoCityCode());
      SessionCreateRQ.POS pos = new SessionCreateRQ.POS();
      pos.setSource(source);
      SessionCreateRQ request = new SessionCreateRQ();
      request.setPOS(pos);
      // The header travels in a Holder so JAX-WS can replace its value with the Security header
      // from the response; that returned value, not the one built from the credential, becomes the
      // session token.
      Holder<Security> security = new Holder<>(Messaging.createSecurity(credential));
      SessionCreateRS response = portTypeSessionCreateRQ.sessionCreateRQ(new Holder<>(Messaging.createMessageHeader(credential, "?", "SessionCreateRQ")), security, request);
      // Calling equalsIgnoreCase on the literal keeps a null status from throwing here; a null
      // status, like any other non-approved status, takes the exception branch.
      if("Approved".equalsIgnoreCase(response.getStatus())) {
         SabreSession session = new SabreSession();
         session.setCredential(credential);
         session.setProxy(this);
         session.setSecurityToken(security.value);
         // A null locator and an empty locator both skip the PNR read, so newSession(credential)
         // never reads a PNR.
         if(locator != null && !"".equals(locator)) {
            TravelItineraryReadRQ travelItineraryReadRQ = TravelItineraryMapper.createTravelitineraryReadRQ(locator);
            // This read opens and closes its own short-lived token rather than using the security
            // header just obtained. If the read is not COMPLETE, its RuntimeException propagates
            // and no session is returned.
            TravelItineraryReadRS travelItineraryReadRS = this.travelItineraryReadRQ(travelItineraryReadRQ);
            // A missing itinerary or itinerary reference is not an error: the session is returned
            // without an itinerary reference.
            if(travelItineraryReadRS.getTravelItinerary() != null && travelItineraryReadRS.getTravelItinerary().getItineraryRef() != null) {
               session.setItineraryRef(travelItineraryReadRS.getTravelItinerary().getItineraryRef().getID());
            }
         }

         return session;
      } else {
         throw new RuntimeException("Failed to create session");
      }
   }

   public SabreSession newSession(SabreCredential credential) throws InvalidCredentialException {
      return this.newSession(credential, null);
   }

   public void switchSessionPcc(SabreSession sabreSession, String pcc) throws InvalidCredentialException {
   }

   /**
    * Uses the security header stored on the session by newSession, so the session must come from
    * that method. Any status other than approved, including null, becomes a RuntimeException.
    */
   public SessionCloseRS sessionCloseRQ(SabreSession sabreSession, SessionCloseRQ sessionCloseRQ) {
      SessionCloseRQService sessionCloseRQService = new SessionCloseRQService();
      SessionClosePortType sessionCloseportType = sessionCloseRQService.getSessionClosePortType();
      this.configureBinding((BindingProvider)sessionCloseportType);
      SessionCloseRS response = sessionCloseportType.sessionCloseRQ(new Holder<>(Messaging.createMessageHeader(sabreSession.getCredential(), null, "SessionCloseRQ")), new Holder<>(sabreSession.getSecurityToken()), sessionCloseRQ);
      if("Approved".equalsIgnoreCase(response.getStatus())) {
         return response;
      } else {
         throw new RuntimeException("Failed to close session");
      }
   }

   public CreditVerificationRS creditVerificationRQ(SabreSession sabreSession, CreditVerificationRQ creditVerificationRQ) throws SabreError {
      return null;
   }

   /**
    * Runs in the caller's session, and the token is not closed here. The fresh response built
    * first is replaced on success; on failure the catch throws, so that empty object is never
    * returned.
    */
   public CreditVerificationRS paymentCreditVerificationRQ(CreditVerificationRQ creditVerificationRQ, String sessionToken) throws SabreError {
      CreditVerificationRS creditVerificationRS = new CreditVerificationRS();

      try {
         creditVerificationRS = CreditVerification.creditVerificationRQ(creditVerificationRQ, sessionToken);
      } catch (Exception e) {
         Logger.getLogger(SabreProxyImpl.class.getName()).log(Level.SEVERE, null, e);
         // Only the message text of the cause reaches the SabreError; the stack trace survives
         // only in the log entry written just above.
         throw new SabreError("A problem occurred during CreditVerification with Sabre, due to: " + e.getMessage());
      }

      return creditVerificationRS;
   }

   /**
    * Because the token is created and closed inside this call, the printer request runs in a
    * session that is separate from any session the caller holds.
    */
   public DesignatePrinterRS designatePrinterRQ(DesignatePrinterRQ designatePrinterRQ) throws SabreError {
      DesignatePrinterRS designatePrinterRS = new DesignatePrinterRS();
      String security = null;

      try {
         // Methods without a token parameter get one from SessionCreate per call and close it
         // after a normal return. Any exception, including one while getting the token, is
         // thrown as a SabreError.
         security = SessionCreate.getBinarySecurityTokenSOAPResponse();
         designatePrinterRS = DesignatePrinter.designatePrinterRQ(designatePrinterRQ, security);
         SessionClose.sessionCloseRQ(security);
      } catch (Exception e) {
         Logger.getLogger(SabreProxyImpl.class.getName()).log(Level.SEVERE, null, e);
         throw new SabreError("A problem occurred during DesignatePrinter with Sabre, due to: " + e.getMessage());
      }

      return designatePrinterRS;
   }

   /**
    * Uses the caller's token and leaves that session open. Any exception, checked or not, is
    * logged and rethrown as a SabreError that carries the cause's message.
    */
   public DesignatePrinterRS paymentDesignatePrinterRQ(DesignatePrinterRQ designatePrinterRQ, String sessionToken) throws SabreError {
      try {
         return DesignatePrinter.designatePrinterRQ(designatePrinterRQ, sessionToken);
      } catch (Exception e) {
         Logger.getLogger(SabreProxyImpl.class.getName()).log(Level.SEVERE, null, e);
         throw new SabreError("A problem occurred during DesignatePrinter with Sabre, due to: " + e.getMessage());
      }
   }

   /**
    * Passes the caller's token straight through, and any exception from the search propagates
    * unchanged, with no logging or wrapping.
    */
   public OTAAirLowFareSearchRS bargainFinderMaxRQ(OTAAirLowFareSearchRQ otaAirLowFareSearchRQ, String sessionToken) throws Exception {
      return BargainFinderMax.bargainFinderMaxRQ(otaAirLowFareSearchRQ, sessionToken);
   }

   /**
    * Creates the PNR in a session of its own. That session is closed after a normal return, so any
    * later call on the same record has to open or use another session.
    */
   public CreatePassengerNameRecordRS createPassengerNameRecordRQ(CreatePassengerNameRecordRQ createPassengerNameRecordRQ) throws SabreError {
      CreatePassengerNameRecordRS createPassengerNameRS = new CreatePassengerNameRecordRS();
      String security = null;

      try {
         security = SessionCreate.getBinarySecurityTokenSOAPResponse();
         createPassengerNameRS = CreatePassengerNameRecord.createPassengerNameRecordRQ(createPassengerNameRecordRQ, security);
         SessionClose.sessionCloseRQ(security);
      } catch (Exception e) {
         Logger.getLogger(SabreProxyImpl.class.getName()).log(Level.SEVERE, null, e);
         throw new SabreError("A problem occurred during CreatePassengerNameRecord with Sabre, due to: " + e.getMessage());
      }

      return createPassengerNameRS;
   }

   /**
    * Same request as createPassengerNameRecordRQ, but sent in the caller's session, which stays
    * open afterwards so the caller can keep working in it.
    */
   public CreatePassengerNameRecordRS bookingCreatePassengerNameRecordRQ(CreatePassengerNameRecordRQ createPassengerNameRecordRQ, String sessionToken) throws SabreError {
      CreatePassengerNameRecordRS createPassengerNameRS = new CreatePassengerNameRecordRS();

      try {
         createPassengerNameRS = CreatePassengerNameRecord.createPassengerNameRecordRQ(createPassengerNameRecordRQ, sessionToken);
      } catch (Exception e) {
         Logger.getLogger(SabreProxyImpl.class.getName()).log(Level.SEVERE, null, e);
         throw new SabreError("A problem occurred during CreatePassengerNameRecord with Sabre, due to: " + e.getMessage());
      }

      return createPassengerNameRS;
   }

   /**
    * Sends the passenger details in a short-lived session of its own; the response placeholder is
    * replaced on success and never returned on failure.
    */
   public PassengerDetailsRS passengerDetailsRQ(PassengerDetailsRQ passengerDetailsRQ) throws SabreError {
      PassengerDetailsRS passengerDetailsRS = new PassengerDetailsRS();
      String security = null;

      try {
         security = SessionCreate.getBinarySecurityTokenSOAPResponse();
         passengerDetailsRS = PassengerDetails.passengerDetailsRQ(passengerDetailsRQ, security);
         SessionClose.sessionCloseRQ(security);
      } catch (Exception e) {
         Logger.getLogger(SabreProxyImpl.class.getName()).log(Level.SEVERE, null, e);
         throw new SabreError("A problem occurred during PassengerDetails with Sabre, due to: " + e.getMessage());
      }

      return passengerDetailsRS;
   }

   /**
    * Queries availability in the caller's session. Any exception is logged and rethrown as a
    * SabreError carrying only the cause's message.
    */
   public OTAAirAvailRS otaAirAvailRQ(OTAAirAvailRQ otaAirAvailRQ, String sessionToken) throws SabreError {
      OTAAirAvailRS otaAirAvailRS = new OTAAirAvailRS();

      try {
         otaAirAvailRS = AirAvail.otaAirAvailRQ(otaAirAvailRQ, sessionToken);
      } catch (Exception e) {
         Logger.getLogger(SabreProxyImpl.class.getName()).log(Level.SEVERE, null, e);
         throw new SabreError("A problem occurred during AirAvail with Sabre, due to: " + e.getMessage());
      }

      return otaAirAvailRS;
   }

   /**
    * Books in a short-lived session of its own and closes that session after a normal return.
    */
   public EnhancedAirBookRS enhancedAirBookRQ(EnhancedAirBookRQ enhancedAirBookRQ) throws SabreError {
      EnhancedAirBookRS enhancedAirBookRS = new EnhancedAirBookRS();
      String security = null;

      try {
         security = SessionCreate.getBinarySecurityTokenSOAPResponse();
         enhancedAirBookRS = EnhancedAirBook.enhancedAirBookRQ(enhancedAirBookRQ, security);
         SessionClose.sessionCloseRQ(security);
      } catch (Exception e) {
         Logger.getLogger(SabreProxyImpl.class.getName()).log(Level.SEVERE, null, e);
         throw new SabreError("A problem occurred during EnhancedAirBook with Sabre, due to: " + e.getMessage());
      }

      return enhancedAirBookRS;
   }

   /**
    * Sends the same booking request as enhancedAirBookRQ, but in the caller's session, which is
    * left open.
    */
   public EnhancedAirBookRS createPNREnhancedAirBookRQ(EnhancedAirBookRQ enhancedAirBookRQ, String sessionToken) throws SabreError {
      EnhancedAirBookRS enhancedAirBookRS = new EnhancedAirBookRS();

      try {
         enhancedAirBookRS = EnhancedAirBook.enhancedAirBookRQ(enhancedAirBookRQ, sessionToken);
      } catch (Exception e) {
         Logger.getLogger(SabreProxyImpl.class.getName()).log(Level.SEVERE, null, e);
         throw new SabreError("A problem occurred during EnhancedAirBook with Sabre, due to: " + e.getMessage());
      }

      return enhancedAirBookRS;
   }

   public ContextChangeRS contextChangeRQ(SabreSession sabreSession, ContextChangeRQ contextChangeRQ) {
      return null;
   }

   /**
    * Unlike the other caller-token methods, this one wraps a failure in a plain checked Exception
    * rather than a SabreError, so callers must catch Exception.
    */
   public ContextChangeRS paymentContextChangeRQ(ContextChangeRQ contextChangeRQ, String sessionToken) throws Exception {
      try {
         return ContextChange.contextChangeRQ(contextChangeRQ, sessionToken);
      } catch (Exception ex) {
         Logger.getLogger(SabreProxyImpl.class.getName()).log(Level.SEVERE, null, ex);
         throw new Exception("A problem occurred during ContextChange with Sabre, due to: " + ex.getMessage());
      }
   }

   /**
    * Writes version 2.0.0 into the caller's request object before sending it through a freshly
    * configured port, using the session's stored security header. The response is returned as is:
    * no status check is made, and exceptions from the port are not caught.
    */
   public IgnoreTransactionRS ignoreTransaction(SabreSession sabreSession, IgnoreTransactionRQ ignoreTransactionRQ) {
      ignoreTransactionRQ.setVersion("2.0.0");
      IgnoreTransactionService service = new IgnoreTransactionService();
      IgnoreTransactionPortType ignoreTransactionPortType = service.getIgnoreTransactionPortType();
      this.configureBinding((BindingProvider)ignoreTransactionPortType);
      return ignoreTransactionPortType.ignoreTransactionRQ(new Holder<>(Messaging.createMessageHeader(sabreSession.getCredential(), null, "IgnoreTransactionLLSRQ")), new Holder<>(sabreSession.getSecurityToken()), ignoreTransactionRQ);
   }

   public SabreCommandLLSRS sabreCommandLLSRQ(SabreSession sabreSession, String sessionToken) {
      return null;
   }

   /**
    * Runs the command in the caller's session and leaves it open. Any exception becomes a
    * SabreError carrying only the cause's message.
    */
   public SabreCommandLLSRS paymentSabreCommandLLSRQ(SabreCommandLLSRQ sabreCommandLLSRQ, String sessionToken) throws SabreError {
      SabreCommandLLSRS sabreCommandLLSRS = new SabreCommandLLSRS();

      try {
         sabreCommandLLSRS = SabreCommand.sabreCommandRQ(sabreCommandLLSRQ, sessionToken);
      } catch (Exception e) {
         Logger.getLogger(SabreProxyImpl.class.getName()).log(Level.SEVERE, null, e);
         throw new SabreError("A problem occurred during SabreCommand with Sabre, due to: " + e.getMessage());
      }

      return sabreCommandLLSRS;
   }

   /**
    * Ends the transaction in a short-lived session of its own through
    * EndTransaction.endTransactionRQ; the caller-token variant below calls endTransactionRequest
    * instead.
    */
   public EndTransactionRS endTransactionRQ(EndTransactionRQ endTransactionRQ) throws SabreError {
      EndTransactionRS endTransactionRS = new EndTransactionRS();
      String security = null;

      try {
         security = SessionCreate.getBinarySecurityTokenSOAPResponse();
         endTransactionRS = EndTransaction.endTransactionRQ(endTransactionRQ, security);
         SessionClose.sessionCloseRQ(security);
      } catch (Exception e) {
         Logger.getLogger(SabreProxyImpl.class.getName()).log(Level.SEVERE, null, e);
         throw new SabreError("A problem occurred during EndTransaction with Sabre, due to: " + e.getMessage());
      }

      return endTransactionRS;
   }

   /**
    * Ends the transaction in the caller's session and does not close it. Any exception becomes a
    * SabreError.
    */
   public EndTransactionRS paymentEndTransactionRQ(EndTransactionRQ endTransactionRQ, String sessionToken) throws SabreError {
      try {
         return EndTransaction.endTransactionRequest(endTransactionRQ, sessionToken);
      } catch (Exception e) {
         Logger.getLogger(SabreProxyImpl.class.getName()).log(Level.SEVERE, null, e);
         throw new SabreError("A problem occurred during EndTransaction with Sabre, due to: " + e.getMessage());
      }
   }

   /**
    * Issues the ticket with the caller's token and leaves that session open. Any exception is
    * logged and rethrown as a SabreError.
    */
   public AirTicketRS airTicketRQ(AirTicketRQ airTicketRQ, String sessionToken) throws SabreError {
      AirTicketRS airTicketRS = new AirTicketRS();

      try {
         airTicketRS = AirTicket.airTicketRQ(airTicketRQ, sessionToken);
      } catch (Exception e) {
         Logger.getLogger(SabreProxyImpl.class.getName()).log(Level.SEVERE, null, e);
         throw new SabreError("A problem occurred during AirTicket with Sabre, due to: " + e.getMessage());
      }

      return airTicketRS;
   }

   /**
    * Declares no checked exception: failures inside the try are logged and swallowed, and only the
    * status check below decides the outcome.
    */
   public TravelItineraryReadRS travelItineraryReadRQ(TravelItineraryReadRQ travelItineraryReadRQ) {
      TravelItineraryReadRS response = new TravelItineraryReadRS();
      String security = null;

      try {
         security = SessionCreate.getBinarySecurityTokenSOAPResponse();
         response = TravelItineraryRead.travelItineraryReadRS(travelItineraryReadRQ, security);
         // If only this close fails, the response has already been assigned, so a COMPLETE read is
         // still returned after the close failure is logged.
         SessionClose.sessionCloseRQ(security);
      } catch (Exception e) {
         Logger.getLogger(SabreProxyImpl.class.getName()).log(Level.SEVERE, null, e);
      }

      // A failed read above leaves the fresh response with null ApplicationResults, so every
      // failure ends here as a RuntimeException naming the PNR. The request's UniqueID must be
      // non-null to build that message.
      if(response.getApplicationResults() != null && CompletionCodes.COMPLETE.equals(response.getApplicationResults().getStatus())) {
         return response;
      } else {
         throw new RuntimeException("Failed to read PNR " + travelItineraryReadRQ.getUniqueID().getID());
      }
   }

   /**
    * Same status check as travelItineraryReadRQ, but the read uses the caller's token and nothing
    * is closed. For example, a helper exception leaves ApplicationResults null, and the method
    * throws "Failed to read PNR" followed by the request's UniqueID.
    */
   public TravelItineraryReadRS paymentTravelItineraryReadRQ(TravelItineraryReadRQ travelItineraryReadRQ, String sessionToken) {
      TravelItineraryReadRS response = new TravelItineraryReadRS();

      try {
         response = TravelItineraryRead.travelItineraryReadRS(travelItineraryReadRQ, sessionToken);
      } catch (Exception e) {
         Logger.getLogger(SabreProxyImpl.class.getName()).log(Level.SEVERE, null, e);
      }

      if(response.getApplicationResults() != null && CompletionCodes.COMPLETE.equals(response.getApplicationResults().getStatus())) {
         return response;
      } else {
         throw new RuntimeException("Failed to read PNR " + travelItineraryReadRQ.getUniqueID().getID());
      }
   }

   /**
    * Opens its own token, reads the PNR, then cancels every segment, ends the transaction and
    * closes the session with that same token. Throws a checked Exception, after closing the
    * session, if the read is not COMPLETE or the itinerary has no reservation items.
    */
   public OTACancelRS otaCancelRQ(TravelItineraryReadRQ travelItineraryReadRQ) throws Exception {
      // Both placeholders are replaced before they are read: the read result at the next step, and
      // the cancel result inside the try below.
      TravelItineraryReadRS response = new TravelItineraryReadRS();
      OTACancelRS otaCancelRS = new OTACancelRS();
      // The token is obtained outside any try block, so an exception from SessionCreate here, or
      // from the read just below, propagates unwrapped and is not logged.
      String sessionToken = SessionCreate.getBinarySecurityTokenSOAPResponse();

      response = TravelItineraryRead.travelItineraryReadRS(travelItineraryReadRQ, sessionToken);

      // A null ApplicationResults and any status other than COMPLETE both take the final else
      // branch, which closes the session and throws "PNR Locator error".
      if(response.getApplicationResults() != null &&
            CompletionCodes.COMPLETE.equals(response.getApplicationResults().getStatus())) {
         // Assumes that a COMPLETE read carries an itinerary with ItineraryInfo and
         // ReservationItems. The item list is used only to test for emptiness, not to pick which
         // segments to cancel.
         List<TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ReservationItems.Item> reservationItems = response.getTravelItinerary().getItineraryInfo().getReservationItems().getItem();
         if (reservationItems.size() > 0) {
            // Cancel the whole itinerary, then commit and close the session
            OTACancelRQ cancelRequest = new OTACancelRQ();
            OTACancelRQ.Segment segment = new OTACancelRQ.Segment();
            // A single segment of type "entire" is sent, with no segment number set on it.
            segment.setType("entire");
            cancelRequest.getSegment().add(segment);
            cancelRequest.setVersion("2.0.2");

            // A failure of the cancel, the end transaction or the session close is thrown as a
            // SabreError. The end transaction and the session close run only when every earlier
            // call in this block returns normally.
            try {
               otaCancelRS = Sabre_OTA_Cancel.otaCancelRS(cancelRequest, sessionToken);

               EndTransactionRQ endTransactionRQ = new EndTransactionRQ();
               endTransactionRQ = EndTrasactionMapper.createCancelEndTransactionRQ();
               // The end transaction response is not inspected; this sequence stops only if the
               // call throws.
               EndTransaction.endTransactionRequest(endTransactionRQ, sessionToken);

               SessionClose.sessionCloseRQ(sessionToken);
            } catch (Exception ex) {
               Logger.getLogger(SabreProxyImpl.class.getName()).log(Level.SEVERE, null, ex);
               throw new SabreError("A problem occurred during OTA_Cancel with Sabre, due to: " + ex.getMessage());
            }

            // This status is checked after the session has already been closed in the try block,
            // so a non-COMPLETE cancel is reported as a checked Exception with no session left to
            // clean up.
            if(otaCancelRS.getApplicationResults() != null &&
                  CompletionCodes.COMPLETE.equals(otaCancelRS.getApplicationResults().getStatus())){
               return otaCancelRS;
            } else {
               throw new Exception("Failed to cancel flight segment " + cancelRequest.getSegment().get(0).getNumber());
            }
         } else {
            // The session is closed before throwing; an exception from this close would replace
            // the "No reservation items" exception.
            SessionClose.sessionCloseRQ(sessionToken);
            throw new Exception("No reservation items for PNR " + travelItineraryReadRQ.getUniqueID().getID());
         }
      } else {
         SessionClose.sessionCloseRQ(sessionToken);
         throw new Exception("PNR Locator error " + travelItineraryReadRQ.getUniqueID().getID());
      }
   }

   /**
    * Must run on each new port before it is invoked: it replaces any existing handler chain with a
    * single LogSoapMessage that handles both directions, then points the port at endPointUrl.
    */
   private void configureBinding(BindingProvider bindingProvider) {
      Binding binding = bindingProvider.getBinding();
      List<Handler> handlerChain = new ArrayList<>();
      handlerChain.add(new LogSoapMessage(Direction.Both));
      // Binding.getHandlerChain returns a copy, so the new chain takes effect only through
      // setHandlerChain.
      binding.setHandlerChain(handlerChain);
      // This key is the standard BindingProvider endpoint address property; without it, the port
      // would use the address from its service definition instead of endPointUrl.
      bindingProvider.getRequestContext().put("javax.xml.ws.service.endpoint.address", this.endPointUrl);
   }
}
