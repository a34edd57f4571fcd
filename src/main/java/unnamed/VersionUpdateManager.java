/*
 * Downloads an APK into the app's files directory and launches the system installer for it.
 * UpdateCheckRunnable shows the choice dialog and UpdateDownloadListener starts an
 * ApkDownloadTask. That task calls downloadApk on a worker thread and installApk on the UI thread.
 * updateMode is read by the listeners and by installApk to decide whether to finish the activity
 * afterwards.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import galmevel.player.camera.GalmevelActivity;
import galmevel.player.camera.GalmevelApplication;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
* {@link VersionUpdateManager} 版本升级管理类
*/
public final class VersionUpdateManager {
    public static final int UPDATEOTHER = 2;
    public static final int UPDATESELF = 1;
    Context context;
    public GalmevelActivity activity;
    GalmevelApplication app;
    /**
     * Starts at UPDATESELF; UpdateDownloadListener sets it to 1 again before downloading.
     */
    public int updateMode = 1;
    public Runnable updateCheck = new UpdateCheckRunnable(this);

    public VersionUpdateManager(Context context, GalmevelActivity activity) {
        this.context = context;
        this.app = (GalmevelApplication) this.context.getApplicationContext();
        this.activity = activity;
    }

    /**
     * Returns true only when the stream is read to its end without an IOException; a malformed URL
     * returns false without any attempt.
     */
    final boolean downloadApk(String version, String urlString) {
        boolean result = false;

        URL url = null;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {

        }
        if (url != null) {
            // Saved as version.apk; for version 3.2 the file is 3.2.apk, which installApk finds by
            // appending .apk to the same version. A retry overwrites the file rather than
            // appending to it.
            String apkFile = version + ".apk";
            BufferedInputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                InputStream is = (InputStream) url.getContent();
                fileOutputStream = this.context.openFileOutput(apkFile, 1);
                int count = 0;
                byte[] byteArray = new byte[5120000];
                inputStream = new BufferedInputStream(is, 5000);
                // read returns -1 at end of stream; counts of 0 write nothing and the loop keeps
                // reading.
                do {
                    count = inputStream.read(byteArray);
                    if (count > 0) {
                        fileOutputStream.write(byteArray, 0, count);
                    }
                } while (count != -1);
                result = true;
            } catch (IOException e) {
                Log.e("VersionUpdateManager", "write error :e=" + e.getMessage());
                e.printStackTrace();
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        // ignore exception
                    }
                }

                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        // ignore exception
                    }
                }
            }

        }
        return result;
    }


    /**
     * Expects the bare name without .apk, as ApkDownloadTask passes the version. Finishes the
     * activity only when that name equals the device's version and updateMode is 1.
     */
    public final void installApk(String apkFile) {
        if (apkFile != null) {
            Intent intent = new Intent();
            String str = "file://" + this.context.getFilesDir().getAbsolutePath() + "/" + apkFile + ".apk";
            intent.setAction("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse(str), "application/vnd.android.package-archive");
            if (this.activity != null) {
                this.activity.startActivity(intent);
            }
            if (apkFile.equals(this.app.getDeviceInfo().version) && this.activity != null && this.updateMode == 1) {
                this.activity.finish();
            }
        }
    }
}
