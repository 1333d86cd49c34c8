/*
 * Binds the generic request wrapper to the itinerary-read request, response and port types.
 */
package com.dortanex.integration.sabre.supplier.orchestratedworkflow.wrapper;

import com.zendanix.services.res.tir.v3_8.TravelItineraryReadRQ;
import com.zendanix.services.res.tir.v3_8.TravelItineraryReadRS;
import com.dortanex.integration.sabre.supplier.orchestratedworkflow.workflow.SharedContext;

import https.webservices_sabre_com.websvc.TravelItineraryReadPortType;

public class TravelItineraryReadWrapper extends GenericRequestWrapper<TravelItineraryReadRQ, TravelItineraryReadRS, TravelItineraryReadPortType> {
    
    /**
     * Only calls the inherited setters, for context, request and pcc, in that order.
     */
    public TravelItineraryReadWrapper(TravelItineraryReadRQ request, SharedContext context, String pcc) {
        super.setContext(context);
        super.setRequest(request);
        super.setPcc(pcc);
        
    }
}
