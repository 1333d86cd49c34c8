/*
 * Binds the ContextChange request, response and port types to GenericRequestWrapper, so with a
 * ContextChangePortType, executeRequest sends the stored request through callContextChange.
 */
package com.dortanex.integration.sabre.supplier.orchestratedworkflow.wrapper;

import com.zendanix.webservices.sabrexml._2011._10.ContextChangeRQ;
import com.zendanix.webservices.sabrexml._2011._10.ContextChangeRS;
import com.dortanex.integration.sabre.supplier.orchestratedworkflow.workflow.SharedContext;

import https.webservices_sabre_com.websvc.ContextChangePortType;

public class ChangeContextWrapper  extends
        GenericRequestWrapper<ContextChangeRQ, ContextChangeRS, ContextChangePortType> {

    /**
     * Fills the request, context and pcc fields that the inherited SOAP task reads when it sends
     * the call.
     */
    public ChangeContextWrapper(ContextChangeRQ request, SharedContext context, String pcc) {
        this.setContext(context);
        this.setRequest(request);
        this.setPcc(pcc);
    }
}
