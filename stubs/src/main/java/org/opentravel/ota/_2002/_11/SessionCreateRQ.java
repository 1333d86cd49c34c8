// Stand-in for the Sabre session create request message type SessionCreateRQ (outside code): only the members this adapter calls.
package org.opentravel.ota._2002._11;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"pos"})
@XmlRootElement(name = "SessionCreateRQ")
public class SessionCreateRQ {

    @XmlElement(name = "POS", required = true)
    protected SessionCreateRQ.POS pos;
    @XmlAttribute(name = "ReturnContextID")
    protected Boolean returnContextID;

    public SessionCreateRQ.POS getPOS() {
        return pos;
    }

    public void setPOS(SessionCreateRQ.POS value) {
        this.pos = value;
    }

    // ReturnContextID can only be set here. A JAXB-generated class also gives a getter for it.
    public void setReturnContextID(Boolean value) {
        this.returnContextID = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"source"})
    public static class POS {

        @XmlElement(name = "Source", required = true)
        protected SessionCreateRQ.POS.Source source;

        public SessionCreateRQ.POS.Source getSource() {
            return source;
        }

        public void setSource(SessionCreateRQ.POS.Source value) {
            this.source = value;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Source {

            @XmlAttribute(name = "PseudoCityCode")
            protected String pseudoCityCode;

            public String getPseudoCityCode() {
                return pseudoCityCode;
            }

            public void setPseudoCityCode(String value) {
                this.pseudoCityCode = value;
            }
        }
    }
}
