// Stand-in for the travel platform's contract type BookingInstruction (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.booking;

import com.dortanex.transit._2008a.Entity;
import com.dortanex.transit._2008a.Service;
import com.dortanex.transit._2008a.corporate.Order;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BookingInstruction", propOrder = {"quote", "order", "travelArranger", "serviceInformation"})
public class BookingInstruction {

    @XmlElement
    protected String quote;
    @XmlElement
    protected Order order;
    @XmlElement
    protected Entity travelArranger;
    @XmlElement
    protected List<Service> serviceInformation;

    public String getQuote() {
        return quote;
    }

    public void setQuote(String value) {
        this.quote = value;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order value) {
        this.order = value;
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
    public List<Service> getServiceInformation() {
        if (serviceInformation == null) {
            serviceInformation = new ArrayList<Service>();
        }
        return this.serviceInformation;
    }
}
