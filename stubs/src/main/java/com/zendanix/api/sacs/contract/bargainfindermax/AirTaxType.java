// Stand-in for the Sabre Bargain Finder Max type AirTaxType (outside code): only the members this adapter calls.
package com.zendanix.api.sacs.contract.bargainfindermax;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AirTaxType")
public class AirTaxType {

    @XmlAttribute(name = "TaxCode")
    protected String taxCode;
    @XmlAttribute(name = "Amount")
    protected BigDecimal amount;

    public String getTaxCode() {
        return taxCode;
    }

    public void setTaxCode(String value) {
        this.taxCode = value;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal value) {
        this.amount = value;
    }
}
