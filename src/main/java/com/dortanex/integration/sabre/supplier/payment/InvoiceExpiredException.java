/*
 * Checked exception for an invoice past its due date; it keeps the invoice URI and due date for
 * callers and builds its message from both values.
 */
package com.dortanex.integration.sabre.supplier.payment;

import javax.xml.datatype.XMLGregorianCalendar;

public class InvoiceExpiredException extends Exception {

  private String invoiceURI;
  private XMLGregorianCalendar dueDate;
  
  public InvoiceExpiredException(String invoiceURI, XMLGregorianCalendar dueDate) {
    super("Invoice " + invoiceURI + " can no longer be paid, as it was due by: " + dueDate);
    this.invoiceURI = invoiceURI;
    this.dueDate = dueDate;
  }

  public String getInvoiceURI() {
    return invoiceURI;
  }

  public XMLGregorianCalendar getDueDate() {
    return dueDate;
  }
  
}
