// Stand-in for the travel platform's contract type ServedMeal (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.dining;

import com.dortanex.transit._2008a.Service;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServedMeal", propOrder = {"cuisine"})
public class ServedMeal extends Service {

    @XmlElement
    protected List<String> cuisine;

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<String> getCuisine() {
        if (cuisine == null) {
            cuisine = new ArrayList<String>();
        }
        return this.cuisine;
    }
}
