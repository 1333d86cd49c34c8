// Stand-in for the travel platform's contract type SupplierBookingResponse (the platform is not available here): the members this plug-in uses.
package com.dortanex.transit._2008a.suppliers;

import com.dortanex.transit._2008a.booking.BookingResult;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SupplierBookingResponse", propOrder = {"bookingResult"})
@XmlRootElement(name = "supplierBookingResponse")
public class SupplierBookingResponse {

    @XmlElement
    protected List<BookingResult> bookingResult;

    /**
     * Live list: changes made to the returned list are made to this object.
     */
    public List<BookingResult> getBookingResult() {
        if (bookingResult == null) {
            bookingResult = new ArrayList<BookingResult>();
        }
        return this.bookingResult;
    }
}
