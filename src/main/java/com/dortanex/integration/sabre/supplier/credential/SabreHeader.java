/*
 * Holds login and routing values for Sabre requests on top of a WS-Security username token, with a
 * plain field and a getter and setter for each value. The overridden setters keep username,
 * password and domain in this class's own fields without calling the superclass, so only the
 * getters declared here return them.
 */
package com.dortanex.integration.sabre.supplier.credential;

import org.xmlsoap.schemas.ws._2002._12.secext.Security;

/**
 * Sabre's API specific username token holding the values parsed from the CredentialInfo.
 */
public class SabreHeader extends Security.UsernameToken {
    /**
     * CredentialBuilder.parseSource does not set uri, supplierInfo, corporateInfo or rateType, so
     * after parsing they are null.
     */
    private String uri;
    private String supplierInfo;
    private String corporateInfo;
    private String rateType;
    private String username;
    private String password;
    private String pcc;
    private String domain;

    public String getUsername() {
        return username;
    }

    @Override
    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getSupplierInfo() {
        return supplierInfo;
    }

    public void setSupplierInfo(String supplierInfo) {
        this.supplierInfo = supplierInfo;
    }

    public String getCorporateInfo() {
        return corporateInfo;
    }

    public void setCorporateInfo(String corporateInfo) {
        this.corporateInfo = corporateInfo;
    }

    public String getRateType() {
        return rateType;
    }

    public void setRateType(String rateType) {
        this.rateType = rateType;
    }

    public String getPcc() {
        return pcc;
    }

    public void setPcc(String pcc) {
        this.pcc = pcc;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public void setDomain(String domain) {
        this.domain = domain;
    }
}
