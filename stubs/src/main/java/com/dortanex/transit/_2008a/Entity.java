// Stand-in for the travel platform's contract type Entity (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a;

import com.dortanex.transit._2008a.entities.Person;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Entity", propOrder = {})
@XmlSeeAlso({Person.class})
public abstract class Entity {
}
