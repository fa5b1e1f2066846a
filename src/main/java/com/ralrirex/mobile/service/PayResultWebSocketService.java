/*
 * Opens a WebSocket to the server's pay_result endpoint for the order id saved in SP, and turns
 * the first message into a result for the game: code 10 when the status is "paid" and 11
 * otherwise, together with a pay event for ThirdSdkTracker. The service then stops; a failed
 * connection stops it too and reports nothing to the game.
 */
package com.ralrirex.mobile.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.api.UrlConstant;
import com.ralrirex.mobile.thirdSDK.ThirdSdkTracker;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import org.json.JSONObject;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Asks the server's pay_result WebSocket for the status of the order kept in SP (order_id) and
 * reports it: 10 paid, 11 not paid. Then it stops.
 */
public class PayResultWebSocketService extends Service {

    /**
     * Each start runs onStartCommand again and opens another socket; the first socket to get a
     * message calls stopSelf(), which stops the whole service.
     */
    public static void start(Context context) {
        context.startService(new Intent(context, PayResultWebSocketService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An empty order id is still sent, as "order_id=".
        String orderId = SpHelperUtil.getInstance(this).get("order_id", "");
        String url = UrlConstant.url.replaceFirst("^http", "ws") + "sdk/pay_result?order_id=" + orderId;
        HttpUtils.getInstance().getClient().newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, final String text) {
                // The socket is closed on the first message, so only one message is ever handled.
                webSocket.close(1000, null);
                // OkHttp calls this listener on its own thread; the result is posted to the main
                // thread because TfzSDK's listener and stopSelf are called there.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject result = new JSONObject();
                        try {
                            // Unparseable text leaves an empty object, which reads as not paid
                            // with amount 0, so the game receives code 11.
                            result = new JSONObject(text);
                        } catch (Exception e) {
                            LogUtil.e(e.getMessage());
                        }
                        boolean paid = "paid".equals(result.optString("status"));
                        // optDouble falls back to 0 when the key is missing or not a number.
                        float amount = (float) result.optDouble("amount", 0);
                        // The raw message text is passed as msg; this throws if the game never set
                        // a listener.
                        TfzSDK.getInstance().onResult(paid ? 10 : 11, text);
                        // The amount goes in twice, as text and as a float, so 6 becomes "6.0" and
                        // 6.0f.
                        ThirdSdkTracker.onPay(String.valueOf(amount), amount, paid);
                        stopSelf();
                    }
                });
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, null);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                LogUtil.e("pay result: " + t.getMessage());
                stopSelf();
            }
        });
        // If the process is killed, the service is not restarted and the order is not queried
        // again.
        return START_NOT_STICKY;
    }
}
