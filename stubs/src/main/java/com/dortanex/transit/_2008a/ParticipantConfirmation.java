// Stand-in for the travel platform's contract type ParticipantConfirmation (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ParticipantConfirmation", propOrder = {"participant", "confirmationNumber"})
public class ParticipantConfirmation {

    @XmlElement
    protected Entity participant;
    @XmlElement
    protected String confirmationNumber;

    public Entity getParticipant() {
        return participant;
    }

    public void setParticipant(Entity value) {
        this.participant = value;
    }

    public String getConfirmationNumber() {
        return confirmationNumber;
    }

    public void setConfirmationNumber(String value) {
        this.confirmationNumber = value;
    }
}
