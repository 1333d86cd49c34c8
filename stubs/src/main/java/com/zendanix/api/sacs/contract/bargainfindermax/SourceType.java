// Stand-in for the Sabre Bargain Finder Max type SourceType (outside code): only the members this adapter calls.
package com.zendanix.api.sacs.contract.bargainfindermax;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SourceType", propOrder = {"requestorID"})
public class SourceType {

    @XmlElement(name = "RequestorID")
    protected UniqueIDType requestorID;
    @XmlAttribute(name = "PseudoCityCode")
    protected String pseudoCityCode;

    public void setRequestorID(UniqueIDType value) {
        this.requestorID = value;
    }

    public String getPseudoCityCode() {
        return pseudoCityCode;
    }

    public void setPseudoCityCode(String value) {
        this.pseudoCityCode = value;
    }
}
