/*
 * Checked exception carrying only a message; its constructor is package-private.
 */
package com.dortanex.integration.sabre.supplier.payment;

public class InvoiceAlreadyPaidException extends Exception {
InvoiceAlreadyPaidException(String msg) {
super(msg);
}
}
