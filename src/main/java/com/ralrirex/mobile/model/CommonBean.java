/*
 * Base of the reply models. The fields have no setters and are filled only when a reply is parsed,
 * so a missing key leaves 0, null or false.
 */
package com.ralrirex.mobile.model;

/**
 * The server's answer: status 0 is success, else msg says why.
 */
public class CommonBean {
    private int status;
    private String msg;
    private boolean bool;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isBool() {
        return bool;
    }
}
