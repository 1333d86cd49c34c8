// Stand-in for the travel platform's contract type PaymentResult (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.settlement;

import com.dortanex.transit._2008a.payment.Cost;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentResult", propOrder = {"invoice", "amount"})
@XmlSeeAlso({Receipt.class, PaymentException.class})
public abstract class PaymentResult {

    @XmlElement
    protected String invoice;
    @XmlElement
    protected Cost amount;

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String value) {
        this.invoice = value;
    }

    public Cost getAmount() {
        return amount;
    }

    public void setAmount(Cost value) {
        this.amount = value;
    }
}
