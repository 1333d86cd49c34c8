// Stand-in for the travel platform's fault information QuoteExpired (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.suppliers;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QuoteExpired", propOrder = {})
@XmlRootElement(name = "quoteExpired")
public class QuoteExpired {
}
