/*
 * A JAXB binding for a SessionCreateRS root element with two string child elements, ConversationId
 * and binarySecurityToken, in that order. Fields are bound directly, and the getters and setters
 * only expose them to callers.
 */
package com.dortanex.integration.sabre.proxy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "conversationId",
        "binarySecurityToken"
})
@XmlRootElement(name = "SessionCreateRS")
public class SessionCreateRS {

    @XmlElement(name = "ConversationId")
    protected String conversationId;
    // Element names are case-sensitive, so only a child named exactly binarySecurityToken, with a
    // lower-case b, fills this field.
    @XmlElement(name = "binarySecurityToken")
    protected String binarySecurityToken;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String value) {
        this.conversationId = value;
    }

    public String getBinarySecurityToken() {
        return binarySecurityToken;
    }

    public void setBinarySecurityToken(String binarySecurityToken) {
        this.binarySecurityToken = binarySecurityToken;
    }
}
