/*
 * Contract for a pluggable action that builds special request details from a remark request.
 */
package com.dortanex.integration.sabre.supplier.booking.remarks.enricher;

import com.zendanix.services.sp.reservation.v1.CreatePassengerNameRecordRQ;

public interface RemarkAction {
    
    public CreatePassengerNameRecordRQ.SpecialReqDetails addRemark(RemarkRequest request);

}
