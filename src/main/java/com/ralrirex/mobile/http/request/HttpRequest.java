/*
 * Immutable pair of a base url and a JSON message; the endpoint path is inside the message, not in
 * the url.
 */
package com.ralrirex.mobile.http.request;

public class HttpRequest {
    private final String url;
    private final String data;

    public HttpRequest(String url, String data) {
        this.url = url;
        this.data = data;
    }

    public String getUrl() {
        return url;
    }

    public String getData() {
        return data;
    }
}
