package com.dortanex.integration.sabre.proxy;

/**
 * The cached access token and the time it was stored, as Jackson writes them to the AccessTokenJson
 * file. The time stamp is in Timestamp.toString form so that Timestamp.valueOf reads it back.
 */
public class AccessToken {
    private String accessToken;
    private String timeStamp;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
