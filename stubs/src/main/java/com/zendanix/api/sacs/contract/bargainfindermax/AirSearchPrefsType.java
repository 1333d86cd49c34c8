// Stand-in for the Sabre Bargain Finder Max type AirSearchPrefsType (outside code): only the members this adapter calls.
package com.zendanix.api.sacs.contract.bargainfindermax;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AirSearchPrefsType", propOrder = {"vendorPref", "cabinPref", "tpaExtensions"})
public class AirSearchPrefsType {

    @XmlElement(name = "VendorPref")
    protected List<CompanyNamePrefType> vendorPref;
    @XmlElement(name = "CabinPref")
    protected List<CabinPrefType> cabinPref;
    @XmlElement(name = "TPAExtensions")
    protected AirSearchPrefsType.TPAExtensions tpaExtensions;
    @XmlAttribute(name = "MaxStopsQuantity")
    protected Integer maxStopsQuantity;
    @XmlAttribute(name = "ValidInterlineTicket")
    protected Boolean validInterlineTicket;

    public List<CompanyNamePrefType> getVendorPref() {
        if (vendorPref == null) {
            vendorPref = new ArrayList<CompanyNamePrefType>();
        }
        return this.vendorPref;
    }

    public List<CabinPrefType> getCabinPref() {
        if (cabinPref == null) {
            cabinPref = new ArrayList<CabinPrefType>();
        }
        return this.cabinPref;
    }

    public AirSearchPrefsType.TPAExtensions getTPAExtensions() {
        return tpaExtensions;
    }

    public void setTPAExtensions(AirSearchPrefsType.TPAExtensions value) {
        this.tpaExtensions = value;
    }

    public void setMaxStopsQuantity(Integer value) {
        this.maxStopsQuantity = value;
    }

    public void setValidInterlineTicket(Boolean value) {
        this.validInterlineTicket = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"tripType", "onlineIndicator", "excludeVendorPref"})
    public static class TPAExtensions {

        @XmlElement(name = "TripType")
        protected AirSearchPrefsType.TPAExtensions.TripType tripType;
        @XmlElement(name = "OnlineIndicator")
        protected AirSearchPrefsType.TPAExtensions.OnlineIndicator onlineIndicator;
        @XmlElement(name = "ExcludeVendorPref")
        protected List<AirSearchPrefsType.TPAExtensions.ExcludeVendorPref> excludeVendorPref;

        public void setTripType(AirSearchPrefsType.TPAExtensions.TripType value) {
            this.tripType = value;
        }

        public void setOnlineIndicator(AirSearchPrefsType.TPAExtensions.OnlineIndicator value) {
            this.onlineIndicator = value;
        }

        public List<AirSearchPrefsType.TPAExtensions.ExcludeVendorPref> getExcludeVendorPref() {
            if (excludeVendorPref == null) {
                excludeVendorPref = new ArrayList<AirSearchPrefsType.TPAExtensions.ExcludeVendorPref>();
            }
            return this.excludeVendorPref;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class TripType {

            @XmlAttribute(name = "Value")
            protected AirTripType value;

            public AirTripType getValue() {
                return value;
            }

            public void setValue(AirTripType value) {
                this.value = value;
            }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class OnlineIndicator {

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
        public static class ExcludeVendorPref {

            @XmlAttribute(name = "Code")
            protected String code;

            public String getCode() {
                return code;
            }

            public void setCode(String value) {
                this.code = value;
            }
        }
    }
}
