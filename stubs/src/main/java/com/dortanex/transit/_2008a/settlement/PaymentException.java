// Stand-in for the travel platform's contract type PaymentException (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.settlement;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentException", propOrder = {"reference", "description"})
public class PaymentException extends PaymentResult {

    @XmlElement
    protected String reference;
    @XmlElement
    protected String description;

    public String getReference() {
        return reference;
    }

    public void setReference(String value) {
        this.reference = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }
}
