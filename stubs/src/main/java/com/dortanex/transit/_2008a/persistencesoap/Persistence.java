// Stand-in for the travel platform's Persistence service interface (the platform is not available here): the operations this plug-in calls.
package com.dortanex.transit._2008a.persistencesoap;

import com.dortanex.transit._2008a.persistence.RetreiveQuotesRequest;
import com.dortanex.transit._2008a.persistence.RetreiveQuotesResponse;
import com.dortanex.transit._2008a.persistence.RetrieveBookingConfirmationForInvoiceRequest;
import com.dortanex.transit._2008a.persistence.RetrieveBookingConfirmationForInvoiceResponse;
import com.dortanex.transit._2008a.persistence.RetrieveBookingConfirmationRequest;
import com.dortanex.transit._2008a.persistence.RetrieveBookingConfirmationResponse;
import com.dortanex.transit._2008a.persistence.RetrieveInvoicesRequest;
import com.dortanex.transit._2008a.persistence.RetrieveInvoicesResponse;

public interface Persistence {

    /**
     * Returns the stored quotes whose URIs are among the request's ids.
     */
    RetreiveQuotesResponse retrieveQuotes(RetreiveQuotesRequest request) throws QuoteNotFound;

    /**
     * Returns the stored invoices with the requested URIs.
     */
    RetrieveInvoicesResponse retrieveInvoices(RetrieveInvoicesRequest request) throws NoSuchInvoice;

    /**
     * Returns the booking confirmation with the requested booking URI.
     */
    RetrieveBookingConfirmationResponse retrieveBookingConfirmation(RetrieveBookingConfirmationRequest request)
            throws BookingConfirmationNotFound;

    /**
     * Returns the booking confirmation that holds the requested invoice.
     */
    RetrieveBookingConfirmationForInvoiceResponse retrieveBookingConfirmationForInvoice(
            RetrieveBookingConfirmationForInvoiceRequest request) throws NoBookingConfirmationForInvoice, NoSuchInvoice;
}
