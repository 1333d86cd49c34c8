// Stand-in for the Sabre Bargain Finder Max type ExchangeOriginDestinationInformationType (outside code): only its nested SegmentType, which this adapter calls.
package com.zendanix.api.sacs.contract.bargainfindermax;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExchangeOriginDestinationInformationType")
public class ExchangeOriginDestinationInformationType {

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class SegmentType {

        @XmlAttribute(name = "Code")
        protected String code;

        public void setCode(String value) {
            this.code = value;
        }
    }
}
