// Stand-in for the travel platform's contract type IndustryIdentifier (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IndustryIdentifier", propOrder = {"identificationScheme", "identifier"})
public class IndustryIdentifier {

    @XmlElement
    protected String identificationScheme;
    @XmlElement
    protected String identifier;

    public String getIdentificationScheme() {
        return identificationScheme;
    }

    public void setIdentificationScheme(String value) {
        this.identificationScheme = value;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String value) {
        this.identifier = value;
    }
}
