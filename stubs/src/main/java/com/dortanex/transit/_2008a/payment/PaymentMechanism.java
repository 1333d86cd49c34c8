// Stand-in for the travel platform's contract type PaymentMechanism (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.payment;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentMechanism", propOrder = {})
@XmlSeeAlso({Card.class})
public abstract class PaymentMechanism {
}
