// Stand-in for the travel platform's fault information NoSuchInvoice (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.persistence;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NoSuchInvoice", propOrder = {"invoice"})
@XmlRootElement(name = "noSuchInvoice")
public class NoSuchInvoice {

    @XmlElement
    protected String invoice;

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String value) {
        this.invoice = value;
    }
}
