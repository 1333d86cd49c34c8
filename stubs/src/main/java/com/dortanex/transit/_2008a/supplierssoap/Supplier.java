// Stand-in for the travel platform's Supplier service interface (the platform is not available here): the operations this plug-in implements.
package com.dortanex.transit._2008a.supplierssoap;

import com.dortanex.transit._2008a.suppliers.SupplierBookingRequest;
import com.dortanex.transit._2008a.suppliers.SupplierBookingResponse;
import com.dortanex.transit._2008a.suppliers.SupplierCancellationRequest;
import com.dortanex.transit._2008a.suppliers.SupplierCancellationResponse;
import com.dortanex.transit._2008a.suppliers.SupplierModifyBookingRequest;
import com.dortanex.transit._2008a.suppliers.SupplierPaymentRequest;
import com.dortanex.transit._2008a.suppliers.SupplierPaymentResponse;
import com.dortanex.transit._2008a.suppliers.SupplierQuoteRequest;
import com.dortanex.transit._2008a.suppliers.SupplierQuoteResponse;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

@WebService(name = "Supplier", targetNamespace = "http://dortanex.com/transit/2008a/supplierssoap")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface Supplier {

    @WebMethod
    @WebResult(name = "supplierQuoteResponse", targetNamespace = "http://dortanex.com/transit/2008a/suppliers", partName = "supplierQuoteResponse")
    SupplierQuoteResponse provideQuote(
            @WebParam(name = "supplierQuoteRequest", targetNamespace = "http://dortanex.com/transit/2008a/suppliers", partName = "supplierQuoteRequest") SupplierQuoteRequest supplierQuoteRequest)
            throws ConflictingInformation, InsufficientInformation, MalformedAvailabilityRequest, SupplierPolicyViolated;

    @WebMethod
    @WebResult(name = "supplierBookingResponse", targetNamespace = "http://dortanex.com/transit/2008a/suppliers", partName = "supplierBookingResponse")
    SupplierBookingResponse book(
            @WebParam(name = "supplierBookingRequest", targetNamespace = "http://dortanex.com/transit/2008a/suppliers", partName = "supplierBookingRequest") SupplierBookingRequest supplierBookingRequest)
            throws InsufficientInformation, QuoteExpired, TermsAndConditionsNotAccepted;

    @WebMethod
    @WebResult(name = "supplierCancellationResponse", targetNamespace = "http://dortanex.com/transit/2008a/suppliers", partName = "supplierCancellationResponse")
    SupplierCancellationResponse cancel(
            @WebParam(name = "supplierCancellationRequest", targetNamespace = "http://dortanex.com/transit/2008a/suppliers", partName = "supplierCancellationRequest") SupplierCancellationRequest supplierCancellationRequest);

    @WebMethod
    @WebResult(name = "supplierPaymentResponse", targetNamespace = "http://dortanex.com/transit/2008a/suppliers", partName = "supplierPaymentResponse")
    SupplierPaymentResponse pay(
            @WebParam(name = "supplierPaymentRequest", targetNamespace = "http://dortanex.com/transit/2008a/suppliers", partName = "supplierPaymentRequest") SupplierPaymentRequest supplierPaymentRequest);

    @WebMethod
    @WebResult(name = "supplierBookingResponse", targetNamespace = "http://dortanex.com/transit/2008a/suppliers", partName = "supplierBookingResponse")
    SupplierBookingResponse modify(
            @WebParam(name = "supplierModifyBookingRequest", targetNamespace = "http://dortanex.com/transit/2008a/suppliers", partName = "supplierModifyBookingRequest") SupplierModifyBookingRequest supplierModifyBookingRequest)
            throws BookingExpired, BookingNotFound, InsufficientInformation, NotAuthorised, SupplierPolicyViolated, TermsAndConditionsNotAccepted;
}
