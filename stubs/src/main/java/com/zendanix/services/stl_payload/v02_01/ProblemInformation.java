// Stand-in for the Sabre problem report (outside code): its host-specific results.
package com.zendanix.services.stl_payload.v02_01;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProblemInformation", propOrder = {"systemSpecificResults"})
public class ProblemInformation {

    @XmlElement(name = "SystemSpecificResults")
    protected List<SystemSpecificResults> systemSpecificResults;

    public List<SystemSpecificResults> getSystemSpecificResults() {
        if (systemSpecificResults == null) {
            systemSpecificResults = new ArrayList<SystemSpecificResults>();
        }
        return this.systemSpecificResults;
    }
}
