/*
 * Tests set and read the public maps directly. Each request runs through dispatch, which picks a
 * handler by path and parses the JSON body; a body that isn't JSON gets 400 and an unknown path
 * 404.
 */
package com.ralrirex.stub;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the SDK's server, which can't be had here: a MockWebServer on localhost that keeps
 * its state in memory (config, accounts, device activations, orders, roles, crash logs) and answers
 * each path the SDK posts to from that state, {"status":0,...} or {"status":1,"msg":...}. It serves
 * the update APK at /app.apk and the pay_result WebSocket. Orders stay unpaid until a test's own
 * call to markPaid.
 */
public class SdkServer extends Dispatcher {
    public final MockWebServer web = new MockWebServer();
    public final Map<String, Object> config = new HashMap<>();
    public final Map<String, JSONObject> users = new HashMap<>();
    public final Map<String, JSONObject> orders = new LinkedHashMap<>();
    public final List<String> devices = new ArrayList<>();
    public final List<JSONObject> roles = new ArrayList<>();
    public final List<String> crashLogs = new ArrayList<>();
    public boolean paySwitch;
    public byte[] apk = "update apk".getBytes();

    public SdkServer() throws IOException {
        config.put("login_swift", "1");
        config.put("update_switch", "0");
        config.put("channel_callback", false);
        web.setDispatcher(this);
        web.start();
    }

    public String url() {
        return web.url("/").toString();
    }

    public void addUser(String username, String password) throws JSONException {
        users.put(username, new JSONObject().put("username", username).put("password", password)
                .put("uid", String.valueOf(1000 + users.size())).put("name", "").put("phone", "").put("id_card", ""));
    }

    public void markPaid(String orderId) throws JSONException {
        orders.get(orderId).put("paid", true);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        try {
            String path = request.getRequestUrl().encodedPath();
            if (path.equals("/app.apk")) {
                return new MockResponse().setBody(new Buffer().write(apk));
            }
            if (path.equals("/sdk/pay_result")) {
                return payResult(request.getRequestUrl().queryParameter("order_id"));
            }
            JSONObject in = new JSONObject(request.getBody().readUtf8());
            JSONObject user = users.get(in.optString("username"));
            JSONObject out = new JSONObject().put("status", 0);
            switch (path) {
                case "/sdk/config":
                    return answer(out.put("config", new JSONObject(config)));
                case "/sdk/device_active":
                    devices.add(in.optString("device_id"));
                    return answer(out);
                case "/login":
                    if (user == null || !user.getString("password").equals(in.optString("password"))) {
                        return error("账号或密码错误");
                    }
                    return answer(login(user, out));
                case "/sdk/yapsw":
                    return answer(out.put("bool", paySwitch));
                case "/game/combine_sdk/pay":
                    if (in.optInt("price") <= 0) {
                        return error("金额有误");
                    }
                    String orderId = "T" + (orders.size() + 1);
                    orders.put(orderId, new JSONObject().put("username", in.optString("username")).put("amount", in.optInt("price")).put("paid", false));
                    return answer(out.put("order_id", orderId));
                case "/sdk/submit_data":
                    roles.add(in);
                    return answer(out);
                case "/sdk/crash_log":
                    crashLogs.add(in.optString("error"));
                    return answer(out);
                case "/sdk/real_name":
                    if (user == null || in.optString("name").isEmpty() || in.optString("id_card").isEmpty()) {
                        return error("请填写姓名和身份证号");
                    }
                    user.put("name", in.optString("name")).put("id_card", in.optString("id_card"));
                    return answer(out);
                case "/sdk/bind_phone":
                    if (user == null || in.optString("phone").isEmpty()) {
                        return error("请填写手机号");
                    }
                    user.put("phone", in.optString("phone"));
                    return answer(out);
                default:
                    return new MockResponse().setResponseCode(404);
            }
        } catch (JSONException e) {
            return new MockResponse().setResponseCode(400);
        }
    }

    private JSONObject login(JSONObject user, JSONObject out) throws JSONException {
        int payAmount = 0;
        int payTimes = 0;
        for (JSONObject order : orders.values()) {
            if (order.getBoolean("paid") && order.getString("username").equals(user.getString("username"))) {
                payAmount += order.getInt("amount");
                payTimes++;
            }
        }
        JSONObject account = new JSONObject(user.toString()).put("token", UUID.randomUUID().toString()).put("openid", "")
                .put("bind_phone", user.getString("phone").isEmpty() ? "0" : "1").put("adult", user.getString("id_card").isEmpty() ? "0" : "1")
                .put("pay_amount", String.valueOf(payAmount)).put("pay_times", String.valueOf(payTimes));
        account.remove("password");
        Object verify = config.get("force_adult_verify");
        return out.put("timestamp", System.currentTimeMillis() / 1000).put("session_id", UUID.randomUUID().toString())
                .put("adult_verify", verify == null ? "0" : verify).put("user", account);
    }

    private MockResponse payResult(final String orderId) {
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                JSONObject order = orders.get(orderId);
                try {
                    webSocket.send(new JSONObject().put("order_id", orderId)
                            .put("status", order != null && order.getBoolean("paid") ? "paid" : "unpaid")
                            .put("amount", order == null ? 0 : order.getInt("amount")).toString());
                } catch (JSONException e) {
                    webSocket.close(1011, null);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, null);
            }
        });
    }

    private static MockResponse answer(JSONObject out) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(out.toString());
    }

    private static MockResponse error(String msg) throws JSONException {
        return answer(new JSONObject().put("status", 1).put("msg", msg));
    }
}
