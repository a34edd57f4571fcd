/*
 * Replaces the download prompt with a horizontal progress dialog held by the updater, then starts
 * LibDownloadTask on that updater.
 */
package unnamed;

import android.app.ProgressDialog;
import android.view.View;

import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

/**
 * <code>LibDownloadClickListener</code> shows a progress dialog and starts
 * the library download.
 * 
 */
public final class LibDownloadClickListener implements View.OnClickListener {
    final MainActivity activity;
    final LibUpdater downloader;
    final MessageDialog dialog;
    
    public LibDownloadClickListener(MainActivity activity, LibUpdater downloader, MessageDialog dialog) {
        this.activity = activity;
        this.downloader = downloader;
        this.dialog = dialog;
    }
    
    /**
     * The progress dialog cannot be dismissed with back; only its cancel button, which gets the
     * updater, can stop the download.
     */
    @Override
    public final void onClick(View v) {
        LibUpdater updater = downloader;
        // Kept on the updater instead of locally, so code holding the updater can reach it.
        updater.progressDialog = new ProgressDialog(updater.context);
        updater.progressDialog.setTitle(updater.context.getString(R.string.downloadlib_prompt_progress));
        updater.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        updater.progressDialog.setCancelable(false);

        updater.progressDialog.setButton(updater.context.getString(R.string.cancle),
                new LibUpdateCancelListener(updater));
        // Shown before the task starts, so it is on screen when the download begins.
        updater.progressDialog.show();

        // The download is started before the prompt dialog is dismissed.
        new LibDownloadTask(updater, (byte) 0).execute(new Void[] {});
        // Only the prompt closes here; the progress dialog stays open.
        dialog.dismiss();
    }
}
