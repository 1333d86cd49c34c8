// Stand-in for the Sabre Bargain Finder Max type CabinPrefType (outside code): only the members this adapter calls.
package com.zendanix.api.sacs.contract.bargainfindermax;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CabinPrefType")
public class CabinPrefType {

    @XmlAttribute(name = "Cabin")
    protected CabinType cabin;
    @XmlAttribute(name = "PreferLevel")
    protected PreferLevelType preferLevel;

    public CabinType getCabin() {
        return cabin;
    }

    public void setCabin(CabinType value) {
        this.cabin = value;
    }

    public PreferLevelType getPreferLevel() {
        return preferLevel;
    }

    public void setPreferLevel(PreferLevelType value) {
        this.preferLevel = value;
    }
}
