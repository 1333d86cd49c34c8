// Stand-in for the travel platform's contract type RetrieveInvoicesResponse (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.persistence;

import com.dortanex.transit._2008a.booking.Invoice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RetrieveInvoicesResponse", propOrder = {"invoice"})
@XmlRootElement(name = "retrieveInvoicesResponse")
public class RetrieveInvoicesResponse {

    @XmlElement
    protected List<Invoice> invoice;

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<Invoice> getInvoice() {
        if (invoice == null) {
            invoice = new ArrayList<Invoice>();
        }
        return this.invoice;
    }
}
