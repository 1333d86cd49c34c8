/*
 * Builds payment contexts from a supplier payment request. It first gathers every invoice URI in
 * the request and fetches those invoices in one persistence call. It then fetches the booking
 * confirmation of each returned invoice with one call per invoice. Next it walks every instruction
 * of every payment group and buckets each one by the pair of its confirmation's supplier reference
 * and its group's card number, creating a context the first time a pair appears. A missing invoice
 * or confirmation is logged and rethrown as a RuntimeException, so no partial result is returned.
 */
package com.dortanex.integration.sabre.supplier.payment;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dortanex.integration.sabre.proxy.SabreCredential;
import com.dortanex.transit._2008a.booking.BookingConfirmation;
import com.dortanex.transit._2008a.booking.Invoice;
import com.dortanex.transit._2008a.payment.Card;
import com.dortanex.transit._2008a.payment.PaymentMechanism;
import com.dortanex.transit._2008a.persistence.RetrieveBookingConfirmationForInvoiceRequest;
import com.dortanex.transit._2008a.persistence.RetrieveBookingConfirmationForInvoiceResponse;
import com.dortanex.transit._2008a.persistence.RetrieveInvoicesRequest;
import com.dortanex.transit._2008a.persistencesoap.NoBookingConfirmationForInvoice;
import com.dortanex.transit._2008a.persistencesoap.NoSuchInvoice;
import com.dortanex.transit._2008a.persistencesoap.Persistence;
import com.dortanex.transit._2008a.settlement.PaymentGroup;
import com.dortanex.transit._2008a.settlement.PaymentInstruction;
import com.dortanex.transit._2008a.suppliers.SupplierPaymentRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Groups the payment instructions of a payment request into contexts per PNR and card
* */
public class PaymentInstructionContextGenerator {
    /**
     * Returns the values view of a local HashMap, so contexts do not come back in request order.
     * Example: instructions for invoices A and B with the same PNR, both in a group paid by card
     * 1, land in one context holding two instructions. If B sits in a group paid by card 2, B gets
     * a second context.
     */
    public static Collection<PaymentInstructionContext> constructPaymentInstructionContexts(SupplierPaymentRequest supplierPaymentRequest, 
                                                                                            SabreCredential sabreCredential, 
                                                                                            Persistence persistence) {
        System.out.println("in PaymentInstructionContextGenerator.constructPaymentInstructionContexts()");
        // Must finish before the loop below, because each context copies its instruction's invoice
        // from this map. An instruction whose invoice is absent from the map puts a null value
        // there.
        Map<String, Invoice> invoicesMappedByUri = mapByInvoicesUri(retrieveInvoices(extractInvoiceIdsFromPaymentRequest(supplierPaymentRequest), persistence));
         ObjectMapper objectMapper = new ObjectMapper();
         try {
              System.out.println("++++++++++++++++++++++++++++++++++in PaymentInstructionContextGenerator");
              
              System.out.println("invoicesMappedByUri: "+objectMapper.writeValueAsString(invoicesMappedByUri));
              System.out.println("invoicesMappedByUri.keySet(): "+objectMapper.writeValueAsString(invoicesMappedByUri.keySet()));
         } catch (JsonProcessingException ex) {
              Logger.getLogger(PaymentInstructionContextGenerator.class.getName()).log(Level.SEVERE, null, ex);
         }
        // Looks up confirmations by the key set of returned invoices rather than the raw request
        // list, so an invoice named by several instructions is fetched only once.
        Map<String, BookingConfirmation> bookingConfirmationsMappedByInvoiceUri = retrieveBookingConfirmationsMappedByInvoiceUri(invoicesMappedByUri.keySet(), persistence);
        // A HashSet key compares by contents regardless of insertion order, so the {pnr, card} set
        // built fresh for each instruction finds the context created for an earlier instruction
        // with the same pair.
        Map<Set<String>, PaymentInstructionContext> paymentInstructionContextMappedByPnrAndCard = new HashMap<Set<String>, PaymentInstructionContext>();
        for (PaymentGroup paymentGroup : supplierPaymentRequest.getPaymentGroup()) {
            for (PaymentInstruction paymentInstruction : paymentGroup.getPaymentInstruction()) {
                String invoiceUri = paymentInstruction.getInvoice();
                BookingConfirmation bookingConfirmation  = bookingConfirmationsMappedByInvoiceUri.get(invoiceUri);
                // The card number comes from the group, not the instruction, so every instruction
                // in one group shares it. A group with a non-card mechanism aborts the whole build
                // here.
                Set<String> compositeKey = createPnrAndCardKey(bookingConfirmation.getSupplierReference(), createUniqueKeyForCard(paymentGroup.getPaymentMechanism()));
                // The first instruction seen for a pair fixes the context's PNR, credential and
                // mechanism. Later instructions with the same pair only add to its list and maps.
                if (paymentInstructionContextMappedByPnrAndCard.get(compositeKey) == null) {
                    PaymentInstructionContext paymentInstructionContext = new PaymentInstructionContext();
                    paymentInstructionContext.setPnr(bookingConfirmation.getSupplierReference());
                    paymentInstructionContext.setCredential(sabreCredential);
                    paymentInstructionContext.setPaymentMechanism(paymentGroup.getPaymentMechanism());
                    paymentInstructionContextMappedByPnrAndCard.put(compositeKey, paymentInstructionContext);
                }
                paymentInstructionContextMappedByPnrAndCard.get(compositeKey).getPaymentInstructions().add(paymentInstruction);
                paymentInstructionContextMappedByPnrAndCard.get(compositeKey).getInvoiceByUri().put(invoiceUri, invoicesMappedByUri.get(invoiceUri));
                paymentInstructionContextMappedByPnrAndCard.get(compositeKey).getBookingConfByInvoiceUri().put(invoiceUri, bookingConfirmation);
            }
        }
        return paymentInstructionContextMappedByPnrAndCard.values();
    }

