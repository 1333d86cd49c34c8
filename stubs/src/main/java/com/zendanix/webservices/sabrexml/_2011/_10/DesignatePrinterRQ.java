// Stand-in for the Sabre designate printer request type DesignatePrinterRQ (outside code): only the members this adapter calls.
package com.zendanix.webservices.sabrexml._2011._10;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"printers"})
@XmlRootElement(name = "DesignatePrinterRQ")
public class DesignatePrinterRQ {

    @XmlElement(name = "Printers")
    protected DesignatePrinterRQ.Printers printers;
    @XmlAttribute(name = "Version")
    protected String version;

    public DesignatePrinterRQ.Printers getPrinters() {
        return printers;
    }

    public void setPrinters(DesignatePrinterRQ.Printers value) {
        this.printers = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"hardcopy", "ticket"})
    public static class Printers {

        @XmlElement(name = "Hardcopy")
        protected DesignatePrinterRQ.Printers.Hardcopy hardcopy;
        @XmlElement(name = "Ticket")
        protected DesignatePrinterRQ.Printers.Ticket ticket;

        public DesignatePrinterRQ.Printers.Hardcopy getHardcopy() {
            return hardcopy;
        }

        public void setHardcopy(DesignatePrinterRQ.Printers.Hardcopy value) {
            this.hardcopy = value;
        }

        public DesignatePrinterRQ.Printers.Ticket getTicket() {
            return ticket;
        }

        public void setTicket(DesignatePrinterRQ.Printers.Ticket value) {
            this.ticket = value;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Hardcopy {

            @XmlAttribute(name = "LNIATA")
            protected String lniata;

            public String getLNIATA() {
                return lniata;
            }

            public void setLNIATA(String value) {
                this.lniata = value;
            }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Ticket {

            @XmlAttribute(name = "CountryCode")
            protected String countryCode;

            public String getCountryCode() {
                return countryCode;
            }

            public void setCountryCode(String value) {
                this.countryCode = value;
            }
        }
    }
}
