// Stand-in for the Sabre host command response type SabreCommandLLSRS (outside code): only the members this adapter calls.
package com.zendanix.webservices.sabrexml._2003._07;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"response"})
@XmlRootElement(name = "SabreCommandLLSRS")
public class SabreCommandLLSRS {

    // The host's screen text for the command.
    @XmlElement(name = "Response")
    protected String response;

    public String getResponse() {
        return response;
    }

    public void setResponse(String value) {
        this.response = value;
    }
}
