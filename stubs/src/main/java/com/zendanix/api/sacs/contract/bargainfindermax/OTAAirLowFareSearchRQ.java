// Stand-in for the Sabre Bargain Finder Max message type OTA_AirLowFareSearchRQ (outside code): only the members this adapter calls.
package com.zendanix.api.sacs.contract.bargainfindermax;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"pos", "originDestinationInformation", "travelPreferences", "travelerInfoSummary", "tpaExtensions"})
@XmlRootElement(name = "OTA_AirLowFareSearchRQ")
public class OTAAirLowFareSearchRQ {

    @XmlElement(name = "POS")
    protected POSType pos;
    @XmlElement(name = "OriginDestinationInformation")
    protected List<OTAAirLowFareSearchRQ.OriginDestinationInformation> originDestinationInformation;
    @XmlElement(name = "TravelPreferences")
    protected AirSearchPrefsType travelPreferences;
    @XmlElement(name = "TravelerInfoSummary")
    protected TravelerInfoSummaryType travelerInfoSummary;
    @XmlElement(name = "TPAExtensions")
    protected OTAAirLowFareSearchRQ.TPAExtensions tpaExtensions;
    @XmlAttribute(name = "Version")
    protected String version;

    public POSType getPOS() {
        return pos;
    }

    public void setPOS(POSType value) {
        this.pos = value;
    }

    public List<OTAAirLowFareSearchRQ.OriginDestinationInformation> getOriginDestinationInformation() {
        if (originDestinationInformation == null) {
            originDestinationInformation = new ArrayList<OTAAirLowFareSearchRQ.OriginDestinationInformation>();
        }
        return this.originDestinationInformation;
    }

    public AirSearchPrefsType getTravelPreferences() {
        return travelPreferences;
    }

    public void setTravelPreferences(AirSearchPrefsType value) {
        this.travelPreferences = value;
    }

    public TravelerInfoSummaryType getTravelerInfoSummary() {
        return travelerInfoSummary;
    }

    public void setTravelerInfoSummary(TravelerInfoSummaryType value) {
        this.travelerInfoSummary = value;
    }

    public OTAAirLowFareSearchRQ.TPAExtensions getTPAExtensions() {
        return tpaExtensions;
    }

    public void setTPAExtensions(OTAAirLowFareSearchRQ.TPAExtensions value) {
        this.tpaExtensions = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class OriginDestinationInformation extends OriginDestinationInformationType {

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"segmentType"})
        public static class TPAExtensions {

            @XmlElement(name = "SegmentType")
            protected ExchangeOriginDestinationInformationType.SegmentType segmentType;

            public void setSegmentType(ExchangeOriginDestinationInformationType.SegmentType value) {
                this.segmentType = value;
            }
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"intelliSellTransaction", "multiTicket"})
    public static class TPAExtensions {

        @XmlElement(name = "IntelliSellTransaction")
        protected TransactionType intelliSellTransaction;
        @XmlElement(name = "MultiTicket")
        protected OTAAirLowFareSearchRQ.TPAExtensions.MultiTicket multiTicket;

        public void setIntelliSellTransaction(TransactionType value) {
            this.intelliSellTransaction = value;
        }

        public OTAAirLowFareSearchRQ.TPAExtensions.MultiTicket getMultiTicket() {
            return multiTicket;
        }

        public void setMultiTicket(OTAAirLowFareSearchRQ.TPAExtensions.MultiTicket value) {
            this.multiTicket = value;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class MultiTicket {

            @XmlAttribute(name = "DisplayPolicy")
            protected String displayPolicy;

            public void setDisplayPolicy(String value) {
                this.displayPolicy = value;
            }
        }
    }
}
