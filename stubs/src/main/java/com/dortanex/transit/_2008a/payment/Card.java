// Stand-in for the travel platform's contract type Card (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.payment;

import com.dortanex.transit._2008a.time.BoundedTimeFrame;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Card", propOrder = {"cardHolderName", "issuer", "number", "seriesCode", "validityPeriod"})
public class Card extends PaymentMechanism {

    @XmlElement
    protected String cardHolderName;
    @XmlElement
    protected String issuer;
    @XmlElement
    protected String number;
    @XmlElement
    protected String seriesCode;
    @XmlElement
    protected BoundedTimeFrame validityPeriod;

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String value) {
        this.cardHolderName = value;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String value) {
        this.issuer = value;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String value) {
        this.number = value;
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(String value) {
        this.seriesCode = value;
    }

    public BoundedTimeFrame getValidityPeriod() {
        return validityPeriod;
    }

    public void setValidityPeriod(BoundedTimeFrame value) {
        this.validityPeriod = value;
    }
}
