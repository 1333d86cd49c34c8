// Stand-in for the travel platform's contract type SupplierCancellationRequest (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.suppliers;

import com.dortanex.transit._2008a.cancellation.CancellationInstruction;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SupplierCancellationRequest", propOrder = {"cancellationInstruction"})
@XmlRootElement(name = "supplierCancellationRequest")
public class SupplierCancellationRequest {

    @XmlElement
    protected List<CancellationInstruction> cancellationInstruction;

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<CancellationInstruction> getCancellationInstruction() {
        if (cancellationInstruction == null) {
            cancellationInstruction = new ArrayList<CancellationInstruction>();
        }
        return this.cancellationInstruction;
    }
}
