/*
 * Downloads an update APK on a worker thread behind a modal progress dialog. It then reports
 * failure, asks the user to allow installs from unknown sources, or hands the file to
 * VersionUpdateManager.installApk. The parameters are {version, url}. The version also serves as
 * the file name: downloadApk saves version.apk, and installApk rebuilds the same path by appending
 * .apk.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.provider.Settings;

import galmevel.player.camera.R;

/**
* {@link ApkDownloadTask} APK包下载处理类
*/
public final class ApkDownloadTask extends AsyncTask {
    /**
     * Created in onPreExecute and dismissed in onPostExecute or by DownloadCancelListener.
     */
    ProgressDialog progressDialog;
    /**
     * Version string from the parameters, used later as the install file name.
     */
    private String apkName;
    final VersionUpdateManager owner;

    private ApkDownloadTask(VersionUpdateManager versionUpdateManager) {
        this.owner = versionUpdateManager;
    }

    public ApkDownloadTask(VersionUpdateManager versionUpdateManager, byte b) {
        this(versionUpdateManager);
    }

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object[] objArr) {
        String[] strArr = (String[]) objArr;
        boolean downloadApk = this.owner.downloadApk(strArr[0], strArr[1]);
        apkName = strArr[0];
        return Boolean.valueOf(downloadApk);
    }

    @Override // android.os.AsyncTask
    protected final void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.owner.context);
        String cancle = this.owner.context.getString(R.string.cancle);
        this.progressDialog.setButton(cancle, new DownloadCancelListener(this));
        String string = this.owner.context.getString(R.string.downloading);
        this.progressDialog.setMessage(string);
        // Back does not close the dialog, so its Cancel button is the only way to stop the
        // download from the dialog.
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        super.onPreExecute();
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(Object obj) {
        this.progressDialog.dismiss();
        if (!((Boolean) obj).booleanValue()) {
            MessageDialog dialog = new MessageDialog(this.owner.context, 1, (byte) 0);
            dialog.setTitle(this.owner.context.getString(R.string.download_failed)).setMessage(this.owner.context.getString(R.string.download_failed_prompt)).setOkButton(this.owner.context.getString(R.string.ok), new DownloadFailDismissListener(this, dialog)).show();
            dialog.setCancelable(false);
            return;
        }
        int i = 0;
        try {
            // Reads the unknown-sources setting; if the setting is absent, i stays 0 and the
            // settings prompt is shown as if installs were blocked.
            i = Settings.Secure.getInt(this.owner.context.getContentResolver(), "install_non_market_apps");
        } catch (Settings.SettingNotFoundException e) {
            // ignore exception
        }
        // The prompt needs a live activity. If the activity is null or destroyed, control falls
        // through to the install branch even when the setting is 0.
        if (this.owner.activity != null && !this.owner.activity.isDestroyedFlag() && i == 0) {
            MessageDialog dialog2 = new MessageDialog(this.owner.context, 2, (byte) 0);
            dialog2.setTitle(this.owner.context.getString(R.string.prompt)).setMessage(this.owner.context.getString(R.string.update_message)).setOkButton(this.owner.context.getString(R.string.ok), new SettingsOpenListener(this, dialog2)).setCancelButton(this.owner.context.getString(R.string.exit), new DownloadExitListener(this, dialog2)).show();
            dialog2.setCancelable(false);
        } else if (((Boolean) obj).booleanValue() && this.apkName != null) {
            this.owner.installApk(this.apkName);
        }
    }

    @Override // android.os.AsyncTask
    protected final void onCancelled() {
        super.onCancelled();
    }
}
