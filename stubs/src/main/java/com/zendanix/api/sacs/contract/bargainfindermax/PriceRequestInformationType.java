// Stand-in for the Sabre Bargain Finder Max type PriceRequestInformationType (outside code): only the members this adapter calls.
package com.zendanix.api.sacs.contract.bargainfindermax;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PriceRequestInformationType", propOrder = {"negotiatedFareCodeOrAccountCode", "tpaExtensions"})
public class PriceRequestInformationType {

    // A choice list; of its element kinds only AccountCode is used by this adapter.
    @XmlElements({
        @XmlElement(name = "AccountCode", type = PriceRequestInformationType.AccountCode.class)
    })
    protected List<Object> negotiatedFareCodeOrAccountCode;
    @XmlElement(name = "TPAExtensions")
    protected PriceRequestInformationType.TPAExtensions tpaExtensions;

    public List<Object> getNegotiatedFareCodeOrAccountCode() {
        if (negotiatedFareCodeOrAccountCode == null) {
            negotiatedFareCodeOrAccountCode = new ArrayList<Object>();
        }
        return this.negotiatedFareCodeOrAccountCode;
    }

    public PriceRequestInformationType.TPAExtensions getTPAExtensions() {
        return tpaExtensions;
    }

    public void setTPAExtensions(PriceRequestInformationType.TPAExtensions value) {
        this.tpaExtensions = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class AccountCode {

        @XmlAttribute(name = "Code")
        protected String code;

        public String getCode() {
            return code;
        }

        public void setCode(String value) {
            this.code = value;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"privateFare"})
    public static class TPAExtensions {

        @XmlElement(name = "PrivateFare")
        protected PriceRequestInformationType.TPAExtensions.PrivateFare privateFare;

        public void setPrivateFare(PriceRequestInformationType.TPAExtensions.PrivateFare value) {
            this.privateFare = value;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class PrivateFare {

            @XmlAttribute(name = "Ind")
            protected Boolean ind;

            public Boolean isInd() {
                return ind;
            }

            public void setInd(Boolean value) {
                this.ind = value;
            }
        }
    }
}
