// Stand-in for the travel platform's fault information Failure (the platform is not available here): the members this plug-in uses.
package com.dortanex.itinerary.sync.service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.Duration;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Failure", propOrder = {"reasonForFailure", "suggestedRetryAfter", "type"})
@XmlRootElement(name = "failure")
public class Failure {

    @XmlElement
    protected String reasonForFailure;
    @XmlElement
    protected Duration suggestedRetryAfter;
    @XmlElement
    protected FailureType type;

    public void setReasonForFailure(String value) {
        this.reasonForFailure = value;
    }

    public void setSuggestedRetryAfter(Duration value) {
        this.suggestedRetryAfter = value;
    }

    public FailureType getType() {
        return type;
    }

    public void setType(FailureType value) {
        this.type = value;
    }
}
