// Stand-in for the travel platform's contract type RetrieveInvoicesRequest (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.persistence;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RetrieveInvoicesRequest", propOrder = {"invoice"})
@XmlRootElement(name = "retrieveInvoicesRequest")
public class RetrieveInvoicesRequest {

    @XmlElement
    protected List<String> invoice;

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<String> getInvoice() {
        if (invoice == null) {
            invoice = new ArrayList<String>();
        }
        return this.invoice;
    }
}
