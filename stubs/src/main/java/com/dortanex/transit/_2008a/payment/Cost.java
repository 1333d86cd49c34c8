// Stand-in for the travel platform's contract type Cost (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.payment;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Cost", propOrder = {"amount", "currency"})
public class Cost {

    @XmlElement
    protected BigDecimal amount;
    @XmlElement
    protected String currency;

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal value) {
        this.amount = value;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String value) {
        this.currency = value;
    }
}
