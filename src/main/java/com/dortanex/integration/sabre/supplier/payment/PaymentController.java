/*
 * Pays each instruction of a supplier payment request through Sabre web services, using one fresh
 * session per instruction. pay first looks up the Sabre credential and builds payment instruction
 * contexts from the request and persistence. For every instruction it then runs a fixed chain on
 * one session token: context change, country-code and hardcopy printer designation, itinerary read
 * of the context's PNR, the IR command, air ticketing, end transaction, context change back and
 * session close. A completed chain yields a receipt priced from the persisted invoice, and
 * anything else yields a payment exception. The local token records whether a session is still
 * open and drives the cleanup in the catch.
 */
package com.dortanex.integration.sabre.supplier.payment;

import com.zendanix.services.res.tir.v3_8.TravelItineraryReadRQ;
import com.zendanix.services.res.tir.v3_8.TravelItineraryReadRS;
import com.zendanix.webservices.sabrexml._2003._07.SabreCommandLLSRQ;
import com.zendanix.webservices.sabrexml._2003._07.SabreCommandLLSRS;
import com.zendanix.webservices.sabrexml._2011._10.AirTicketRQ;
import com.zendanix.webservices.sabrexml._2011._10.AirTicketRS;
import com.zendanix.webservices.sabrexml._2011._10.ContextChangeRQ;
import com.zendanix.webservices.sabrexml._2011._10.ContextChangeRS;
import com.zendanix.webservices.sabrexml._2011._10.DesignatePrinterRQ;
import com.zendanix.webservices.sabrexml._2011._10.DesignatePrinterRS;
import com.zendanix.webservices.sabrexml._2011._10.EndTransactionRQ;
import com.zendanix.webservices.sabrexml._2011._10.EndTransactionRS;
import com.dortanex.integration.sabre.Credentials;
import com.dortanex.integration.sabre.mapping.ContextChangeRQ_Mapper;
import com.dortanex.integration.sabre.mapping.DesignatePrinterMapper;
import com.dortanex.integration.sabre.mapping.EndTrasactionMapper;
import com.dortanex.integration.sabre.mapping.SabreCommandRQ_Mapper;
import com.dortanex.integration.sabre.mapping.TravelItineraryMapper;
import com.dortanex.integration.sabre.proxy.SabreCredential;
import com.dortanex.integration.sabre.proxy.SessionClose;
import com.dortanex.integration.sabre.proxy.SessionCreate;
import com.dortanex.integration.sabre.proxy.impl.SabreProxyImpl;
import com.dortanex.integration.sabre.supplier.payment.util.RequestBuilder;
import com.dortanex.transit._2008a.IndustryIdentifier;
import com.dortanex.transit._2008a.Service;
import com.dortanex.transit._2008a.booking.BookingConfirmation;
import com.dortanex.transit._2008a.booking.Invoice;
import com.dortanex.transit._2008a.payment.Card;
import com.dortanex.transit._2008a.persistence.RetrieveInvoicesRequest;
import com.dortanex.transit._2008a.persistence.RetrieveInvoicesResponse;
import com.dortanex.transit._2008a.persistencesoap.NoSuchInvoice;
import com.dortanex.transit._2008a.persistencesoap.Persistence;
import com.dortanex.transit._2008a.settlement.PaymentException;
import com.dortanex.transit._2008a.settlement.PaymentGroup;
import com.dortanex.transit._2008a.settlement.PaymentInstruction;
import com.dortanex.transit._2008a.settlement.PaymentResult;
import com.dortanex.transit._2008a.settlement.Receipt;
import com.dortanex.transit._2008a.suppliers.SupplierPaymentResponse;
import com.dortanex.transit._2008a.suppliers.credentials.FindAllLoginCredentialsRequest;
import com.dortanex.transit._2008a.suppliers.credentials.FindAllLoginCredentialsResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.opentravel.ota._2002._11.SessionCloseRS;

public class PaymentController {

  private static final Logger logger = Logger.getLogger(PaymentController.class.getName());

  public PaymentController() {

  }

