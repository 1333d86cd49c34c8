/*
 * Holds a session's credential, security token, itinerary reference and the SabreProxy used to end
 * the session. try-with-resources calls close, which asks that proxy to end the session.
 */
package com.dortanex.integration.sabre.proxy;

import org.opentravel.ota._2002._11.SessionCloseRQ;
import org.opentravel.ota._2002._11.SessionCloseRS;
import org.xmlsoap.schemas.ws._2002._12.secext.Security;

/**
 * Models a session with the Sabre web services; closing it sends a session close request.
 */
public class SabreSession implements AutoCloseable {
    private SabreCredential credential;
    private Security securityToken;
    private String itineraryRef;
    private SabreProxy proxy;

    public SabreCredential getCredential() {
        return credential;
    }

    public void setCredential(SabreCredential credential) {
        this.credential = credential;
    }

    public Security getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(Security securityToken) {
        this.securityToken = securityToken;
    }

    public String getItineraryRef() {
        return itineraryRef;
    }

    public void setItineraryRef(String itineraryRef) {
        this.itineraryRef = itineraryRef;
    }
	
    public void setProxy(SabreProxy proxy) {
        this.proxy = proxy;
    }

    public SabreProxy getProxy() {
        return proxy;
    }
    
    @Override
    public void close() throws Exception {
        // With no proxy or no credential, close does nothing. Nothing is cleared afterwards, so
        // each call to close sends its own close request.
        if (this.proxy != null && this.credential != null) {
            SessionCloseRQ rq = new SessionCloseRQ();
            rq.setPOS(new SessionCloseRQ.POS());
            rq.getPOS().setSource(new SessionCloseRQ.POS.Source());
            rq.getPOS().getSource().setPseudoCityCode(credential.getPseudoCityCode());
            
            SessionCloseRS rs = this.proxy.sessionCloseRQ(this, rq);
            
            // Any status other than Approved, in any letter case, throws, and a null status throws
            // too. For example, "APPROVED" passes and "Refused" gives "Session close refused:
            // Refused".
            if (!"Approved".equalsIgnoreCase(rs.getStatus())) {
                throw new Exception("Session close refused: " + rs.getStatus());
            }
        }
    }
}
