/*
 * Either starts the APK download at once, or first shows a dialog that can't be dismissed and
 * starts the download on each tap of its button. The download runs on OkHttp's background thread
 * through the shared HttpUtils client. It writes the whole body to update.apk in the app's files
 * folder, then switches to the main thread to launch the package installer.
 */
package com.ralrirex.mobile.ui.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the game's new APK into the app's files and hands it to the system installer.
 */
public class ApkUpdater {

    /**
     * backUpdate is not read. content is shown only for a forced update.
     */
    public static void update(final Context context, final String url, String content, boolean backUpdate, boolean isForceUpdate) {
        if (!isForceUpdate) {
            download(context, url);
            return;
        }
        // A forced update stays on screen: the game can't go on without it.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(ResUtil.getStringId(context, "tfz_str_update_title"))
                .setMessage(content).setCancelable(false).setPositiveButton(ResUtil.getStringId(context, "tfz_str_update"), null).show();
        // The listener is set on the button after show, not through the builder, so a tap does not
        // close the dialog and the user can start the download again.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download(context, url);
            }
        });
    }

    private static void download(final Context context, String url) {
        HttpUtils.getInstance().getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed download is only logged. For a forced update the dialog stays up, so
                // the button can be tapped again.
                LogUtil.e("update download: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The file name is always the same, so each download overwrites the previous one.
                final File apk = new File(context.getFilesDir(), "update.apk");
                try (FileOutputStream out = new FileOutputStream(apk)) {
                    // bytes() reads the whole body into memory before it is written. The response
                    // is closed even if the write throws.
                    out.write(response.body().bytes());
                } finally {
                    response.close();
                }
                // onResponse runs on a background thread, so the installer is started through the
                // main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                        // NEW_TASK lets a non-activity context start the installer activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(intent);
                    }
                });
            }
        });
    }
}
