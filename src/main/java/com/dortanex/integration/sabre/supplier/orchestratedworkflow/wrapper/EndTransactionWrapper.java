/*
 * Binds the EndTransaction types to GenericRequestWrapper, so with an EndTransactionPortType,
 * executeRequest sends the request through callEndTransaction.
 */
package com.dortanex.integration.sabre.supplier.orchestratedworkflow.wrapper;

import com.zendanix.webservices.sabrexml._2011._10.EndTransactionRQ;
import com.zendanix.webservices.sabrexml._2011._10.EndTransactionRS;
import com.dortanex.integration.sabre.supplier.orchestratedworkflow.workflow.SharedContext;

import https.webservices_sabre_com.websvc.EndTransactionPortType;

public class EndTransactionWrapper extends GenericRequestWrapper<EndTransactionRQ, EndTransactionRS, EndTransactionPortType> {

    /**
     * Fills the request, context and pcc fields that the inherited SOAP task reads when
     * executeRequest runs.
     */
    public EndTransactionWrapper(EndTransactionRQ request, SharedContext context, String pcc) {
        this.setContext(context);
        this.setRequest(request);
        this.setPcc(pcc);
    }
}
