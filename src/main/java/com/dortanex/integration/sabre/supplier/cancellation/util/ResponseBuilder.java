/*
 * Turns a cancellation instruction into a confirmation that carries the same booking and uses the
 * supplier record locator as its reference.
 */
package com.dortanex.integration.sabre.supplier.cancellation.util;

import com.dortanex.transit._2008a.cancellation.CancellationConfirmation;
import com.dortanex.transit._2008a.cancellation.CancellationInstruction;

public class ResponseBuilder {

    public static CancellationConfirmation buildCancellationConfirmation(CancellationInstruction cancellationInstruction, String pnr) {
        CancellationConfirmation cancellationConfirmation = new CancellationConfirmation();
        // The booking object is passed across as is; a null instruction throws
        // NullPointerException here.
        cancellationConfirmation.setBooking(cancellationInstruction.getBooking());
        cancellationConfirmation.setSupplierReference(pnr);

        return cancellationConfirmation;
    }
}
