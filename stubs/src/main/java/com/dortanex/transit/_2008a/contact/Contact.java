// Stand-in for the travel platform's contract type Contact (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.contact;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Contact", propOrder = {})
@XmlSeeAlso({EmailAddress.class, TelephoneNumber.class})
public abstract class Contact {
}
