// Stand-in for the Sabre ebXML header part Service (outside code): only the members this adapter calls.
package org.ebxml.namespaces.messageheader;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"value"})
public class Service {

    @XmlValue
    protected String value;
    @XmlAttribute(name = "type", namespace = "http://www.ebxml.org/namespaces/messageHeader")
    protected String type;

    public void setValue(String value) {
        this.value = value;
    }

    public void setType(String value) {
        this.type = value;
    }
}
