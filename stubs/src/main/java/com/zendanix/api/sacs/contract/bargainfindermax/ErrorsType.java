// Stand-in for the Sabre Bargain Finder Max errors block (outside code): the error list this adapter reads.
package com.zendanix.api.sacs.contract.bargainfindermax;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ErrorsType", propOrder = {"error"})
public class ErrorsType {

    @XmlElement(name = "Error")
    protected List<ErrorType> error;

    public List<ErrorType> getError() {
        if (error == null) {
            error = new ArrayList<ErrorType>();
        }
        return this.error;
    }
}
