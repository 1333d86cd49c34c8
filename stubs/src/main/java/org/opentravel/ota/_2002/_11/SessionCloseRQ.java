// Stand-in for the Sabre session close request message type SessionCloseRQ (outside code): only the members this adapter calls.
package org.opentravel.ota._2002._11;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"pos"})
@XmlRootElement(name = "SessionCloseRQ")
public class SessionCloseRQ {

    @XmlElement(name = "POS", required = true)
    protected SessionCloseRQ.POS pos;

    public SessionCloseRQ.POS getPOS() {
        return pos;
    }

    public void setPOS(SessionCloseRQ.POS value) {
        this.pos = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"source"})
    public static class POS {

        @XmlElement(name = "Source", required = true)
        protected SessionCloseRQ.POS.Source source;

        public SessionCloseRQ.POS.Source getSource() {
            return source;
        }

        public void setSource(SessionCloseRQ.POS.Source value) {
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
