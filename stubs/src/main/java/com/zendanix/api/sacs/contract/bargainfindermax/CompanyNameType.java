// Stand-in for the Sabre Bargain Finder Max type CompanyNameType (outside code): only the members this adapter calls.
package com.zendanix.api.sacs.contract.bargainfindermax;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CompanyNameType")
public class CompanyNameType {

    @XmlAttribute(name = "Code")
    protected String code;

    public String getCode() {
        return code;
    }

    public void setCode(String value) {
        this.code = value;
    }
}
