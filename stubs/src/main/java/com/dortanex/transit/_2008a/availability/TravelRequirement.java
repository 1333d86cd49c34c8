// Stand-in for the travel platform's contract type TravelRequirement (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.availability;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TravelRequirement", propOrder = {"required"})
public class TravelRequirement {

    @XmlElement
    protected ServiceRequirement required;

    public ServiceRequirement getRequired() {
        return required;
    }

    public void setRequired(ServiceRequirement value) {
        this.required = value;
    }
}
