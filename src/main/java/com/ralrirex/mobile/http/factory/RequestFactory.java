/*
 * Lets a caller build a request on demand; HttpUtils.post passes in the base url and sends
 * whatever comes back.
 */
package com.ralrirex.mobile.http.factory;

import com.ralrirex.mobile.http.request.HttpRequest;

public interface RequestFactory {
    /**
     * null when there is nothing to send.
     */
    HttpRequest createRequest(String apiUrl);
}
