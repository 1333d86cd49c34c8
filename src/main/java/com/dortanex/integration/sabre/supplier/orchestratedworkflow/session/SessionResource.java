package com.dortanex.integration.sabre.supplier.orchestratedworkflow.session;

import com.dortanex.integration.sabre.supplier.orchestratedworkflow.workflow.SharedContext;
import com.dortanex.integration.sabre.supplier.orchestratedworkflow.wrapper.SessionCloseWrapper;

import org.opentravel.ota._2002._11.SessionCloseRQ;
import org.opentravel.ota._2002._11.SessionCloseRS;
import org.xmlsoap.schemas.ws._2002._12.secext.Security;

/**
 * Autoclose resource to hold the currently open session and also close when
 * the resource expires.
 */
public class SessionResource implements AutoCloseable {

    private Security securityToken;
    private SharedContext sharedContext;
    private String pcc;

    /**
     * A null or empty pcc makes close do nothing.
     */
    public SessionResource(Security securityToken, SharedContext sharedContext, String pcc) {
        this.securityToken = securityToken;
        this.sharedContext = sharedContext;
        this.pcc = pcc;
    }

    public Security getSecurityToken() {
        return securityToken;
    }

    /**
     * Allows for try-with-resource auto close behaviour.
     *
     * @throws Exception
     */
    @Override
    public void close() throws Exception {
        // don't try close session if there is no session to begin with...
        if (pcc != null && !"".equals(pcc)) {
            SessionCloseRQ rq = new SessionCloseRQ();
            SessionCloseWrapper sessionCloseCall = new SessionCloseWrapper();

            // POS and Source must exist before the pcc can be set on them.
            rq.setPOS(new SessionCloseRQ.POS());
            rq.getPOS().setSource(new SessionCloseRQ.POS.Source());
            rq.getPOS().getSource().setPseudoCityCode(pcc);

            // Closes with the token returned when the session was opened.
            final SessionCloseRS rs = sessionCloseCall.sessionCloseRQ(securityToken, sharedContext, pcc, rq);

            // Any status other than Approved, in any letter case, fails the close; a null status
            // fails too.
            if (!"Approved".equalsIgnoreCase(rs.getStatus())) {
                throw new Exception("Session close refused: " + rs.getStatus());
            }
        }
    }
}
