package com.ralrirex.mobile.http;

/**
 * Called on the main thread with the request's path: onSuccess with any answer the server gave,
 * onFailed with a message when there was none.
 */
public interface IHttpCallBack {
    <T> void onSuccess(String path, T body);

    <T> void onFailed(String path, T error);
}
