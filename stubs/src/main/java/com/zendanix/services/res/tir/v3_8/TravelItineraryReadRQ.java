// Stand-in for the Sabre Travel Itinerary Read message TravelItineraryReadRQ (outside code): only the members this adapter uses.
package com.zendanix.services.res.tir.v3_8;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"messagingDetails", "uniqueID"})
@XmlRootElement(name = "TravelItineraryReadRQ")
public class TravelItineraryReadRQ {

    @XmlElement(name = "MessagingDetails")
    protected MessagingDetails messagingDetails;
    @XmlElement(name = "UniqueID")
    protected UniqueID uniqueID;
    @XmlAttribute(name = "Version")
    protected String version;

    public void setMessagingDetails(MessagingDetails value) {
        this.messagingDetails = value;
    }

    public UniqueID getUniqueID() {
        return uniqueID;
    }

    public void setUniqueID(UniqueID value) {
        this.uniqueID = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"subjectAreas"})
    public static class MessagingDetails {

        @XmlElement(name = "SubjectAreas")
        protected SubjectAreas subjectAreas;

        public void setSubjectAreas(SubjectAreas value) {
            this.subjectAreas = value;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"subjectArea"})
        public static class SubjectAreas {

            @XmlElement(name = "SubjectArea")
            protected List<String> subjectArea;

            public List<String> getSubjectArea() {
                if (subjectArea == null) {
                    subjectArea = new ArrayList<String>();
                }
                return this.subjectArea;
            }
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class UniqueID {

        @XmlAttribute(name = "ID")
        protected String id;

        public String getID() {
            return id;
        }

        public void setID(String value) {
            this.id = value;
        }
    }
}