    /**
     * Two strings go into an unordered set, so the key does not depend on which argument names the
     * PNR and which the card.
     */
    public static Set<String> createPnrAndCardKey(String supplierReference, String uniqueKeyForCard) {
        Set<String> key = new HashSet<String>();
        key.add(supplierReference);
        key.add(uniqueKeyForCard);
        return key;
    }

    /**
     * Only Card is accepted, and its number serves as the card's identity when grouping. Any other
     * mechanism type throws a RuntimeException naming the class.
     */
    public static String createUniqueKeyForCard(PaymentMechanism paymentMechanism) {
        if (paymentMechanism instanceof Card) {
            return  ((Card)paymentMechanism).getNumber();
        } else {
            throw new RuntimeException("Unsupported payment mechanism : " + paymentMechanism.getClass().getSimpleName());
        }
    }


    /**
     * Makes one persistence call per URI, in set iteration order. The first URI with no invoice or
     * no confirmation is logged and rethrown wrapped in a RuntimeException, and any confirmations
     * already fetched are dropped with the map.
     */
    public static Map<String, BookingConfirmation> retrieveBookingConfirmationsMappedByInvoiceUri(Set<String> invoiceUris, Persistence persistence) {
        Map<String, BookingConfirmation> bookingConfirmationsByInvoiceUri = new HashMap<String, BookingConfirmation>();
        for(String invoiceUri : invoiceUris) {
            RetrieveBookingConfirmationForInvoiceRequest retrieveBookingConfirmationForInvoiceRequest = new RetrieveBookingConfirmationForInvoiceRequest();
            retrieveBookingConfirmationForInvoiceRequest.setInvoice(invoiceUri);
             // One mapper serves both the request and the response dump for this URI. A failed
             // dump is only logged and does not skip the lookup.
             ObjectMapper objectMapper = new ObjectMapper();
             try {
                System.out.println("retrieveBookingConfirmationForInvoiceRequest: "+objectMapper.writeValueAsString(retrieveBookingConfirmationForInvoiceRequest));
             } catch (JsonProcessingException ex) {
                  Logger.getLogger(PaymentInstructionContextGenerator.class.getName()).log(Level.SEVERE, null, ex);
             }
            try {
                RetrieveBookingConfirmationForInvoiceResponse retrieveBookingConfirmationForInvoiceResponse = persistence.retrieveBookingConfirmationForInvoice(retrieveBookingConfirmationForInvoiceRequest);
                try {
                    System.out.println("retrieveBookingConfirmationForInvoiceResponse: "+objectMapper.writeValueAsString(retrieveBookingConfirmationForInvoiceResponse));
                } catch (JsonProcessingException ex) {
                    Logger.getLogger(PaymentInstructionContextGenerator.class.getName()).log(Level.SEVERE, null, ex);
                }
                bookingConfirmationsByInvoiceUri.put(invoiceUri, retrieveBookingConfirmationForInvoiceResponse.getBookingConfirmation());
            } catch (NoBookingConfirmationForInvoice | NoSuchInvoice e) {
                String errMsg = "Payment requested for an invoice/booking confirmation that does not exist.  Related invoice uri: " + invoiceUri;
                logger.log(Level.SEVERE, errMsg, e);
                throw new RuntimeException(errMsg, e);
            } 
        }
        return bookingConfirmationsByInvoiceUri;
    }
    
