package com.dortanex.integration.sabre.proxy;

/**
 * A Sabre login: username, password and the pseudo city code that sessions are opened at.
 */
public class SabreCredential {
    private String username;
    private String password;
    private String pseudoCityCode;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPseudoCityCode() {
        return pseudoCityCode;
    }

    public void setPseudoCityCode(String pseudoCityCode) {
        this.pseudoCityCode = pseudoCityCode;
    }
}
