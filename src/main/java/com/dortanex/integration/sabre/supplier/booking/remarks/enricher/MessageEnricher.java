/*
 * Contract for turning a remark request into the special request details to send.
 */
package com.dortanex.integration.sabre.supplier.booking.remarks.enricher;

import com.zendanix.services.sp.reservation.v1.CreatePassengerNameRecordRQ;

public interface MessageEnricher {
    
    public CreatePassengerNameRecordRQ.SpecialReqDetails enrich(RemarkRequest request);
    
}
