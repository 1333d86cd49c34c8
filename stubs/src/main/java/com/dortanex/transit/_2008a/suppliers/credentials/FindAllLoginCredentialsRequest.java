// Stand-in for the travel platform's contract type FindAllLoginCredentialsRequest (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.suppliers.credentials;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FindAllLoginCredentialsRequest", propOrder = {"supplierInfo", "corporateInfo"})
@XmlRootElement(name = "findAllLoginCredentialsRequest")
public class FindAllLoginCredentialsRequest {

    @XmlElement
    protected String supplierInfo;
    @XmlElement
    protected String corporateInfo;

    public String getSupplierInfo() {
        return supplierInfo;
    }

    public void setSupplierInfo(String value) {
        this.supplierInfo = value;
    }

    public String getCorporateInfo() {
        return corporateInfo;
    }

    public void setCorporateInfo(String value) {
        this.corporateInfo = value;
    }
}
