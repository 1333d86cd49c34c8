// Stand-in for the Sabre Bargain Finder Max type CompanyNamePrefType (outside code): only the members this adapter calls.
package com.zendanix.api.sacs.contract.bargainfindermax;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CompanyNamePrefType")
public class CompanyNamePrefType extends CompanyNameType {

    @XmlAttribute(name = "PreferLevel")
    protected PreferLevelType preferLevel;

    public PreferLevelType getPreferLevel() {
        return preferLevel;
    }

    public void setPreferLevel(PreferLevelType value) {
        this.preferLevel = value;
    }
}
