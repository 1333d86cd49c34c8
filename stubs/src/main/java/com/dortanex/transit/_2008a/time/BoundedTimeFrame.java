// Stand-in for the travel platform's contract type BoundedTimeFrame (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.time;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BoundedTimeFrame", propOrder = {"commence", "complete"})
public class BoundedTimeFrame extends TimeFrame {

    @XmlElement
    protected TimePoint commence;
    @XmlElement
    protected TimePoint complete;

    public TimePoint getCommence() {
        return commence;
    }

    public void setCommence(TimePoint value) {
        this.commence = value;
    }

    public TimePoint getComplete() {
        return complete;
    }

    public void setComplete(TimePoint value) {
        this.complete = value;
    }
}
