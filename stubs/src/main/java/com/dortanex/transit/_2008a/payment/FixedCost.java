// Stand-in for the travel platform's contract type FixedCost (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.payment;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FixedCost", propOrder = {"cost"})
public class FixedCost extends CostComponent {

    @XmlElement
    protected Cost cost;

    public Cost getCost() {
        return cost;
    }

    public void setCost(Cost value) {
        this.cost = value;
    }
}
