/*
 * Binds the EnhancedAirBook request, response and port types to GenericRequestWrapper, with the
 * constructor storing the request, shared context and pcc in the inherited fields.
 */
package com.dortanex.integration.sabre.supplier.orchestratedworkflow.wrapper;

import com.zendanix.services.sp.eab.v3_6.EnhancedAirBookRQ;
import com.zendanix.services.sp.eab.v3_6.EnhancedAirBookRS;
import com.dortanex.integration.sabre.supplier.orchestratedworkflow.workflow.SharedContext;

import https.webservices_sabre_com.websvc.EnhancedAirBookPortType;

public class EnhancedAirBookWrapper extends GenericRequestWrapper<EnhancedAirBookRQ, EnhancedAirBookRS, EnhancedAirBookPortType>{

    public EnhancedAirBookWrapper(EnhancedAirBookRQ request, SharedContext context, String pcc) {
        this.setContext(context);
        this.setRequest(request);
        this.setPcc(pcc);
    }
}
