// Stand-in for the Sabre OTA cancel request type OTA_CancelRQ (outside code): only the members this adapter calls.
package com.zendanix.webservices.sabrexml._2011._10;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"segment"})
@XmlRootElement(name = "OTA_CancelRQ")
public class OTACancelRQ {

    @XmlElement(name = "Segment")
    protected List<OTACancelRQ.Segment> segment;
    @XmlAttribute(name = "Version")
    protected String version;

    public List<OTACancelRQ.Segment> getSegment() {
        if (segment == null) {
            segment = new ArrayList<OTACancelRQ.Segment>();
        }
        return this.segment;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Segment {

        @XmlAttribute(name = "Number")
        protected BigInteger number;
        @XmlAttribute(name = "Type")
        protected String type;

        /**
         * Unlike the xjc-generated class, which has a setNumber setter, this stub has none, so
         * code can read Number but cannot set it. Number is filled only when JAXB unmarshals XML
         * into the field.
         */
        public BigInteger getNumber() {
            return number;
        }

        public String getType() {
            return type;
        }

        public void setType(String value) {
            this.type = value;
        }
    }
}
