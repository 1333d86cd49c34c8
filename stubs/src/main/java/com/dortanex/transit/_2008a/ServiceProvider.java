// Stand-in for the travel platform's contract type ServiceProvider (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceProvider", propOrder = {"uri", "name", "industryIdentifier"})
public class ServiceProvider {

    @XmlElement
    protected String uri;
    @XmlElement
    protected String name;
    @XmlElement
    protected List<IndustryIdentifier> industryIdentifier;

    public String getUri() {
        return uri;
    }

    public void setUri(String value) {
        this.uri = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<IndustryIdentifier> getIndustryIdentifier() {
        if (industryIdentifier == null) {
            industryIdentifier = new ArrayList<IndustryIdentifier>();
        }
        return this.industryIdentifier;
    }
}
