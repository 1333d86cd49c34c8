// Stand-in for the travel platform's shared utility exception UnsupportedTaxCodesException (the platform is not available here): the members this plug-in uses.
package com.dortanex.transIT.tools.payment.cost.builder.iata;

import java.util.Collection;

/**
 * Raised by IATACostBuilder when taxes carry codes it cannot place; the message names them all.
 */
public class UnsupportedTaxCodesException extends Exception {

    public UnsupportedTaxCodesException(Collection<String> unsupportedTaxCodes) {
        super("Unsupported tax codes: " + unsupportedTaxCodes);
    }
}