  /**
   * Each step runs only when the previous reply reports "Complete", or "Approved" for the session
   * close. Any other status ends that instruction with a payment exception and closes its session.
   * Exceptions are caught per instruction, so one failure does not stop the rest.
   */
  public SupplierPaymentResponse pay(SabrePaymentRequest sabrePaymentRequest) {

    SupplierPaymentResponse response = new SupplierPaymentResponse();
    PaymentInstructionResult result = new PaymentInstructionResult();

    System.out.println("((((((((((((((((((((((((((((((((((((((((((((((((((((=in PaymentController.pay()");
    logger.log(Level.FINE, "Paying " + sabrePaymentRequest.getSupplierPaymentRequest());
    SabreCredential sabreCredential = null;
    // Any failure looking up the credential ends pay at once, before any instruction is tried, and
    // the caller sees only the fixed message in place of the original exception.
    try {
      sabreCredential =
          Credentials.getSabreCredential(sabrePaymentRequest.getCredentialsManager(),
              "http://www.dortanex.com");
    } catch (Exception e) {
      throw new RuntimeException(
          "Unable to make payment there is no credential for the supplier adapter Sabre and company http://www.company.example");
    }


    // Each context supplies the PNR, the payment mechanism, the booking confirmations keyed by
    // invoice URI and its own instructions, all read further down.
    Collection<PaymentInstructionContext> payments =
        PaymentInstructionContextGenerator.constructPaymentInstructionContexts(sabrePaymentRequest
            .getSupplierPaymentRequest(), sabreCredential,
            sabrePaymentRequest.getPersistence());


    Map<String, PaymentResult> results = new HashMap<String, PaymentResult>();
    // Sessions are per instruction, not per context: a context with three instructions opens three
    // sessions and reads the same PNR three times.
    for (PaymentInstructionContext payment : payments) {
      for (PaymentInstruction paymentInstruction : payment.getPaymentInstructions()) {
        // Null means no Sabre session is open. It becomes non-null once a session is created and
        // goes back to null only after an approved close.
        String token = null;
        try {

          SabreProxyImpl sabre = new SabreProxyImpl("webservices.zendanix.com");
          // From here on every Sabre call uses this token, and any exception reaches the catch
          // below with the session still open.
          token = SessionCreate.getBinarySecurityTokenSOAPResponse();
          // CREATING A CONTEXT CHANGE RQ Request to switch to the PCC OF
          // Payment "9AHH"
          ContextChangeRQ contextChangeRQ = ContextChangeRQ_Mapper.contextChangeRQ_To9AHH();
          ContextChangeRS contextChangeRS =
              sabre.paymentContextChangeRQ(contextChangeRQ, token);
          // The status is compared as a string; a reply without application results fails with
          // NullPointerException, which the catch records like any other failure.
          if (contextChangeRS.getApplicationResults().getStatus().value().equals("Complete")) {

            // DesignateCity/PCC for PNR PRINTING INITIALLY
            DesignatePrinterRQ designatePrinterRQ =
                DesignatePrinterMapper.createDesignatePrinterRQCountryCode();
            DesignatePrinterRS designatePrinterRS =
                sabre.paymentDesignatePrinterRQ(designatePrinterRQ, token);

            if (designatePrinterRS.getApplicationResults().getStatus().value().equals("Complete")) {

              // Designate hardcopy printer for 9AHH
              DesignatePrinterRQ designatePrinterRQ1 =
                  DesignatePrinterMapper.createDesignatePrinterRQHardCopy_9AHH();
              DesignatePrinterRS designatePrinterRS1 =
                  sabre.paymentDesignatePrinterRQ(designatePrinterRQ1, token);

              if (designatePrinterRS1.getApplicationResults().getStatus().value().equals(
                  "Complete")) {

                // Read Travel itinerary
                TravelItineraryReadRQ travelItineraryReadRQ =
                    TravelItineraryMapper.createTravelitineraryReadRQ(payment.getPnr());
                // The PNR comes from the context, so every instruction of the same context reads
                // the same booking.
                TravelItineraryReadRS itinRs =
                    sabre.paymentTravelItineraryReadRQ(travelItineraryReadRQ, token);

                if (itinRs.getApplicationResults().getStatus().value().equals("Complete")) {

                  // Send the "IR" command
                  SabreCommandLLSRQ sabreCommandLLSRQ =
                      SabreCommandRQ_Mapper.createSabreCommandLLSRQ("IR");
                  SabreCommandLLSRS sabreCommandLLSRS =
                      sabre.paymentSabreCommandLLSRQ(sabreCommandLLSRQ, token);

                  // Unlike the other steps, only a non-empty response list is required here. Its
                  // status is not checked, and an empty list ends the chain with the session still
                  // open.
                  if (!sabreCommandLLSRS.getResponse().isEmpty()) {

                    // Looked up by the instruction's invoice URI; a missing entry gives null and a
                    // NullPointerException on the next line, recorded by the catch.
                    BookingConfirmation bookingConfirmation =
                        payment.getBookingConfByInvoiceUri()
                            .get(paymentInstruction.getInvoice());
                    // Takes the identifier of the first industry identifier of the first service's
                    // provider; an empty list at either level throws IndexOutOfBoundsException.
                    String airlinecode =
                        bookingConfirmation.getService().get(0).getServiceProvider()
                            .getIndustryIdentifier().get(0).getIdentifier();
                    String supplierInvoiceNumber = bookingConfirmation.getInvoice().getSupplierInvoiceNumber();
                    // Split on slash: "ABC123/XYZ789" gives "ABC123" and "XYZ789", and the second
                    // part is the record number passed to ticketing. A value without a slash
                    // throws ArrayIndexOutOfBoundsException on arr[1].
                    String arr[] = supplierInvoiceNumber.split("/");
                    String confirmationNumber = arr[0];// CONFORMATION NUMBER
                    String recordNumber = arr[1];// REC NUMBER


                    // Create AirTicketRQ
                    RequestBuilder requestBuilder = new RequestBuilder();

                    // Uses the card of this instruction's context.
                    AirTicketRQ airTicketRQ =
                        requestBuilder.createAirTicketRequest(recordNumber, airlinecode, (Card) payment.getPaymentMechanism());
                     // The cast above throws ClassCastException when the context's mechanism is
                     // not a Card, and the catch records that as this instruction's failure.
                     AirTicketRS ticketRs =
                     sabre.airTicketRQ(airTicketRQ, token);
                     if (ticketRs.getApplicationResults().getStatus().value().equals("Complete")) {
                     // Create End Transaction
                     EndTransactionRQ endTransactionRQ =
                     EndTrasactionMapper.createEndTransactionRQ();
                     EndTransactionRS endTransactionRS =
                     sabre.paymentEndTransactionRQ(endTransactionRQ, token);
                     if (endTransactionRS.getApplicationResults().getStatus().value().equals("Complete")) { 
                     // Reset Context change to the O3FI PCC
                     ContextChangeRQ contextChangeRQ1 =
                     ContextChangeRQ_Mapper.contextChangeRQ_ToO3FI();
                     // Switches the session back to the other PCC before the close. A non-Complete
                     // reply here leaves the token set even though ticketing and end transaction
                     // have completed.
                     ContextChangeRS contextChangeRS1 =
                     sabre.paymentContextChangeRQ(contextChangeRQ1, token);
                     if (contextChangeRS1.getApplicationResults().getStatus().value().equals("Complete")) {
                     // Close the session
                    SessionCloseRS sessionCloseRS = SessionClose.sessionCloseRQ(token);
                    if (sessionCloseRS.getStatus().equals("Approved")) {
                    // Clearing the token marks the session closed, so the check after the chain
                    // passes and the catch will not close it a second time. Any failure after this
                    // point is still recorded as a payment exception for this instruction.
                    token = null;

                    // Fetches every invoice of every group in the request through one persistence
                    // call, repeated for each instruction that reaches this point.
                    Map<String, Invoice> invoices =
                        retrieveAllUsedInvoices(sabrePaymentRequest.getSupplierPaymentRequest()
                            .getPaymentGroup(), sabrePaymentRequest.getPersistence());
                    // A missing invoice gives null and a NullPointerException at the next use.
                    Invoice invoice = invoices.get(paymentInstruction.getInvoice());
                    Receipt receipt = new Receipt();
                    // The invoice URI serves as both the receipt's invoice reference and its
                    // receipt number, and the amount is the invoice total's cost. The random UUID
                    // makes each receipt URI distinct.
                    receipt.setInvoice(invoice.getUri());
                    receipt.setReceiptNumber(invoice.getUri());
                    receipt.setAmount(invoice.getTotal().getCost());
                    receipt.setUri("http://zendanix.com/receipt/" + UUID.randomUUID());
                    result.getPaymentResults().add(receipt);
                    // Receipts and the payment exceptions from the catch share this one list of
                    // the response.
                    response.getPaymentResults().add(receipt);
                    // A second session reads the itinerary again after payment and is closed
                    // without a status check; the catch below only closes the first session's
                    // token.
                    String token1 = SessionCreate.getBinarySecurityTokenSOAPResponse();
                    // Display itenerary
                    TravelItineraryReadRQ travelItineraryReadRQ1 =
                        TravelItineraryMapper.createTravelitineraryReadRQ(payment.getPnr());
                    TravelItineraryReadRS travelItineraryReadRS =
                        sabre.paymentTravelItineraryReadRQ(travelItineraryReadRQ1, token1);
                    SessionClose.sessionCloseRQ(token1);
                    }
                  }}}}}}}}
          // A session still open means a step did not complete.
          if (token != null) {
            // Thrown inside the try so the catch closes the still-open session and records a
            // payment exception with this message.
            throw new Exception("The payment could not be completed with Sabre, please contact our technical support");
          }
        } catch (Exception e) {
          // The failure is logged and recorded with the exception message as its description. No
          // invoice is set on it. A session still open is closed.
          if (token != null) {
            // The token is still set when the failure came before an approved close.
            try {
              SessionClose.sessionCloseRQ(token);
            } catch (Exception closeFailure) {
              // the payment's own failure is the one reported
            }
          }
          PaymentException paymentException = new PaymentException(); 
          logger.log(Level.SEVERE, "There was a problem processing the Sabre payment", e);
          e.printStackTrace();
          // The reference is a fixed host name, and the description is the exception message,
          // which is null for exceptions created without one.
          paymentException.setReference("zendanix.com");
          paymentException.setDescription(e.getMessage());
          response.getPaymentResults().add(paymentException);
        }

      }
    }
    // Holds one receipt for each instruction whose whole sequence completed and one payment
    // exception for each other instruction.
    return response;
  }

