/*
 * Mutable result of a sign-in: a success flag, the token and user id, a long timestamp and an
 * extension string. It reaches the game through LoginResultLinstener, TfzSDKListener.onAuthResult
 * and TfzSDKCallBack.onLoginResult.
 */
package com.ralrirex.game.sdk.verify;

public class TfzToken {
    /**
     * False by default, so a token built without setSuc reads as a failure.
     */
    private boolean suc;
    private String token;
    private String userID;
    private long timestamp;
    private String extension;

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
