// Stand-in for the Sabre host command request type SabreCommandLLSRQ (outside code): only the members this adapter calls.
package com.zendanix.webservices.sabrexml._2003._07;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"request"})
@XmlRootElement(name = "SabreCommandLLSRQ")
public class SabreCommandLLSRQ {

    @XmlElement(name = "Request")
    protected SabreCommandLLSRQ.Request request;
    @XmlAttribute(name = "AltLangID")
    protected String altLangID;
    @XmlAttribute(name = "EchoToken")
    protected String echoToken;
    @XmlAttribute(name = "PrimaryLangID")
    protected String primaryLangID;
    @XmlAttribute(name = "SequenceNmbr")
    protected BigInteger sequenceNmbr;
    @XmlAttribute(name = "Target")
    protected String target;
    @XmlAttribute(name = "TimeStamp")
    protected String timeStamp;
    @XmlAttribute(name = "Version")
    protected String version;

    public SabreCommandLLSRQ.Request getRequest() {
        return request;
    }

    public void setRequest(SabreCommandLLSRQ.Request value) {
        this.request = value;
    }

    public void setAltLangID(String value) {
        this.altLangID = value;
    }

    public void setEchoToken(String value) {
        this.echoToken = value;
    }

    public void setPrimaryLangID(String value) {
        this.primaryLangID = value;
    }

    public void setSequenceNmbr(BigInteger value) {
        this.sequenceNmbr = value;
    }

    public void setTarget(String value) {
        this.target = value;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String value) {
        this.timeStamp = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"hostCommand"})
    public static class Request {

        @XmlElement(name = "HostCommand")
        protected String hostCommand;
        @XmlAttribute(name = "CDATA")
        protected Boolean cdata;
        @XmlAttribute(name = "Output")
        protected String output;

        public String getHostCommand() {
            return hostCommand;
        }

        public void setHostCommand(String value) {
            this.hostCommand = value;
        }

        public void setCDATA(Boolean value) {
            this.cdata = value;
        }

        public void setOutput(String value) {
            this.output = value;
        }
    }
}
