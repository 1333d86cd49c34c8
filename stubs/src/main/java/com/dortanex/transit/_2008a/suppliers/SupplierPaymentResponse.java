// Stand-in for the travel platform's contract type SupplierPaymentResponse (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.suppliers;

import com.dortanex.transit._2008a.settlement.PaymentResult;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SupplierPaymentResponse", propOrder = {"paymentResults"})
@XmlRootElement(name = "supplierPaymentResponse")
public class SupplierPaymentResponse {

    @XmlElement
    protected List<PaymentResult> paymentResults;

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<PaymentResult> getPaymentResults() {
        if (paymentResults == null) {
            paymentResults = new ArrayList<PaymentResult>();
        }
        return this.paymentResults;
    }
}
