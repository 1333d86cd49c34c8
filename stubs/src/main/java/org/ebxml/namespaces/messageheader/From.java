// Stand-in for the Sabre ebXML header part From (outside code): only the members this adapter calls.
package org.ebxml.namespaces.messageheader;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"partyId"})
public class From {

    @XmlElement(name = "PartyId", required = true)
    protected List<PartyId> partyId;

    public List<PartyId> getPartyId() {
        if (partyId == null) {
            partyId = new ArrayList<PartyId>();
        }
        return this.partyId;
    }
}
