// Stand-in for the travel platform's contract type Receipt (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.settlement;

import com.dortanex.transit._2008a.Service;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Receipt", propOrder = {"uri", "receiptNumber", "confirmedService"})
public class Receipt extends PaymentResult {

    @XmlElement
    protected String uri;
    @XmlElement
    protected String receiptNumber;
    @XmlElement
    protected List<Service> confirmedService;

    public String getUri() {
        return uri;
    }

    public void setUri(String value) {
        this.uri = value;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public void setReceiptNumber(String value) {
        this.receiptNumber = value;
    }

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<Service> getConfirmedService() {
        if (confirmedService == null) {
            confirmedService = new ArrayList<Service>();
        }
        return this.confirmedService;
    }
}
