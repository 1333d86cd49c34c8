/*
 * Base for typed Sabre call wrappers: a subclass constructor stores the request, shared context
 * and pcc, and executeRequest then sends the call on the calling thread. The inner SoapCallTask
 * puts a logging handler and the endpoint on the port, then picks the SabreCall method by the
 * port's runtime type. It writes the reply into the response field, which executeRequest returns.
 * Any exception during the call is caught, marks the stored shared context faulty and is logged,
 * so callers must check isFaulty rather than expect a throw.
 */
package com.dortanex.integration.sabre.supplier.orchestratedworkflow.wrapper;

import com.zendanix.services.res.tir.v3_8.TravelItineraryReadRQ;
import com.zendanix.services.sp.reservation.v1.CreatePassengerNameRecordRQ;
import com.zendanix.webservices.sabrexml._2011._10.ContextChangeRQ;
import com.zendanix.webservices.sabrexml._2011._10.EndTransactionRQ;
import com.dortanex.integration.sabre.supplier.orchestratedworkflow.workflow.SharedContext;
import com.dortanex.xml.ws.confabulation.Direction;
import com.dortanex.xml.ws.confabulation.handlers.logging.LogSoapMessage;

import https.webservices_sabre_com.websvc.ContextChangePortType;
import https.webservices_sabre_com.websvc.CreatePassengerNameRecordPortType;
import https.webservices_sabre_com.websvc.EndTransactionPortType;
import https.webservices_sabre_com.websvc.TravelItineraryReadPortType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.ws.Binding;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.handler.Handler;

public abstract class GenericRequestWrapper<RQ, RS, PortType> {

    /**
     * Set by executeRequest just before the task runs; configureBinding and the type checks in the
     * task read this field, not a parameter.
     */
    private PortType portType;
    private static final Logger LOG = Logger.getLogger(GenericRequestWrapper.class.getName());
    private RQ request;
    /**
     * Written only when a dispatch succeeds and never cleared. After a failed call, executeRequest
     * returns null on a fresh wrapper or the previous call's reply.
     */
    private RS response;
    private boolean lastInFlow;
    private SharedContext context;
    private BlockingQueue<RS> resultLock = new LinkedBlockingQueue<RS>();
    private String pcc;

    public void setRequest(RQ request) {
        this.request = request;
    }

    public void setLastInFlow(boolean lastInFlow) {
        this.lastInFlow = lastInFlow;
    }

    public void setContext(SharedContext context) {
        this.context = context;
    }
    
    public void setPcc(String pcc){
        this.pcc = pcc;
    }

    /**
     * Runs the SOAP call for the given port type on the calling thread and
     * returns the response it produced.
     *
     * @param workflowContext
     * @param portType
     * @throws java.lang.InterruptedException
     */
    public RS executeRequest(SharedContext workflowContext, PortType portType) throws InterruptedException {
        LOG.log(Level.INFO, "Executing SOAP Task...");
        this.portType = portType;
        
        // run is called directly, so the call finishes on this thread before the response field is
        // read. The task gets the context from setContext, which is the one marked faulty on
        // failure.
        new SoapCallTask(this.context).run();

        return this.response;
    }

    private class SoapCallTask {
        private SharedContext workflowContext;
        
        private SoapCallTask(final SharedContext workflowContext) {
            this.workflowContext = workflowContext;
        }
        
        public void run(){
            LOG.log(Level.INFO, "Making Sabre Call...");
            boolean isFault = false;
            
            try {
                // A port that is not a BindingProvider throws ClassCastException here, which the
                // catch below turns into a faulty context.
                configureBinding((BindingProvider) portType);

                SabreCall call = new SabreCall();
                // The first matching port type wins. A port that matches none of the four makes no
                // call, leaves response unchanged and still logs success.
                if(portType instanceof CreatePassengerNameRecordPortType){
                    LOG.log(Level.INFO, "Calling Sabre CreatePNR...");
                    // The request is cast to the port's request type; a mismatched request throws
                    // ClassCastException and is handled as a failed call.
                    response = call.callCreatePassengerNameRecord( (CreatePassengerNameRecordRQ) request,
                            context,(CreatePassengerNameRecordPortType) portType,
                            pcc);
                } else if (portType instanceof ContextChangePortType){
                    LOG.log(Level.INFO, "Calling Sabre ContextChange...");
                    response = call.callContextChange((ContextChangeRQ) request,
                            context, (ContextChangePortType) portType,
                            pcc);
                } else if (portType instanceof TravelItineraryReadPortType){
                    LOG.log(Level.INFO, "Calling Sabre TravelItineraryREad...");
                    response = call.callTravelItineraryRead((TravelItineraryReadRQ) request,
                                context,(TravelItineraryReadPortType) portType,
                                pcc);
                } else if(portType instanceof EndTransactionPortType){
                    LOG.log(Level.INFO, "Calling Sabre EndTransaction...");
                    response = call.callEndTransaction((EndTransactionRQ) request,
                            context, (EndTransactionPortType) portType, pcc);
                }

            }catch(Exception e) {
                isFault = true;
                workflowContext.setFaulty(true);
                e.printStackTrace();
            }
            
            if(!isFault){
                LOG.info("Request succeeded (y)");
            } else {
                LOG.log(Level.SEVERE, "request Failed");
            }
        }
    }
    

    /**
     * setHandlerChain replaces any handlers already on the binding with a chain holding one
     * LogSoapMessage handler for Direction.Both.
     */
    private void configureBinding(BindingProvider bindingProvider) {
        Binding binding = bindingProvider.getBinding();
        List<Handler> chain = new ArrayList<>();
        chain.add(new LogSoapMessage(Direction.Both));
        binding.setHandlerChain(chain);
        // The endpoint is the sabre.address system property, or the default host when the property
        // is unset, with "/websvc" appended either way. A property value ending in a slash
        // therefore gives a double slash.
        bindingProvider.getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, System.getProperty("sabre.address", "https://webservices3.zendanix.com") + "/websvc");
    }
}
