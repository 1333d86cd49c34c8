// Stand-in for the travel platform's contract type ServiceRequirement (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.availability;

import com.dortanex.transit._2008a.Service;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceRequirement", propOrder = {"service"})
public class ServiceRequirement {

    @XmlElement
    protected List<Service> service;

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<Service> getService() {
        if (service == null) {
            service = new ArrayList<Service>();
        }
        return this.service;
    }
}
