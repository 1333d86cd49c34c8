// Stand-in for the travel platform's contract type SeatConfiguration (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.flight;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SeatConfiguration", propOrder = {"clazz"})
public class SeatConfiguration {

    @XmlElement
    protected SeatClass clazz;

    public SeatClass getClazz() {
        return clazz;
    }

    public void setClazz(SeatClass value) {
        this.clazz = value;
    }
}
