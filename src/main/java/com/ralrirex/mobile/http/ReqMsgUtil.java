/*
 * Builds the JSON request messages for HttpUtils.post: msg puts the endpoint path first and then
 * the given key/value pairs, and each named method fixes the path and field names for one server
 * call. Values keep their Java type, so an int becomes a JSON number and a String becomes a JSON
 * string.
 */
package com.ralrirex.mobile.http;

import android.provider.Settings;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.json.GsonUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each message is a JSON object: the request's "path" and its fields.
 */
public class ReqMsgUtil {
    /**
     * Created on the first getInstance call; it holds no state, so one instance serves everyone.
     */
    private static ReqMsgUtil mInstance;

    public static ReqMsgUtil getInstance() {
        if (mInstance == null) {
            mInstance = new ReqMsgUtil();
        }
        return mInstance;
    }

    /**
     * Arguments alternate key and value, for example msg("/login", "username", "a", "password",
     * "b") gives {"path":"/login","username":"a","password":"b"}, in the order given.
     */
    public String msg(String path, Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("path", path);
        // An odd number of arguments throws ArrayIndexOutOfBoundsException, and a key that is not
        // a String throws ClassCastException. A repeated key keeps its first position but takes
        // the last value, and a "path" key here replaces the path.
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return GsonUtil.getInstance().toJson(map);
    }

    public String device_active(int gameId) {
        // Needs TfzSDK.getApplication, so attachBaseContext or setContext must have run first.
        String deviceId = Settings.Secure.getString(TfzSDK.getInstance().getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        return msg("/sdk/device_active", "game_id", gameId, "device_id", deviceId);
    }

    public String login(String username, String password) {
        return msg("/login", "username", username, "password", password);
    }

    public String config(String version, String payAmount, String payTimes) {
        return msg("/sdk/config", "version", version, "pay_amount", payAmount, "pay_times", payTimes);
    }

    /**
     * Here price is an int and is sent as a JSON number; getOrder takes price as a String and
     * sends it as a JSON string.
     */
    public String paySwitch(int price, String serverId) {
        return msg("/sdk/yapsw", "price", price, "server_id", serverId);
    }

    public String getOrder(String username, String price, String extension, String serverId, String roleName, String roleId, String productName) {
        return msg("/game/combine_sdk/pay", "username", username, "price", price, "extension", extension, "server_id", serverId,
                "role_name", roleName, "role_id", roleId, "product_name", productName);
    }

    public String submitData(String username, String roleName, String level, String serverName, String roleId) {
        return msg("/sdk/submit_data", "username", username, "role_name", roleName, "level", level, "server_name", serverName, "role_id", roleId);
    }

    public String realName(String username, String name, String idCard) {
        return msg("/sdk/real_name", "username", username, "name", name, "id_card", idCard);
    }

    public String bindPhone(String username, String phone) {
        return msg("/sdk/bind_phone", "username", username, "phone", phone);
    }
}
