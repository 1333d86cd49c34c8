// Stand-in for the Sabre context change request type ContextChangeRQ (outside code): only the members this adapter calls.
package com.zendanix.webservices.sabrexml._2011._10;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"changeAAA"})
@XmlRootElement(name = "ContextChangeRQ")
public class ContextChangeRQ {

    @XmlElement(name = "ChangeAAA")
    protected ContextChangeRQ.ChangeAAA changeAAA;
    @XmlAttribute(name = "Version")
    protected String version;

    public ContextChangeRQ.ChangeAAA getChangeAAA() {
        return changeAAA;
    }

    public void setChangeAAA(ContextChangeRQ.ChangeAAA value) {
        this.changeAAA = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ChangeAAA {

        @XmlAttribute(name = "PseudoCityCode")
        protected String pseudoCityCode;

        public String getPseudoCityCode() {
            return pseudoCityCode;
        }

        public void setPseudoCityCode(String value) {
            this.pseudoCityCode = value;
        }
    }
}
