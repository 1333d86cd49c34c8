// Stand-in for the Sabre Bargain Finder Max type FareType (outside code): only the members this adapter calls.
package com.zendanix.api.sacs.contract.bargainfindermax;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FareType", propOrder = {"baseFare", "taxes", "totalFare"})
public class FareType {

    @XmlElement(name = "BaseFare")
    protected FareType.BaseFare baseFare;
    @XmlElement(name = "Taxes")
    protected FareType.Taxes taxes;
    @XmlElement(name = "TotalFare")
    protected FareType.TotalFare totalFare;

    public FareType.BaseFare getBaseFare() {
        return baseFare;
    }

    public void setBaseFare(FareType.BaseFare value) {
        this.baseFare = value;
    }

    public FareType.Taxes getTaxes() {
        return taxes;
    }

    public void setTaxes(FareType.Taxes value) {
        this.taxes = value;
    }

    public FareType.TotalFare getTotalFare() {
        return totalFare;
    }

    public void setTotalFare(FareType.TotalFare value) {
        this.totalFare = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class BaseFare {

        @XmlAttribute(name = "Amount")
        protected BigDecimal amount;

        public BigDecimal getAmount() {
            return amount;
        }

        public void setAmount(BigDecimal value) {
            this.amount = value;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"tax"})
    public static class Taxes {

        @XmlElement(name = "Tax")
        protected List<AirTaxType> tax;

        public List<AirTaxType> getTax() {
            if (tax == null) {
                tax = new ArrayList<AirTaxType>();
            }
            return this.tax;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class TotalFare {

        @XmlAttribute(name = "Amount")
        protected BigDecimal amount;

        public BigDecimal getAmount() {
            return amount;
        }

        public void setAmount(BigDecimal value) {
            this.amount = value;
        }
    }
}
