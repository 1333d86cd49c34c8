// Stand-in for the travel platform's contract type SupplierPaymentRequest (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.suppliers;

import com.dortanex.transit._2008a.settlement.PaymentGroup;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SupplierPaymentRequest", propOrder = {"paymentGroup"})
@XmlRootElement(name = "supplierPaymentRequest")
public class SupplierPaymentRequest {

    @XmlElement
    protected List<PaymentGroup> paymentGroup;

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<PaymentGroup> getPaymentGroup() {
        if (paymentGroup == null) {
            paymentGroup = new ArrayList<PaymentGroup>();
        }
        return this.paymentGroup;
    }
}
