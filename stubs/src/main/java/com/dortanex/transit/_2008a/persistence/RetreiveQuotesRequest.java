// Stand-in for the travel platform's contract type RetreiveQuotesRequest (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.persistence;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RetreiveQuotesRequest", propOrder = {"id"})
@XmlRootElement(name = "retreiveQuotesRequest")
public class RetreiveQuotesRequest {

    @XmlElement
    protected List<String> id;

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<String> getId() {
        if (id == null) {
            id = new ArrayList<String>();
        }
        return this.id;
    }
}
