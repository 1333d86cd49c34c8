// Stand-in for the Sabre end transaction request type EndTransactionRQ (outside code): only the members this adapter calls.
package com.zendanix.webservices.sabrexml._2011._10;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"endTransaction", "source"})
@XmlRootElement(name = "EndTransactionRQ")
public class EndTransactionRQ {

    @XmlElement(name = "EndTransaction")
    protected EndTransactionRQ.EndTransaction endTransaction;
    @XmlElement(name = "Source")
    protected EndTransactionRQ.Source source;
    @XmlAttribute(name = "Version")
    protected String version;

    public EndTransactionRQ.EndTransaction getEndTransaction() {
        return endTransaction;
    }

    public void setEndTransaction(EndTransactionRQ.EndTransaction value) {
        this.endTransaction = value;
    }

    public EndTransactionRQ.Source getSource() {
        return source;
    }

    public void setSource(EndTransactionRQ.Source value) {
        this.source = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class EndTransaction {

        @XmlAttribute(name = "Ind")
        protected Boolean ind;

        public Boolean isInd() {
            return ind;
        }

        public void setInd(Boolean value) {
            this.ind = value;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Source {

        @XmlAttribute(name = "ReceivedFrom")
        protected String receivedFrom;

        public String getReceivedFrom() {
            return receivedFrom;
        }

        public void setReceivedFrom(String value) {
            this.receivedFrom = value;
        }
    }
}
