// Stand-in for the travel platform's contract type FindLoginCredentialUsingIDResponse (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.suppliers.credentials;

import com.dortanex.transit._2008a.suppliers.CredentialInfo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FindLoginCredentialUsingIDResponse", propOrder = {"credentialInfo"})
@XmlRootElement(name = "findLoginCredentialUsingIDResponse")
public class FindLoginCredentialUsingIDResponse {

    @XmlElement
    protected CredentialInfo credentialInfo;

    public CredentialInfo getCredentialInfo() {
        return credentialInfo;
    }

    public void setCredentialInfo(CredentialInfo value) {
        this.credentialInfo = value;
    }
}
