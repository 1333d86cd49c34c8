/*
 * Closes a session by sending a close request, with the given security token, through a freshly
 * built service port. Before the request goes out, the port gets the same logging handler and
 * endpoint setup as the other callers. The reply is accepted only when its status reads Approved
 * in any letter case; any other status, including null, raises a RuntimeException.
 */
package com.dortanex.integration.sabre.supplier.orchestratedworkflow.wrapper;

import com.dortanex.integration.sabre.mapping.Messaging;
import com.dortanex.integration.sabre.supplier.orchestratedworkflow.workflow.SharedContext;
import com.dortanex.xml.ws.confabulation.Direction;
import com.dortanex.xml.ws.confabulation.handlers.logging.LogSoapMessage;

import https.webservices_sabre_com.websvc.SessionClosePortType;
import https.webservices_sabre_com.websvc.SessionCloseRQService;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.ws.Binding;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Holder;
import javax.xml.ws.handler.Handler;

import org.opentravel.ota._2002._11.SessionCloseRQ;
import org.opentravel.ota._2002._11.SessionCloseRS;
import org.xmlsoap.schemas.ws._2002._12.secext.Security;

public class SessionCloseWrapper {

    private static final Logger LOG = Logger.getLogger(SessionCreateWrapper.class.getName());
    
   /**
    * The token comes from the parameter, not from the context, so the caller decides which session
    * is closed; context and pcc only feed the message header.
    */
   public SessionCloseRS sessionCloseRQ(Security securityToken, SharedContext context, String pcc, SessionCloseRQ sessionCloseRQ) throws Exception {
        // A new service and port are created on every call rather than taken from the caller.
        SessionCloseRQService sessionCloseRQService = new SessionCloseRQService();
        SessionClosePortType sessionClose = sessionCloseRQService.getSessionClosePortType();
        
            BindingProvider bp = (BindingProvider)sessionClose;
            
            configureBinding(bp);
        SessionCloseRS rs = sessionClose.sessionCloseRQ(new Holder<>(Messaging.createMessageHeader(pcc, context, "SessionCloseRQ")), new Holder<>(securityToken), sessionCloseRQ);
        if("Approved".equalsIgnoreCase(rs.getStatus())){
            return rs;
        }
        throw new RuntimeException("Failed to close session");
        }
        
        /**
         * Replaces the port's handler chain with logging only and sets the endpoint, the same way
         * SabreCall does.
         */
        private void configureBinding(BindingProvider bp) {

        // add handler resolver for custom logging etc.
        Binding binding = bp.getBinding();
        List<Handler> handlerChain = new ArrayList<>();
        handlerChain.add(new LogSoapMessage(Direction.Both));
        binding.setHandlerChain(handlerChain);
        
        //set endpoint URI
        bp.getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, System.getProperty("sabre.address", "https://webservices3.zendanix.com") + "/websvc");
    }

   }
