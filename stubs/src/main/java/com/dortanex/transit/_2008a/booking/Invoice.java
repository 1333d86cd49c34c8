// Stand-in for the travel platform's contract type Invoice (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.booking;

import com.dortanex.transit._2008a.corporate.Order;
import com.dortanex.transit._2008a.payment.FixedCost;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Invoice", propOrder = {"uri", "source", "clientOrder", "supplierInvoiceNumber", "settlementStatus", "settleBy", "settleVia", "settlementMechanism", "total"})
public class Invoice {

    @XmlElement
    protected String uri;
    @XmlElement
    protected String source;
    @XmlElement
    protected Order clientOrder;
    @XmlElement
    protected String supplierInvoiceNumber;
    @XmlElement
    protected SettlementStatus settlementStatus;
    @XmlElement
    protected XMLGregorianCalendar settleBy;
    @XmlElement
    protected List<String> settleVia;
    @XmlElement
    protected List<String> settlementMechanism;
    @XmlElement
    protected FixedCost total;

    public String getUri() {
        return uri;
    }

    public void setUri(String value) {
        this.uri = value;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String value) {
        this.source = value;
    }

    public Order getClientOrder() {
        return clientOrder;
    }

    public void setClientOrder(Order value) {
        this.clientOrder = value;
    }

    public String getSupplierInvoiceNumber() {
        return supplierInvoiceNumber;
    }

    public void setSupplierInvoiceNumber(String value) {
        this.supplierInvoiceNumber = value;
    }

    public SettlementStatus getSettlementStatus() {
        return settlementStatus;
    }

    public void setSettlementStatus(SettlementStatus value) {
        this.settlementStatus = value;
    }

    public XMLGregorianCalendar getSettleBy() {
        return settleBy;
    }

    public void setSettleBy(XMLGregorianCalendar value) {
        this.settleBy = value;
    }

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<String> getSettleVia() {
        if (settleVia == null) {
            settleVia = new ArrayList<String>();
        }
        return this.settleVia;
    }

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<String> getSettlementMechanism() {
        if (settlementMechanism == null) {
            settlementMechanism = new ArrayList<String>();
        }
        return this.settlementMechanism;
    }

    public FixedCost getTotal() {
        return total;
    }

    public void setTotal(FixedCost value) {
        this.total = value;
    }
}
