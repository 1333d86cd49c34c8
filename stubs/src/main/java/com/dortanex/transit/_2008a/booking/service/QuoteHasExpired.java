// Stand-in for the travel platform's fault information QuoteHasExpired (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.booking.service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QuoteHasExpired", propOrder = {})
@XmlRootElement(name = "quoteHasExpired")
public class QuoteHasExpired {
}
