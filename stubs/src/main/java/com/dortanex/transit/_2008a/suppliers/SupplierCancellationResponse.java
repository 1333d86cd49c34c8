// Stand-in for the travel platform's contract type SupplierCancellationResponse (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.suppliers;

import com.dortanex.transit._2008a.cancellation.CancellationResult;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SupplierCancellationResponse", propOrder = {"result"})
@XmlRootElement(name = "supplierCancellationResponse")
public class SupplierCancellationResponse {

    @XmlElement
    protected List<CancellationResult> result;

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<CancellationResult> getResult() {
        if (result == null) {
            result = new ArrayList<CancellationResult>();
        }
        return this.result;
    }
}
