// Stand-in for the travel platform's contract type SupplierBookingRequest (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.suppliers;

import com.dortanex.transit._2008a.booking.BookingInstruction;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SupplierBookingRequest", propOrder = {"bookingInstruction"})
@XmlRootElement(name = "supplierBookingRequest")
public class SupplierBookingRequest {

    @XmlElement
    protected List<BookingInstruction> bookingInstruction;

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<BookingInstruction> getBookingInstruction() {
        if (bookingInstruction == null) {
            bookingInstruction = new ArrayList<BookingInstruction>();
        }
        return this.bookingInstruction;
    }
}
