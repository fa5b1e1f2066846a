/*
 * Saves stack traces that mention com.ralrirex. as separate text files in a crashLog folder under
 * the app's external data directory, writing each on a background thread. A later upload
 * concatenates every file there into one report, sends it with the stored username and, on
 * success, deletes exactly the files that report was built from. Files that fail to upload stay on
 * disk and are sent again on the next upload.
 */
package com.ralrirex.mobile.crash;

import android.os.Environment;
import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.request.HttpRequest;
import com.ralrirex.mobile.http.factory.RequestFactory;
import com.ralrirex.mobile.http.builder.RequestBuilder;
import com.ralrirex.mobile.info.AppInfo;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashReporter {

    /**
     * Fixed once at class load: external storage root, then Android/data/<package name>/crashLog.
     */
    private static String crashLogDir = Environment.getExternalStorageDirectory() + File.separator + "Android"
            + File.separator + "data" + File.separator + AppInfo.getInstance().getPackageName() + File.separator + "crashLog";

    /**
     * The files that the last readCrashLogs read; only these are deleted after the upload.
     */
    private static String[] readLogs = new String[0];

    public static void uploadCrashLogs() {
        HttpUtils.getInstance().post(new RequestFactory() {
            @Override
            public HttpRequest createRequest(String apiUrl) {
                // Reading happens while the request is built, so the report reflects the files
                // present at send time; no files gives a null request.
                String errorMsg = readCrashLogs();
                HttpRequest httpRequest = null;
                if (!TextUtils.isEmpty(errorMsg)) {
                    // Falls back to an empty username when none was stored.
                    String username = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("username", "");
                    httpRequest = new RequestBuilder().buildCrashLogRequest(errorMsg, username);
                }
                return httpRequest;
            }
        }, new IHttpCallBack() {
            @Override
            public <T> void onSuccess(String apiUrl, T response) {
                // Deleting only on success keeps the logs for a retry when the upload fails.
                deleteCrashLogs();
            }

            @Override
            public <T> void onFailed(String apiUrl, T msg) {
            }

        }, CommonBean.class);
    }

    public static String readCrashLogs() {
        StringBuilder builder = new StringBuilder();
        String errorMsg = "";
        try {
            File file = new File(crashLogDir);

            String[] logs = listLogFiles(file);
            // Replaced on every read, so deletion always follows the most recent listing.
            readLogs = logs;
            // Files are joined in whatever order File.list returns, each followed by a blank
            // separator line.
            for (String log : logs) {
                builder.append(readFile(new File(file.getPath(), log)));
                builder.append("\n");
                LogUtil.i("crashLog errorMsg = " + builder);
            }
            errorMsg = builder.toString();

        } catch (Exception e) {
            // a failed listing means nothing is reported
        }
        return errorMsg;
    }

    private static String[] listLogFiles(File file) {
        if (!file.exists()) {
            LogUtil.i("crashLog not exit");
        }
        // A missing folder or a plain file gives an empty list, so readCrashLogs returns an empty
        // string.
        return file.isDirectory() ? file.list() : new String[0];
    }

    public static String readFile(File file) {
        StringBuilder builder = new StringBuilder();
        try (InputStream is = new FileInputStream(file);
             BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            // readLine drops line endings, so each line gets a newline appended; bytes are decoded
            // with the platform default charset.
            String line = reader.readLine();
            while (line != null) {
                builder.append(line);
                builder.append("\n");
                line = reader.readLine();
            }
        } catch (IOException e) {
            // An unreadable file gives what was read of it; the other files are still reported.
            e.printStackTrace();
        }
        return builder.toString();
    }

    private static void deleteCrashLogs() {
        File file = new File(crashLogDir);
        for (String log : readLogs) {
            // Names are resolved against the crash folder again; the result of delete is ignored,
            // so a file that cannot be removed is sent again next time.
            File deleteFile = new File(file.getPath(), log);
            deleteFile.delete();
        }
    }

    public static void saveCrash(Throwable e) {
        String errorMsg = getStackTrace(e);
        // Only traces that mention com.ralrirex. are kept. An empty trace never contains it, so it
        // is never saved.
        if (errorMsg.contains("com.ralrirex.") && !TextUtils.isEmpty(errorMsg)) {
            File file = new File(crashLogDir);
            // The folder is created on first save; if creation fails the trace is dropped.
            if (!file.exists()) {
                boolean mkdirs = file.mkdirs();
                if (mkdirs) {
                    writeFile(errorMsg, file);
                }
            } else {
                writeFile(errorMsg, file);
            }
        }
    }

    private static void writeFile(final String content, final File dir) {
        // A new thread per write lets saveCrash return without waiting for disk I/O.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ByteArrayInputStream byteArrayInputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    byteArrayInputStream = new ByteArrayInputStream(content.getBytes());
                    // Each crash gets its own file named by the current time in milliseconds
                    // followed by .txt.
                    fileOutputStream = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".txt"));
                    // Copies in 1024-byte chunks; getBytes uses the platform default charset.
                    byte[] buf = new byte[1024];
                    int bytesRead;
                    while ((bytesRead = byteArrayInputStream.read(buf)) != -1) {
                        fileOutputStream.write(buf, 0, bytesRead);
                    }
                    fileOutputStream.flush();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Only the file stream needs closing; closing a ByteArrayInputStream has no
                    // effect.
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }).start();
    }

    public static String getStackTrace(Throwable throwable) {
        PrintWriter pw = null;
        StringWriter writer = new StringWriter();
        try {
            pw = new PrintWriter(writer);
            // The trace, including causes, is printed into the in-memory writer; any exception
            // while printing gives an empty string, which saveCrash then discards.
            throwable.printStackTrace(pw);
        } catch (Exception e) {
            return "";
        } finally {
            if (pw != null) {
                pw.close();
            }
        }
        return writer.toString();
    }
}
