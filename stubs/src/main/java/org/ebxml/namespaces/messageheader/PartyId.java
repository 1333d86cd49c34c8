// Stand-in for the Sabre ebXML header part PartyId (outside code): only the members this adapter calls.
package org.ebxml.namespaces.messageheader;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"value"})
public class PartyId {

    @XmlValue
    protected String value;

    public void setValue(String value) {
        this.value = value;
    }
}
