// Stand-in for the Sabre ebXML SOAP header type MessageHeader (outside code): only the members this adapter calls.
package org.ebxml.namespaces.messageheader;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"from", "to", "cpaId", "conversationId", "service", "action", "messageData"})
@XmlRootElement(name = "MessageHeader")
public class MessageHeader {

    @XmlElement(name = "From", required = true)
    protected From from;
    @XmlElement(name = "To", required = true)
    protected To to;
    @XmlElement(name = "CPAId", required = true)
    protected String cpaId;
    @XmlElement(name = "ConversationId", required = true)
    protected String conversationId;
    @XmlElement(name = "Service", required = true)
    protected Service service;
    @XmlElement(name = "Action", required = true)
    protected String action;
    @XmlElement(name = "MessageData", required = true)
    protected MessageData messageData;
    @XmlAttribute(name = "version", namespace = "http://www.ebxml.org/namespaces/messageHeader")
    protected String version;

    // Only setters are kept here. A JAXB-generated MessageHeader also has a getter for each of
    // these properties, so code that reads a header back cannot compile against this class.
    public void setFrom(From value) {
        this.from = value;
    }

    public void setTo(To value) {
        this.to = value;
    }

    public void setCPAId(String value) {
        this.cpaId = value;
    }

    public void setConversationId(String value) {
        this.conversationId = value;
    }

    public void setService(Service value) {
        this.service = value;
    }

    public void setAction(String value) {
        this.action = value;
    }

    public void setMessageData(MessageData value) {
        this.messageData = value;
    }

    public void setVersion(String value) {
        this.version = value;
    }
}
