// Stand-in for the travel platform's contract type FindAllLoginCredentialsResponse (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.suppliers.credentials;

import com.dortanex.transit._2008a.suppliers.CredentialInfo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FindAllLoginCredentialsResponse", propOrder = {"loginCredentials"})
@XmlRootElement(name = "findAllLoginCredentialsResponse")
public class FindAllLoginCredentialsResponse {

    @XmlElement
    protected List<CredentialInfo> loginCredentials;

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<CredentialInfo> getLoginCredentials() {
        if (loginCredentials == null) {
            loginCredentials = new ArrayList<CredentialInfo>();
        }
        return this.loginCredentials;
    }
}
