// Stand-in for the Sabre WS-Security SOAP header type Security (outside code): the username token
// the adapter sends and the binary security token a session keeps.
package org.xmlsoap.schemas.ws._2002._12.secext;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"usernameToken", "binarySecurityToken"})
@XmlRootElement(name = "Security")
public class Security {

    @XmlElement(name = "UsernameToken")
    protected Security.UsernameToken usernameToken;
    @XmlElement(name = "BinarySecurityToken")
    protected String binarySecurityToken;

    // The username token can only be set here. A JAXB-generated Security also has a getter for it.
    public void setUsernameToken(Security.UsernameToken value) {
        this.usernameToken = value;
    }

    public String getBinarySecurityToken() {
        return binarySecurityToken;
    }

    public void setBinarySecurityToken(String value) {
        this.binarySecurityToken = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"username", "password", "organization", "domain"})
    public static class UsernameToken {

        @XmlElement(name = "Username")
        protected String username;
        @XmlElement(name = "Password")
        protected String password;
        @XmlElement(name = "Organization")
        protected String organization;
        @XmlElement(name = "Domain")
        protected String domain;

        public void setUsername(String value) {
            this.username = value;
        }

        public void setPassword(String value) {
            this.password = value;
        }

        public void setOrganization(String value) {
            this.organization = value;
        }

        public void setDomain(String value) {
            this.domain = value;
        }
    }
}
