// Stand-in for the travel platform's contract type DateTimePoint (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.time;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DateTimePoint", propOrder = {"dateTime"})
public class DateTimePoint extends TimePoint {

    @XmlElement
    protected XMLGregorianCalendar dateTime;

    public XMLGregorianCalendar getDateTime() {
        return dateTime;
    }

    public void setDateTime(XMLGregorianCalendar value) {
        this.dateTime = value;
    }
}
