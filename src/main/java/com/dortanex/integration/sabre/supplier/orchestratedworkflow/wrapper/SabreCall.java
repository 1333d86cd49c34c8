/*
 * Sends five booking-related SOAP operations through JAX-WS port proxies that the caller creates
 * and passes in. Each public method casts its proxy to BindingProvider and lets configureBinding
 * set the handler chain and endpoint on it. It then invokes the port with two header holders: one
 * built by Messaging.createMessageHeader from the pseudo city code, the shared context and an
 * action name, and one wrapping the security token already held in SharedContext. The class keeps
 * no state of its own; every setting is written onto the proxy, so it stays there after the call
 * returns.
 */
package com.dortanex.integration.sabre.supplier.orchestratedworkflow.wrapper;

import com.zendanix.services.res.tir.v3_8.TravelItineraryReadRQ;
import com.zendanix.services.res.tir.v3_8.TravelItineraryReadRS;
import com.zendanix.services.sp.eab.v3_6.EnhancedAirBookRQ;
import com.zendanix.services.sp.eab.v3_6.EnhancedAirBookRS;
import com.zendanix.services.sp.reservation.v1.CreatePassengerNameRecordRQ;
import com.zendanix.services.sp.reservation.v1.CreatePassengerNameRecordRS;
import com.zendanix.webservices.sabrexml._2011._10.ContextChangeRQ;
import com.zendanix.webservices.sabrexml._2011._10.ContextChangeRS;
import com.zendanix.webservices.sabrexml._2011._10.EndTransactionRQ;
import com.zendanix.webservices.sabrexml._2011._10.EndTransactionRS;
import com.dortanex.integration.sabre.mapping.Messaging;
import com.dortanex.integration.sabre.supplier.orchestratedworkflow.workflow.SharedContext;
import com.dortanex.xml.ws.confabulation.Direction;
import com.dortanex.xml.ws.confabulation.handlers.logging.LogSoapMessage;

import https.webservices_sabre_com.websvc.ContextChangePortType;
import https.webservices_sabre_com.websvc.CreatePassengerNameRecordPortType;
import https.webservices_sabre_com.websvc.EndTransactionPortType;
import https.webservices_sabre_com.websvc.EnhancedAirBookPortType;
import https.webservices_sabre_com.websvc.TravelItineraryReadPortType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.ws.Binding;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Holder;
import javax.xml.ws.handler.Handler;

/**
 * Thin callers, one per operation. Each points the given proxy at the Sabre address, reinstalls
 * message logging, and sends the request with a message header and the session's security token.
 */
public class SabreCall {

    
    /**
     * The cast throws ClassCastException if the proxy is not a JAX-WS proxy. The port's response
     * is returned as is, with no status check.
     */
    public CreatePassengerNameRecordRS callCreatePassengerNameRecord(CreatePassengerNameRecordRQ createPassengerNameRecordRQ, SharedContext context, CreatePassengerNameRecordPortType servicePortProxy, String pseudoCityCode) {
        //bind the service to a JAXWS port.
        BindingProvider provider = (BindingProvider) servicePortProxy;

        configureBinding(provider);
        // The holders are built inline and never read afterwards, so any header values the port
        // writes back into them are dropped.
        return servicePortProxy.createPassengerNameRecordRQ(new Holder<>(Messaging.createMessageHeader(pseudoCityCode, context, "CreatePassengerNameRecordRQ")), new Holder<>(context.getSecurityToken()),  createPassengerNameRecordRQ);
    }
    
    /**
     * The header action passed here is ContextChangeLLSRQ rather than the request class name, so
     * keep it as it stands when copying this pattern.
     */
    public ContextChangeRS callContextChange(ContextChangeRQ contextChangeRQ, SharedContext context, ContextChangePortType servicePortProxy, String pseudoCityCode) {
        //bind the service to a JAXWS port.
        BindingProvider provider = (BindingProvider) servicePortProxy;

        configureBinding(provider);
        return servicePortProxy.contextChangeRQ(new Holder<>(Messaging.createMessageHeader(pseudoCityCode, context, "ContextChangeLLSRQ")), new Holder<>(context.getSecurityToken()),  contextChangeRQ);
    }
    
    /**
     * Reads an itinerary using whatever token the context currently holds and returns the port's
     * response unchanged.
     */
    public TravelItineraryReadRS callTravelItineraryRead(TravelItineraryReadRQ travelItineraryReadRQ, SharedContext context, TravelItineraryReadPortType servicePortProxy, String pseudoCityCode) {
        //bind the service to a JAXWS port.
        BindingProvider provider = (BindingProvider) servicePortProxy;

        configureBinding(provider);
        return servicePortProxy.travelItineraryReadRQ(new Holder<>(Messaging.createMessageHeader(pseudoCityCode, context, "TravelItineraryReadRQ")), new Holder<>(context.getSecurityToken()),  travelItineraryReadRQ);
    }
    
    /**
     * The same pattern as the other callers; the header action here is EndTransactionLLSRQ.
     */
    public EndTransactionRS callEndTransaction(EndTransactionRQ endTransactionRQ, SharedContext context, EndTransactionPortType servicePortProxy, String pseudoCityCode) {
        //bind the service to a JAXWS port.
        BindingProvider provider = (BindingProvider) servicePortProxy;

        configureBinding(provider);
        return servicePortProxy.endTransactionRQ(new Holder<>(Messaging.createMessageHeader(pseudoCityCode, context, "EndTransactionLLSRQ")), new Holder<>(context.getSecurityToken()),  endTransactionRQ);
    }
    
    public EnhancedAirBookRS callEnhancedAirBook(EnhancedAirBookRQ enhancedAirBookRQ, SharedContext context, EnhancedAirBookPortType servicePortProxy, String pseudoCityCode) {
        //bind the service to a JAXWS port.
        BindingProvider provider = (BindingProvider) servicePortProxy;

        configureBinding(provider);
        return servicePortProxy.enhancedAirBookRQ(new Holder<>(Messaging.createMessageHeader(pseudoCityCode, context, "EnhancedAirBookRQ")), new Holder<>(context.getSecurityToken()),  enhancedAirBookRQ);
    }
    
    /**
     * Runs before every send. setHandlerChain replaces whatever chain the proxy had, so any
     * handler added elsewhere is dropped. The endpoint is read from the sabre.address system
     * property on each call, falling back to a built-in host, and /websvc is appended. For
     * example, a value ending in /api gives .../api/websvc, and a value ending in a slash yields a
     * double slash.
     */
    private void configureBinding(BindingProvider bp) {

        // add handler resolver for custom logging etc.
        Binding binding = bp.getBinding();
        // A new list is built per call, so proxies never share one chain instance.
        List<Handler> handlerChain = new ArrayList<>();
        handlerChain.add(new LogSoapMessage(Direction.Both));
        binding.setHandlerChain(handlerChain);

        // set the endpoint URI of the service
        (bp.getRequestContext()).put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, System.getProperty("sabre.address", "https://webservices3.zendanix.com") + "/websvc");
    }
}
