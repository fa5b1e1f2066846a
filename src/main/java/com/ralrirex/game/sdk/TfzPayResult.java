/*
 * An empty result type passed to TfzSDKListener.onPayResult; it carries no fields.
 */
package com.ralrirex.game.sdk;

public class TfzPayResult {
}
