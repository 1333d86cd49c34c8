/*
 * Pairs the reservation request being built with the booking instruction it came from, so that an
 * enricher receives both in one argument.
 */
package com.dortanex.integration.sabre.supplier.booking.remarks.enricher;

import com.zendanix.services.sp.reservation.v1.CreatePassengerNameRecordRQ;
import com.dortanex.transit._2008a.booking.BookingInstruction;

import java.io.Serializable;

/**
 * Both fields are mutable and may be null, and the enricher's ID lookups tolerate that. As a
 * Serializable type, an instance can be serialized only when both referenced objects are
 * serializable too.
 */
public class RemarkRequest implements Serializable {
    
    private CreatePassengerNameRecordRQ createPassengerNameRecordRQ;
    
    private BookingInstruction bookingInstruction;
    
    public RemarkRequest(final CreatePassengerNameRecordRQ createPassengerNameRecordRQ, final BookingInstruction bookingInstruction) {
        this.setCreatePassengerNameRecordRQ(createPassengerNameRecordRQ);
        this.setBookingInstruction(bookingInstruction);
    }

    public CreatePassengerNameRecordRQ getCreatePassengerNameRecordRQ() {
        return this.createPassengerNameRecordRQ;
    }

    public void setCreatePassengerNameRecordRQ(final CreatePassengerNameRecordRQ createPassengerNameRecordRQ) {
        this.createPassengerNameRecordRQ = createPassengerNameRecordRQ;
    }

    public BookingInstruction getBookingInstruction() {
        return this.bookingInstruction;
    }

    public void setBookingInstruction(final BookingInstruction bookingInstruction) {
        this.bookingInstruction = bookingInstruction;
    }
    
    
}
