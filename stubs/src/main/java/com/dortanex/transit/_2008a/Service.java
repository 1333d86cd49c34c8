// Stand-in for the travel platform's contract type Service (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a;

import com.dortanex.transit._2008a.dining.ServedMeal;
import com.dortanex.transit._2008a.flight.Flight;
import com.dortanex.transit._2008a.time.TimeFrame;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Service", propOrder = {"id", "uri", "timeFrame", "serviceProvider", "serviceProviderConfirmationNumber", "participant", "participantConfirmation", "serviceAvailable", "serviceArrangement"})
@XmlSeeAlso({Flight.class, ServedMeal.class})
public abstract class Service {

    @XmlElement
    protected String id;
    @XmlElement
    protected String uri;
    @XmlElement
    protected TimeFrame timeFrame;
    @XmlElement
    protected ServiceProvider serviceProvider;
    @XmlElement
    protected String serviceProviderConfirmationNumber;
    @XmlElement
    protected List<Entity> participant;
    @XmlElement
    protected List<ParticipantConfirmation> participantConfirmation;
    @XmlElement
    protected List<Service> serviceAvailable;
    @XmlElement
    protected List<Service> serviceArrangement;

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

    public TimeFrame getTimeFrame() {
        return timeFrame;
    }

    public void setTimeFrame(TimeFrame value) {
        this.timeFrame = value;
    }

    public ServiceProvider getServiceProvider() {
        return serviceProvider;
    }

    public void setServiceProvider(ServiceProvider value) {
        this.serviceProvider = value;
    }

    public String getServiceProviderConfirmationNumber() {
        return serviceProviderConfirmationNumber;
    }

    public void setServiceProviderConfirmationNumber(String value) {
        this.serviceProviderConfirmationNumber = value;
    }

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<Entity> getParticipant() {
        if (participant == null) {
            participant = new ArrayList<Entity>();
        }
        return this.participant;
    }

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<ParticipantConfirmation> getParticipantConfirmation() {
        if (participantConfirmation == null) {
            participantConfirmation = new ArrayList<ParticipantConfirmation>();
        }
        return this.participantConfirmation;
    }

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<Service> getServiceAvailable() {
        if (serviceAvailable == null) {
            serviceAvailable = new ArrayList<Service>();
        }
        return this.serviceAvailable;
    }

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<Service> getServiceArrangement() {
        if (serviceArrangement == null) {
            serviceArrangement = new ArrayList<Service>();
        }
        return this.serviceArrangement;
    }
}