  /**
   * Do basic validation of a card
   * 
   * @param card
   * @throws RuntimeException
   */
  private void validateCard(Card card) throws RuntimeException {

    // All five fields must be non-null; an empty but non-null value still passes.
    if (card.getCardHolderName() == null || card.getIssuer() == null || card.getNumber() == null
        || card.getSeriesCode() == null || card.getValidityPeriod() == null) {
      throw new RuntimeException("Insufficient card information");
    }

  }

  /**
   * Finds all login credentials
   * 
   * @param sabrepaymentRequest
   * @return
   * @throws RuntimeException
   */
  private FindAllLoginCredentialsResponse findAllLoginCredentials(
      SabrePaymentRequest sabrepaymentRequest)
      throws RuntimeException {

    FindAllLoginCredentialsRequest findAllLoginCredentialsRequest =
        new FindAllLoginCredentialsRequest();

    // The lookup is fixed to one supplier and one corporate identifier; whatever the credentials
    // manager throws reaches the caller unchanged.
    findAllLoginCredentialsRequest.setSupplierInfo("http://www.zendanix.com");
    findAllLoginCredentialsRequest.setCorporateInfo("http://www.dortanex.com");
    return sabrepaymentRequest.getCredentialsManager().findAllLoginCredentials(
            findAllLoginCredentialsRequest);
  }

