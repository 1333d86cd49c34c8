// Stand-in for the travel platform's contract type PersonName (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PersonName", propOrder = {"firstName", "surName"})
public class PersonName {

    @XmlElement
    protected String firstName;
    @XmlElement
    protected String surName;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String value) {
        this.firstName = value;
    }

    public String getSurName() {
        return surName;
    }

    public void setSurName(String value) {
        this.surName = value;
    }
}
