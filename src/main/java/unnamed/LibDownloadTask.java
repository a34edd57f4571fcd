/*
 * Downloads the two native libraries for this CPU into the app's private files on a background
 * thread. Each name from getLibFileNames is fetched from libBaseUrl plus abi plus name and written
 * to a file of that name. Byte counts and percent go into the shared LibUpdater fields, and
 * statuses 1 (progress), 2 (done) and -1 (failure) are posted through sendStatus.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public final class LibDownloadTask extends AsyncTask {
    final LibUpdater updater;

    private LibDownloadTask(LibUpdater updater) {
        this.updater = updater;
    }


    /**
     * The byte argument is ignored.
     */
    public LibDownloadTask(LibUpdater updater, byte b) {
        this(updater);
    }

    protected final Object doInBackground(Object[] params) {
        return downloadLibs();
    }

    private Void downloadLibs() {
        InputStream i = null;
        FileOutputStream o = null;
        try {
            LibUpdater libUpdater = this.updater;
            String[] libPaths = CpuArchUtil.getLibFileNames();
            int i1 = 0;
            for (int i2 = libPaths.length; i1 < i2; i1++) {
                String libPath = libPaths[i1];
                HttpURLConnection conn = (HttpURLConnection) new URL(libUpdater.libBaseUrl + CpuArchUtil.getAbi() + "/" + libPath).openConnection();
                conn.setConnectTimeout(5000);
                conn.connect();
                i = conn.getInputStream();
                libUpdater.totalBytes = conn.getContentLength();
                // The counters reset for each file, so progress climbs from 0 to 100 once per
                // library.
                libUpdater.downloadedBytes = 0;
                o = libUpdater.context.openFileOutput(libPath, Context.MODE_PRIVATE);
                int thres = 0;
                byte[] buffer = new byte[1024];
                while (true) {
                    int len = i.read(buffer);
                    if (len != -1) {
                        libUpdater.downloadedBytes += len;
                        o.write(buffer, 0, len);
                        // Integer division: for a 2048-byte file, the first 1024-byte read gives
                        // 50, which passes thres 0, raises it to 3 and sends one update; the next
                        // read gives 100, which passes 3 and sends again.
                        libUpdater.progressPercent = (libUpdater.downloadedBytes * 100) / libUpdater.totalBytes;
                        // report progress in steps of 3 percent
                        if (libUpdater.progressPercent >= thres) {
                            thres += 3;
                            libUpdater.sendStatus(1);
                        }
                    }
                    else {
                        break;
                    }
                }

                i.close();
                o.close();
            }

            // This is sent only after every file has finished; any IOException skips the remaining
            // files.
            libUpdater.sendStatus(2);
        } catch (SocketTimeoutException e1) {
            this.updater.sendStatus(-1);

        } catch (IOException e) {
            e.printStackTrace();
            this.updater.sendStatus(-1);
        } finally {
            if (o != null) {
                try {
                    o.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (i != null) {
                try {
                    i.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
