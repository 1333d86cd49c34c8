// Stand-in for the Sabre ebXML header part MessageData (outside code): only the members this adapter calls.
package org.ebxml.namespaces.messageheader;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"messageId", "timestamp"})
public class MessageData {

    @XmlElement(name = "MessageId", required = true)
    protected String messageId;
    @XmlElement(name = "Timestamp", required = true)
    protected String timestamp;

    public void setMessageId(String value) {
        this.messageId = value;
    }

    public void setTimestamp(String value) {
        this.timestamp = value;
    }
}
