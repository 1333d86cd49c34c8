// Stand-in for the travel platform's contract type BookingException (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.booking;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BookingException", propOrder = {"description"})
public class BookingException extends BookingResult {

    @XmlElement
    protected String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }
}
