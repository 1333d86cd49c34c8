/*
 * Workflow step that switches the Sabre context to the pseudo city code held in the shared
 * context, then hands over to a travel itinerary read step. run maps the pcc into a
 * ContextChangeRQ and sends it through SabreCall on a port taken from a new ContextChangeService.
 * It then stores the reply in the shared context under "ContextChangeRS" for later steps to read.
 */
package com.dortanex.integration.sabre.supplier.orchestratedworkflow.activity.booking;

import com.zendanix.webservices.sabrexml._2011._10.ContextChangeRQ;
import com.zendanix.webservices.sabrexml._2011._10.ContextChangeRS;
import com.dortanex.integration.sabre.mapping.ContextChangeRQ_Mapper;
import com.dortanex.integration.sabre.supplier.orchestratedworkflow.workflow.Activity;
import com.dortanex.integration.sabre.supplier.orchestratedworkflow.workflow.SharedContext;
import com.dortanex.integration.sabre.supplier.orchestratedworkflow.wrapper.ChangeContextWrapper;
import com.dortanex.integration.sabre.supplier.orchestratedworkflow.wrapper.SabreCall;

import https.webservices_sabre_com.websvc.ContextChangePortType;
import https.webservices_sabre_com.websvc.ContextChangeService;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ChangeContextActivity extends Activity {
    private static final Logger LOG = Logger.getLogger(ChangeContextActivity.class.getName());
    
    private TravelItineraryReadActivity next;
    private ChangeContextWrapper ctx;

    public ChangeContextActivity() {
        // Marked as not last, so when another step returns this activity the Workflow loop goes on
        // and runs it.
        this.setLastInFlow(false);
    }
    
    @Override
    public Activity run(SharedContext context) {
        // A fresh successor is built on every run, so repeated runs never share one
        // TravelItineraryReadActivity instance.
        this.next = new TravelItineraryReadActivity();
        LOG.log(Level.INFO, "Running ChangeContextActivity...");
        ContextChangeRQ contextChangeRQ = ContextChangeRQ_Mapper.contextChangeRQ_ToSpecificPseudo(context.getPcc());
        // The wrapper is kept only for getCtx; the call below goes directly through SabreCall, not
        // through the wrapper's executeRequest.
        ctx = new ChangeContextWrapper(contextChangeRQ, context, context.getPcc());
        //call sabre 
        SabreCall call = new SabreCall();
        ContextChangeService service = new ContextChangeService();
        ContextChangePortType portType = service.getContextChangePortType();
        ContextChangeRS result = new ContextChangeRS();
        result = call.callContextChange(contextChangeRQ, context, portType, context.getPcc());
        // Later steps look the reply up by this same key, and a second run replaces the earlier
        // entry.
        context.putResult("ContextChangeRS", result);
        return this.next;
    }
    
    public ChangeContextWrapper getCtx(){
        return this.ctx;
    }
}
