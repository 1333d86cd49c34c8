/*
 * Holds a credential, access token, PNR request and proxy, and builds SabreSession objects from
 * the same four kinds of values. newInstance writes its arguments into static fields, so each call
 * overwrites what the previous caller stored, and every instance sees only the latest values.
 * getSession is static and builds a new SabreSession straight from its own arguments. It does not
 * read those static fields and needs no earlier newInstance call.
 */
package com.dortanex.integration.sabre.proxy.impl;

import com.zendanix.services.sp.reservation.v1.CreatePassengerNameRecordRQ;
import com.dortanex.integration.sabre.proxy.SabreSession;
import com.dortanex.transit._2008a.suppliers.CredentialInfo;

import java.util.logging.Logger;

public class SessionManager {

    private static final Logger logger = Logger.getLogger(SessionManager.class.getName());

    private static CredentialInfo credentialInfo;
    private static String accessToken;
    private static CreatePassengerNameRecordRQ createPassengerNameRecordRQ;
    private static SabreProxyImpl sabreProxyImpl;

    private SessionManager() { }

    public static SessionManager newInstance(CredentialInfo credentialInfo, String accessToken, CreatePassengerNameRecordRQ createPassengerNameRecordRQ, SabreProxyImpl sabreProxyImpl) {
        SessionManager.credentialInfo = credentialInfo;
        SessionManager.accessToken = accessToken;
        SessionManager.createPassengerNameRecordRQ = createPassengerNameRecordRQ;
        SessionManager.sabreProxyImpl = sabreProxyImpl;

        return new SessionManager();
    }

    public static SabreSession getSession(CredentialInfo credentialInfo, String accessToken, CreatePassengerNameRecordRQ createPassengerNameRecordRQ, SabreProxyImpl sabreProxyImpl) {
        return new SabreSession(credentialInfo, accessToken, createPassengerNameRecordRQ, sabreProxyImpl);
    }
}
