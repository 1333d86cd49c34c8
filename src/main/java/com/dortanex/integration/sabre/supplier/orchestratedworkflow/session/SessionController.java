package com.dortanex.integration.sabre.supplier.orchestratedworkflow.session;

import com.dortanex.integration.sabre.supplier.orchestratedworkflow.workflow.SharedContext;
import com.dortanex.integration.sabre.supplier.orchestratedworkflow.wrapper.SessionCreateWrapper;

import org.xmlsoap.schemas.ws._2002._12.secext.Security;

/**
 * Middleware between the resource and the wrapper that sets up the security token
 * for a session and runs the sessionCreateCall.
 */
public class SessionController {

    /**
     * Private, so instances come only from newInstance.
     */
    private SessionController() {}

    public static SessionController newInstance() {
        return new SessionController();
    }

    /**
     * Opens a session and returns the SessionResource that contains the security token,
     * the shared context and the pcc, and closes the session when it is no longer needed.
     *
     * @param context
     * @return the SessionResource for the opened session
     */
    public SessionResource getSession(SharedContext context) {
        final SessionCreateWrapper sessionCreateCall = new SessionCreateWrapper();

        // The session is opened first; the resource then holds its token and the context's pcc.
        final Security security = sessionCreateCall.openSession(context);

        // The caller owns the returned resource and should close it, for example with
        // try-with-resources, to end the session.
        return new SessionResource(security, context, context.getPcc());
    }
}
