/*
 * Opens a session and returns the security header the service hands back. It reads the pseudo city
 * code from the context's credential info and builds a fresh port set up with only the logging
 * handler and the sabre.address endpoint. It then sends a create request whose point of sale
 * carries just that code, together with a message header and a security header made from the
 * credentials.
 */
package com.dortanex.integration.sabre.supplier.orchestratedworkflow.wrapper;

import com.zendanix.api.sacs.contract.bargainfindermax.SourceType;
import com.dortanex.integration.sabre.mapping.Messaging;
import com.dortanex.integration.sabre.supplier.credential.CredentialBuilder;
import com.dortanex.integration.sabre.supplier.orchestratedworkflow.workflow.SharedContext;
import com.dortanex.xml.ws.confabulation.Direction;
import com.dortanex.xml.ws.confabulation.handlers.logging.LogSoapMessage;

import https.webservices_sabre_com.websvc.SessionCreatePortType;
import https.webservices_sabre_com.websvc.SessionCreateRQService;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.ws.Binding;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Holder;
import javax.xml.ws.handler.Handler;

import org.opentravel.ota._2002._11.SessionCreateRQ;
import org.opentravel.ota._2002._11.SessionCreateRS;
import org.xmlsoap.schemas.ws._2002._12.secext.Security;

public class SessionCreateWrapper {

    private static final Logger LOG = Logger.getLogger(SessionCreateWrapper.class.getName());

    /**
     * Returns null rather than throwing when the status is not Approved (case ignored) or is null,
     * so callers must check for null before using the token.
     */
    public Security openSession(SharedContext workflowContext) {

        LOG.info("Openning Session...");

        SourceType source = CredentialBuilder.getPseudoFromSource(workflowContext.getCredentialInfo());
        String pseudoCityCode = source.getPseudoCityCode();
        CredentialBuilder.buildHeader(workflowContext.getCredentialInfo());

        SessionCreateRQService sessionCreateService = new SessionCreateRQService();

        SessionCreatePortType sessionCreate = sessionCreateService.getSessionCreatePortType();
        BindingProvider bp = (BindingProvider) sessionCreate;
        configureBinding(bp);

        // The request body holds only the point-of-sale source with the pseudo city code.
        SessionCreateRQ.POS.Source sourceType = new SessionCreateRQ.POS.Source();
        sourceType.setPseudoCityCode(pseudoCityCode);

        SessionCreateRQ.POS pos = new SessionCreateRQ.POS();
        pos.setSource(sourceType);

        SessionCreateRQ sessionCreateRQ = new SessionCreateRQ();
        sessionCreateRQ.setPOS(pos);
        // JAX-WS writes the response's security header back into this holder. That is why
        // secHeader.value after the call, not the object built here, is what gets returned.
        Holder<Security> secHeader = new Holder<>(Messaging.createSecurity(workflowContext.getCredentialInfo(), pseudoCityCode));
        SessionCreateRS sessionCreateRS = sessionCreate.sessionCreateRQ(new Holder<>(Messaging.createMessageHeader(pseudoCityCode, workflowContext, "SessionCreateRQ")), secHeader, sessionCreateRQ);
        if ("Approved".equalsIgnoreCase(sessionCreateRS.getStatus())) {
            return secHeader.value;
        }

        return null;
        }
        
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
