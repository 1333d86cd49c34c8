// Stand-in for the travel platform's contract type TelephoneNumber (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.contact;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TelephoneNumber", propOrder = {"areaCode", "localNumber"})
public class TelephoneNumber extends Contact {

    @XmlElement
    protected String areaCode;
    @XmlElement
    protected String localNumber;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String value) {
        this.areaCode = value;
    }

    public String getLocalNumber() {
        return localNumber;
    }

    public void setLocalNumber(String value) {
        this.localNumber = value;
    }
}