    /**
     * Sends every URI in a single request and returns the service's invoice list as it comes back.
     */
    public static List<Invoice> retrieveInvoices(List invoiceUris, Persistence persistence) {
        try {
            RetrieveInvoicesRequest request = new RetrieveInvoicesRequest();
            request.getInvoice().addAll(invoiceUris);

            return persistence.retrieveInvoices(request).getInvoice();
        } catch (NoSuchInvoice noSuchInvoice) {
            // The fault's info may name the offending invoice. Its URI is added to the message
            // only when that info is present.
            String errMsg = "Payment requested for invoices that do nt exist.  " + (noSuchInvoice.getFaultInfo()!= null ? "Invoice uri: " + noSuchInvoice.getFaultInfo().getInvoice() : "");
            logger.log(Level.SEVERE, errMsg, noSuchInvoice);
            throw new RuntimeException(errMsg, noSuchInvoice);
        }
    }
    
    /**
     * Collects invoice URIs in group order and then instruction order, keeping duplicates. The
     * JSON dump above is for output only, and a failure there does not stop the extraction.
     */
    public static List<String> extractInvoiceIdsFromPaymentRequest(SupplierPaymentRequest supplierPaymentRequest) {
        ObjectMapper objectMapper = new ObjectMapper();
         try {
            System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&7in extractInvoiceIdsFromPaymentRequest");
            // only the payment instructions are logged, so card data stays out of the output
            List<PaymentInstruction> loggedPaymentInstructions = new ArrayList<PaymentInstruction>();
            for (PaymentGroup paymentGroup : supplierPaymentRequest.getPaymentGroup()) {
                loggedPaymentInstructions.addAll(paymentGroup.getPaymentInstruction());
            }
            System.out.println("invoicesMappedByUri: "+objectMapper.writeValueAsString(loggedPaymentInstructions));
        } catch (JsonProcessingException ex) {
             Logger.getLogger(PaymentInstructionContextGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        List<String> invoiceUris = new ArrayList<String>();
        for (PaymentGroup paymentGroup : supplierPaymentRequest.getPaymentGroup()) {
            for (PaymentInstruction paymentInstruction : paymentGroup.getPaymentInstruction()) {
                invoiceUris.add(paymentInstruction.getInvoice());
            }
        }
        return invoiceUris;
    }

    /**
     * If two invoices share a URI, the one later in the list replaces the earlier one.
     */
    public static Map<String, Invoice> mapByInvoicesUri(List<Invoice> invoices) {
        Map<String, Invoice> invoicesByURI = new HashMap<String, Invoice>();
        for (Invoice i : invoices) {
            invoicesByURI.put(i.getUri(), i);
        }
        return invoicesByURI;
    }

    /**
     * Serves the retrieval failures. The JSON dump errors look up a logger by the same name, which
     * java.util.logging resolves to this same instance.
     */
    private static final Logger logger = Logger.getLogger(PaymentInstructionContextGenerator.class.getName());

}
