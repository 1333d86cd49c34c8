/*
 * JAXB binding for a SessionCloseRS root element in the OTA 2002/11 namespace that captures only
 * three attributes of that element. Each getter and setter pair just reads or writes one of those
 * fields.
 */
package com.dortanex.integration.sabre.proxy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * FIELD access makes the annotated fields the mapped properties, so renaming an accessor does not
 * change the XML mapping.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(namespace = "http://www.opentravel.org/OTA/2002/11", name = "SessionCloseRS")
public class SessionCloseRS_Skanda {

    @XmlAttribute(name = "version")
    protected String version;
    @XmlAttribute(name = "status")
    protected String status;
    @XmlAttribute(name = "xmlns")
    protected String xmlns;

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String value) {
        this.status = value;
    }

    public String getXmlns() {
        return xmlns;
    }

    public void setXmlns(String value) {
        this.xmlns = value;
    }

}
