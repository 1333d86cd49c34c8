/*
 * Static helpers used around Sabre payment. One maps a single failure onto a payment exception for
 * each instruction. Another switches a session's pseudo city code when a target is chosen for it.
 * The rest declare request builders and reply mappings for ticketing, credit verification and
 * printer designation. The class has only static methods and cannot be instantiated.
 */
package com.dortanex.integration.sabre.supplier.payment;

import com.zendanix.services.res.tir.v3_8.TravelItineraryReadRS;
import com.zendanix.webservices.sabrexml._2011._10.AirTicketRQ;
import com.zendanix.webservices.sabrexml._2011._10.AirTicketRS;
import com.zendanix.webservices.sabrexml._2011._10.CreditVerificationRQ;
import com.zendanix.webservices.sabrexml._2011._10.CreditVerificationRS;
import com.zendanix.webservices.sabrexml._2011._10.DesignatePrinterRQ;
import com.dortanex.integration.sabre.proxy.InvalidCredentialException;
import com.dortanex.integration.sabre.proxy.SabreProxy;
import com.dortanex.integration.sabre.proxy.SabreSession;
import com.dortanex.transit._2008a.settlement.PaymentException;
import com.dortanex.transit._2008a.settlement.PaymentInstruction;
import com.dortanex.transit._2008a.settlement.PaymentResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mapping {

  public static void pccSwitchIfRequired(SabreSession session, SabreProxy sabre)
      throws InvalidCredentialException {
    String newPcc;
    // Asks pccToSwitchTicketingTo for a target based on the session credential's current pseudo
    // city code. A null answer leaves the session as it is; any other value goes to the proxy's
    // switchSessionPcc, whose InvalidCredentialException propagates to the caller.
    newPcc = pccToSwitchTicketingTo(session.getCredential().getPseudoCityCode());
    if (newPcc != null) {
      sabre.switchSessionPcc(session, newPcc);
    }
  }

  public static String pccToSwitchTicketingTo(String pcc) {
    return null;
  }

  public static Collection<PaymentException> mapToPaymentExceptions(List<PaymentInstruction> ins,
      Exception e) {
    // Produces one exception per instruction, in the list's order, all sharing the same failure's
    // message. An empty list gives an empty collection, and a null instruction adds a null entry.
    Collection<PaymentException> pexs = new ArrayList<PaymentException>();
    for (PaymentInstruction in : ins)
      pexs.add(mapToPaymentException(e, in));
    return pexs;
  }

  public static PaymentException mapToPaymentException(Exception e, PaymentInstruction pi) {
    if (pi == null)
      return null;
    // Copies the instruction's invoice reference and the failure's message, which may be null;
    // amount and reference stay unset.
    PaymentException pex = new PaymentException();
    pex.setInvoice(pi.getInvoice());
    pex.setDescription(e.getMessage());
    return pex;
  }
  
  public static Collection<PaymentException> injectTicketNumbers(
      Map<String, PaymentResult> resultByInvoiceUri,
      Map<String, String> priceQuoteRphByInvoice, TravelItineraryReadRS itinRsAfterTicket) {
    return null;
  }

  public static Map<String, String> mapPriceQuoteRphByInvoice(TravelItineraryReadRS itinRs,
      PaymentInstructionContext payment) {
    return new HashMap<String, String>();
  }

  public static PaymentResult mapToPaymentConfirmation(AirTicketRS ticketRs) {
    return null;
  }

  public static AirTicketRQ createAirTicketRq(PaymentInstruction paymentInstruction,
      PaymentInstructionContext ctx, TravelItineraryReadRS itinRs, CreditVerificationRS cvRs,
      Map<String, String> priceQuoteRphByInvoice) {
    return null;
  }

  public static CreditVerificationRQ createCreditVerificationRq(
      PaymentInstruction paymentInstruction,
      PaymentInstructionContext payment) {
    return null;
  }

  public static DesignatePrinterRQ designatePrinterHardcopyTA(String pcc) {
    return null;
  }

  public static DesignatePrinterRQ designatePrinterCountryCode(String pcc) {
    return null;
  }

  /**
   * Private so the class is used only through its static methods.
   */
  private Mapping() {}
}
