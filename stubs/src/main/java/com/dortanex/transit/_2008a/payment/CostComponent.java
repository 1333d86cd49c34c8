// Stand-in for the travel platform's contract type CostComponent (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.payment;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CostComponent", propOrder = {})
@XmlSeeAlso({FixedCost.class})
public abstract class CostComponent {
}
