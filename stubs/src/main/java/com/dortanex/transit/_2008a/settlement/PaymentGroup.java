// Stand-in for the travel platform's contract type PaymentGroup (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.settlement;

import com.dortanex.transit._2008a.payment.PaymentMechanism;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentGroup", propOrder = {"paymentMechanism", "paymentInstruction"})
public class PaymentGroup {

    @XmlElement
    protected PaymentMechanism paymentMechanism;
    @XmlElement
    protected List<PaymentInstruction> paymentInstruction;

    public PaymentMechanism getPaymentMechanism() {
        return paymentMechanism;
    }

    public void setPaymentMechanism(PaymentMechanism value) {
        this.paymentMechanism = value;
    }

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<PaymentInstruction> getPaymentInstruction() {
        if (paymentInstruction == null) {
            paymentInstruction = new ArrayList<PaymentInstruction>();
        }
        return this.paymentInstruction;
    }
}
