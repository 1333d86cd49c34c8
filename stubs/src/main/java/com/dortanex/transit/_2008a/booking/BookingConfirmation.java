// Stand-in for the travel platform's contract type BookingConfirmation (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.booking;

import com.dortanex.transit._2008a.Entity;
import com.dortanex.transit._2008a.Service;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BookingConfirmation", propOrder = {"uri", "service", "invoice", "travelArranger", "bookedQuote", "cancelVia"})
public class BookingConfirmation extends BookingResult {

    @XmlElement
    protected String uri;
    @XmlElement
    protected List<Service> service;
    @XmlElement
    protected Invoice invoice;
    @XmlElement
    protected Entity travelArranger;
    @XmlElement
    protected List<String> bookedQuote;
    @XmlElement
    protected List<String> cancelVia;

    public String getUri() {
        return uri;
    }

    public void setUri(String value) {
        this.uri = value;
    }

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<Service> getService() {
        if (service == null) {
            service = new ArrayList<Service>();
        }
        return this.service;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    public void setInvoice(Invoice value) {
        this.invoice = value;
    }

    public Entity getTravelArranger() {
        return travelArranger;
    }

    public void setTravelArranger(Entity value) {
        this.travelArranger = value;
    }

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<String> getBookedQuote() {
        if (bookedQuote == null) {
            bookedQuote = new ArrayList<String>();
        }
        return this.bookedQuote;
    }

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<String> getCancelVia() {
        if (cancelVia == null) {
            cancelVia = new ArrayList<String>();
        }
        return this.cancelVia;
    }
}