  private PaymentResult mapToPaymentConfirmation(AirTicketRS airTicketRS) {
    return null;
  }

  /**
   * Collects the results of processing payment instructions
   *
   */
  public static class PaymentInstructionResult implements Serializable {
    /**
     * Returns the live list, so callers add results straight into it, as pay does.
     */
    public List<PaymentResult> getPaymentResults() {
      return paymentResults;
    }

    /**
     * Created empty with the object, so the getter never returns null.
     */
    private List<PaymentResult> paymentResults = new ArrayList<PaymentResult>();
  }

  /**
   * Retrieves all invoices referenced by the payment groups, keyed by invoice URI
   * 
   * @param paymentGroups
   * @param persistence
   * @return
   * @throws NoSuchInvoice
   */
  private Map<String, Invoice> retrieveAllUsedInvoices(Collection<PaymentGroup> paymentGroups,
      Persistence persistence) throws NoSuchInvoice {
    // make sure all invoices are retrieved in one call
    // to limit number of round trips
    Set<String> invoiceNumbers = new HashSet<String>();
    // A set keeps each invoice URI once even when several instructions or groups share it, so each
    // is requested only once.
    for (PaymentGroup pg : paymentGroups) {
      for (PaymentInstruction pi : pg.getPaymentInstruction()) {
        invoiceNumbers.add(pi.getInvoice());
      }
    }
    RetrieveInvoicesRequest rireq = new RetrieveInvoicesRequest();
    rireq.getInvoice().addAll(invoiceNumbers);
    // One round trip for all invoices, even when the set is empty.
    RetrieveInvoicesResponse riresp = persistence.retrieveInvoices(rireq);
    Map<String, Invoice> invoiceMap = new HashMap<String, Invoice>();
    // Keyed by the URI the persistence reply carries; an invoice absent from the reply is simply
    // absent from the map.
    for (Invoice invoice : riresp.getInvoice())
      invoiceMap.put(invoice.getUri(), invoice);
    return invoiceMap;
  }

}
