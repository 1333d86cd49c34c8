// Stand-in for the travel platform's contract type Person (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.entities;

import com.dortanex.transit._2008a.Entity;
import com.dortanex.transit._2008a.contact.Contact;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Person", propOrder = {"name", "ageGroup", "affiliation", "contact"})
public class Person extends Entity {

    @XmlElement
    protected PersonName name;
    @XmlElement
    protected AgeGroup ageGroup;
    @XmlElement
    protected List<Affiliation> affiliation;
    @XmlElement
    protected List<Contact> contact;

    public PersonName getName() {
        return name;
    }

    public void setName(PersonName value) {
        this.name = value;
    }

    public AgeGroup getAgeGroup() {
        return ageGroup;
    }

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<Affiliation> getAffiliation() {
        if (affiliation == null) {
            affiliation = new ArrayList<Affiliation>();
        }
        return this.affiliation;
    }

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<Contact> getContact() {
        if (contact == null) {
            contact = new ArrayList<Contact>();
        }
        return this.contact;
    }
}
