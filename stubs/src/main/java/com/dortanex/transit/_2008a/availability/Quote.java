// Stand-in for the travel platform's contract type Quote (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.availability;

import com.dortanex.transit._2008a.Service;
import com.dortanex.transit._2008a.payment.CostComponent;
import com.dortanex.transit._2008a.payment.RateSource;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Quote", propOrder = {"id", "uri", "supplierIdentifier", "source", "service", "bookVia", "rateSource", "expiry", "costComponent", "supportedLoyaltyPrograms"})
public class Quote {

    @XmlElement
    protected String id;
    @XmlElement
    protected String uri;
    @XmlElement
    protected String supplierIdentifier;
    @XmlElement
    protected String source;
    @XmlElementRef(name = "service", namespace = "http://dortanex.com/transit/2008a/availability", type = JAXBElement.class)
    protected List<JAXBElement<? extends Service>> service;
    @XmlElement
    protected List<String> bookVia;
    @XmlElement
    protected RateSource rateSource;
    @XmlElement
    protected XMLGregorianCalendar expiry;
    @XmlElement
    protected List<CostComponent> costComponent;
    @XmlElement
    protected List<String> supportedLoyaltyPrograms;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String value) {
        this.uri = value;
    }

    public String getSupplierIdentifier() {
        return supplierIdentifier;
    }

    public void setSupplierIdentifier(String value) {
        this.supplierIdentifier = value;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String value) {
        this.source = value;
    }

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<JAXBElement<? extends Service>> getService() {
        if (service == null) {
            service = new ArrayList<JAXBElement<? extends Service>>();
        }
        return this.service;
    }

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<String> getBookVia() {
        if (bookVia == null) {
            bookVia = new ArrayList<String>();
        }
        return this.bookVia;
    }

    public RateSource getRateSource() {
        return rateSource;
    }

    public void setRateSource(RateSource value) {
        this.rateSource = value;
    }

    public XMLGregorianCalendar getExpiry() {
        return expiry;
    }

    public void setExpiry(XMLGregorianCalendar value) {
        this.expiry = value;
    }

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<CostComponent> getCostComponent() {
        if (costComponent == null) {
            costComponent = new ArrayList<CostComponent>();
        }
        return this.costComponent;
    }

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<String> getSupportedLoyaltyPrograms() {
        if (supportedLoyaltyPrograms == null) {
            supportedLoyaltyPrograms = new ArrayList<String>();
        }
        return this.supportedLoyaltyPrograms;
    }
}
