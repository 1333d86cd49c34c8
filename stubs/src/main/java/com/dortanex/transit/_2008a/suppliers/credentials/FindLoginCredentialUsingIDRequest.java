// Stand-in for the travel platform's contract type FindLoginCredentialUsingIDRequest (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.suppliers.credentials;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FindLoginCredentialUsingIDRequest", propOrder = {"uri"})
@XmlRootElement(name = "findLoginCredentialUsingIDRequest")
public class FindLoginCredentialUsingIDRequest {

    @XmlElement
    protected String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String value) {
        this.uri = value;
    }
}
