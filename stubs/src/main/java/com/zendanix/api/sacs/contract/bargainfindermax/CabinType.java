// Stand-in for the Sabre Bargain Finder Max enum CabinType (outside code): the cabin codes this adapter names.
package com.zendanix.api.sacs.contract.bargainfindermax;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "CabinType")
@XmlEnum
public enum CabinType {

    Y,
    C,
    F
}
