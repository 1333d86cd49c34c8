// Stand-in for the travel platform's contract type CancellationResult (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.cancellation;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CancellationResult", propOrder = {"booking"})
@XmlSeeAlso({CancellationConfirmation.class, CancellationException.class})
public abstract class CancellationResult {

    @XmlElement
    protected String booking;

    public String getBooking() {
        return booking;
    }

    public void setBooking(String value) {
        this.booking = value;
    }
}
