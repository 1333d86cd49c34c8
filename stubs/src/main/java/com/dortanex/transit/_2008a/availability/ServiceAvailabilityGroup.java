// Stand-in for the travel platform's contract type ServiceAvailabilityGroup (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.availability;

import com.dortanex.transit._2008a.Service;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceAvailabilityGroup", propOrder = {"requested", "available"})
public class ServiceAvailabilityGroup {

    @XmlElement
    protected Service requested;
    @XmlElement
    protected List<Service> available;

    public Service getRequested() {
        return requested;
    }

    public void setRequested(Service value) {
        this.requested = value;
    }

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<Service> getAvailable() {
        if (available == null) {
            available = new ArrayList<Service>();
        }
        return this.available;
    }
}
