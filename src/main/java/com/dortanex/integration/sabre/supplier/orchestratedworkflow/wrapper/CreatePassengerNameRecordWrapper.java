/*
 * Wrapper for the create passenger name record call, built with the request, shared context and
 * pcc that the inherited SOAP task later reads.
 */
package com.dortanex.integration.sabre.supplier.orchestratedworkflow.wrapper;

import com.zendanix.services.sp.reservation.v1.CreatePassengerNameRecordRQ;
import com.zendanix.services.sp.reservation.v1.CreatePassengerNameRecordRS;
import com.dortanex.integration.sabre.supplier.orchestratedworkflow.workflow.SharedContext;

import https.webservices_sabre_com.websvc.CreatePassengerNameRecordPortType;

/**
 * Binds the CreatePassengerNameRecord types; with that port type, executeRequest sends the request
 * through callCreatePassengerNameRecord.
 */
public class CreatePassengerNameRecordWrapper extends GenericRequestWrapper<CreatePassengerNameRecordRQ, CreatePassengerNameRecordRS, CreatePassengerNameRecordPortType>  {

    /**
     * The three setters are independent, so their order here does not matter; a failure during the
     * call marks this context faulty.
     */
    public CreatePassengerNameRecordWrapper(CreatePassengerNameRecordRQ request, SharedContext context, String pcc) {
        this.setRequest(request);
        this.setContext(context);
        this.setPcc(pcc);
    }

}
