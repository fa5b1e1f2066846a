/*
 * Two startup checks. With permissions denied, the SDK must still init, save device_active and
 * post exactly one activation. The two platform lifecycle hooks must pass their request codes on
 * to the callback set on TfzSDK.
 */
package com.ralrirex.mobile;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ralrirex.example.SdkTest;
import com.ralrirex.game.sdk.ActivityCallbackAdapter;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InitTest extends SdkTest {

    @Test
    public void deniedPermissionsStillInitAndActivateTheDeviceOnce() throws Exception {
        launch(false);
        awaitEvent("init 1");
        // The await ends once device_active reads true through SpHelperUtil; the size check then
        // shows one activation was posted.
        await(() -> SpHelperUtil.getInstance(game).get("device_active", false));
        assertEquals(1, server.devices.size());
    }

    @Test
    public void lifecycleHooksReachTheRegisteredCallbacks() {
        final List<String> got = new ArrayList<>();
        TfzSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                got.add("result " + requestCode);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                got.add("permissions " + requestCode);
            }
        });
        // A null intent and empty arrays are enough, because the adapter overrides record only the
        // request code.
        TfzPlatform.getInstance().tfzOnActivityResult(7, 0, null);
        TfzPlatform.getInstance().tfzOnRequestPermissionsResult(9, new String[0], new int[0]);
        assertEquals(Arrays.asList("result 7", "permissions 9"), got);
    }
}
