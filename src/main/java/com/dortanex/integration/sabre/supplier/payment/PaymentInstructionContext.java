/*
 * Holds what is needed to pay one group of payment instructions that share a PNR and a card: the
 * credential, the PNR, the payment mechanism, the instructions, and per-invoice lookups of the
 * invoice and its booking confirmation. The list and both maps are created empty with the object
 * and handed out directly by their getters, which have no setters. Callers therefore fill them in
 * place.
 */
package com.dortanex.integration.sabre.supplier.payment;

import com.dortanex.integration.sabre.proxy.SabreCredential;
import com.dortanex.transit._2008a.booking.BookingConfirmation;
import com.dortanex.transit._2008a.booking.Invoice;
import com.dortanex.transit._2008a.payment.PaymentMechanism;
import com.dortanex.transit._2008a.settlement.PaymentInstruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentInstructionContext {
    private SabreCredential credential;
    private String pnr;
    /**
     * Filled by callers through getPaymentInstructions(), which returns this same list, so items
     * keep the order in which they were added.
     */
    private List<PaymentInstruction> paymentInstructions = new ArrayList<PaymentInstruction>();
    private PaymentMechanism paymentMechanism;
    private Map<String, Invoice> invoiceByUri = new HashMap<String, Invoice>();
    /**
     * The generator puts the same invoice URI into this map and into invoiceByUri for each
     * instruction, so the two maps end up with matching keys.
     */
    private Map<String, BookingConfirmation> bookingConfByInvoiceUri = new HashMap<String, BookingConfirmation>();

    public SabreCredential getCredential() {
        return credential;
    }

    public void setCredential(SabreCredential credential) {
        this.credential = credential;
    }

    public String getPnr() {
        return pnr;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public List<PaymentInstruction> getPaymentInstructions() {
        return paymentInstructions;
    }

    public PaymentMechanism getPaymentMechanism() {
        return paymentMechanism;
    }

    public void setPaymentMechanism(PaymentMechanism paymentMechanism) {
        this.paymentMechanism = paymentMechanism;
    }

    public Map<String, Invoice> getInvoiceByUri() {
        return invoiceByUri;
    }

    public Map<String,BookingConfirmation> getBookingConfByInvoiceUri() {
        return bookingConfByInvoiceUri;
    }
}
