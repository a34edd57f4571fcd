/*
 * Holds the state that a library download shares: LibDownloadTask writes the counters and progress
 * on a background thread and calls sendStatus, while UpdateProgressHandler reads them on the
 * thread that built the updater. The static helpers locate the downloaded libraries and report
 * whether both exist.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;

public final class LibUpdater {
    boolean cancelled;
    public Context context;
    private Handler handler;
    int downloadedBytes;
    String libBaseUrl;
    public ProgressDialog progressDialog;
    Handler resultHandler;
    int progressPercent;
    int totalBytes;
    /** Where openFileOutput writes the libraries: the app's files directory, once an updater exists. */
    static String filesDir = "/data/data/galmevel.player.camera/files";

    public LibUpdater(Context context, Handler resultHandler) {
        this.libBaseUrl = "http://update.android.media-lib.example/native_player/lib/";
        this.totalBytes = 0;
        this.downloadedBytes = 0;
        this.progressPercent = 0;
        this.cancelled = false;
        // UpdateProgressHandler uses Handler's no-argument constructor, so it binds to the current
        // thread's Looper; the updater must be built on a thread that has one.
        this.handler = new UpdateProgressHandler(this);
        this.context = context;
        this.resultHandler = resultHandler;
        filesDir = context.getFilesDir().getAbsolutePath();
    }

    public static String[] getLibPaths() {
        String[] fileNames = CpuArchUtil.getLibFileNames();
        String[] paths = new String[2];

        File internalDir = new File(filesDir);
        if (internalDir.exists()) {
            int i = 0;
            for (String filename : fileNames) {
                // A library already in the sibling lib directory of filesDir is preferred;
                // otherwise the filesDir path is used even if that file is absent. If filesDir
                // itself is missing, both entries stay null.
                String libDir = internalDir.getParent() + "/lib/";
                String fullPath = libDir + filename;
                File libFile = new File(fullPath);
                if (libFile.exists()) {
                    paths[i] = fullPath;
                } else {
                    paths[i] = internalDir.getAbsolutePath() + "/" + filename;
                }
                i++;
            }
        }

        return paths;
    }

    public static boolean isLibsReady() {
        String[] paths = getLibPaths();
        boolean ready = paths[1] != null
                && new File(paths[1]).exists()
                && paths[0] != null
                && new File(paths[0]).exists();
        // On mips the file check is ignored and true is always returned.
        if (!CpuArchUtil.getAbi().equals("mips")) {
            return ready;
        }
        return true;
    }

    final void sendStatus(int status) {
        Message msg = new Message();
        msg.what = status;
        this.handler.sendMessage(msg);
    }
}
