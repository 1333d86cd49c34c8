/*
 * Mutable state that one Workflow passes to every activity it runs, so steps exchange data only
 * through it. Service replies go into a map keyed by request name. Fixed fields hold the
 * conversation id, security token, credentials, pcc, request and final response. Workflow.run sets
 * the owner before the first step and returns whatever response holds after the last one. A failed
 * SOAP call in GenericRequestWrapper sets the faulty flag.
 */
package com.dortanex.integration.sabre.supplier.orchestratedworkflow.workflow;

import com.dortanex.transit._2008a.persistencesoap.Persistence;
import com.dortanex.transit._2008a.suppliers.CredentialInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.xmlsoap.schemas.ws._2002._12.secext.Security;

public class SharedContext {
    /**
     * Plain HashMap, so a null key or value is accepted and entries stay until they are
     * overwritten.
     */
    private Map<String, Object> resultsByCall = new HashMap<>();
    private String conversationId;
    private Security securityToken;
    private boolean faulty;
    private Workflow owner;
    private CredentialInfo credentialInfo;
    private Object request;
    private Object response;
    private String pcc;
    private Persistence persistence;
    private Map<String, String> iataCodeToCountryCode;

    /**
     * A second put under the same name replaces the first result, as when ChangeContextActivity
     * runs twice and stores under "ContextChangeRS" both times.
     */
    public void putResult(final String requestName, final Object result) {
        resultsByCall.put(requestName, result);
    }

    /**
     * Returns null both for an unknown name and for a stored null, and callers must cast the
     * result to the type the producing step stored.
     */
    public Object getResult(final String requestName) {
        return resultsByCall.get(requestName);
    }

    /**
     * This is the map's live key view, so later putResult calls show up in it, and removing a key
     * from it drops that result.
     */
    public Set<String> getKeys() {
        return resultsByCall.keySet();
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public Workflow getOwner() {
        return owner;
    }

    public void setOwner(Workflow owner) {
        this.owner = owner;
    }

    public boolean isFaulty() {
        return faulty;
    }

    public void setFaulty(boolean faulty) {
        this.faulty = faulty;
    }

    public Security getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(Security securityToken) {
        this.securityToken = securityToken;
    }

    public CredentialInfo getCredentialInfo() {
        return credentialInfo;
    }

    public void setCredentialInfo(CredentialInfo credentialInfo) {
        this.credentialInfo = credentialInfo;
    }

    public Object getRequest() {
        return request;
    }

    public void setRequest(Object request) {
        this.request = request;
    }

    public String getPcc() {
        return pcc;
    }

    public void setPcc(String pcc) {
        this.pcc = pcc;
    }

    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }

    public Persistence getPersistence() {
        return persistence;
    }

    public void setPersistence(Persistence persistence) {
        this.persistence = persistence;
    }

    public Map<String, String> getIataCodeToCountryCode() {
        return iataCodeToCountryCode;
    }

    public void setIataCodeToCountryCode(Map<String, String> iataCodeToCountryCode) {
        this.iataCodeToCountryCode = iataCodeToCountryCode;
    }
}
