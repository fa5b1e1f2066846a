/*
 * Builds the crash-log request: the base url with a message whose path is /sdk/crash_log and which
 * carries the error text and the username.
 */
package com.ralrirex.mobile.http.builder;

import com.ralrirex.mobile.api.UrlConstant;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.http.request.HttpRequest;

public class RequestBuilder {
    public HttpRequest buildCrashLogRequest(String error, String username) {
        return new HttpRequest(UrlConstant.url, ReqMsgUtil.getInstance().msg("/sdk/crash_log", "error", error, "username", username));
    }
}
