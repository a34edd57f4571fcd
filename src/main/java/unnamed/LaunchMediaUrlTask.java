/*
 * Resolves a channel's play URL off the UI thread while the activity shows loading with input off,
 * then plays it. Ordinary channels go to PurchaseRequester.startPlayback. Live CNTV channels need
 * a numeric vid in the URL path and an EPG app entry whose link equals the URL scheme; they launch
 * that entry's external activity or prompt to install or update it. Any failure leaves mediaInfo
 * null and ends in an error-2 report and a can-not-get-URL prompt.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import galmevel.player.camera.GalmevelActivity;
import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class LaunchMediaUrlTask extends AsyncTask {
    private MessageDialog dialog;
    Context context;
    private GalmevelApplication app;
    private VideoInfo channel;
    GalmevelActivity activity;
    /**
     * The chosen play URL; null at the end of resolveMedia means resolution failed.
     */
    private UrlInfo mediaInfo;
    private int channelId;
    /**
     * EPG app entry whose link matched the URL scheme; its title is used as the package and its
     * link as the activity class.
     */
    private Attributes selectedEntry;
    
    public LaunchMediaUrlTask(Context context, GalmevelActivity activity, VideoInfo channel) {
        this.dialog = null;
        this.context = context;
        this.activity = activity;
        this.channel = channel;
        // Read from the activity, so the activity must be non-null when the task is created.
        this.app = (GalmevelApplication) this.activity.getApplication();
    }

    private Void resolveMedia() {
        ParsedUri parsedUri;
        // A URL already on the channel is used directly as a type 2 entry, with the logo URL as
        // its name.
        if (this.channel.mediaInfo.url != null && this.channel.mediaInfo.url.length() != 0) {
            this.mediaInfo = new UrlInfo();
            this.mediaInfo.url = this.channel.mediaInfo.url;
            this.mediaInfo.id = this.channel.mediaInfo.id;
            this.mediaInfo.type = 2;
            this.mediaInfo.name = this.channel.logoUrl;
        } else {
            // Otherwise the play URLs are requested in the background; the group key becomes the
            // stream URL and the first item, if any, is used.
            UrlGroup urlGroup = PurchaseRequester.getPlayUrls(this.channel, this.context);
            this.channel.streamUrl = urlGroup.key;
            if (urlGroup.items.size() > 0) {
                this.mediaInfo = (UrlInfo) urlGroup.items.get(0);
            }
        }
        if (this.channel.playType == VideoInfo.TYPE_LIVE_CNTV && this.mediaInfo != null) {
            if (this.mediaInfo.url != null) {
                parsedUri = new ParsedUri(this.mediaInfo.url);
                try {
                    String vid;
                    // A CNTV URL without a scheme fails at once, since the scheme selects the app
                    // entry.
                    if (parsedUri.getScheme() != null && parsedUri.getScheme().length() != 0) {
                        if(parsedUri.uri == null) {
                            throw new IllegalStateException("uri is null.");
                        }
                        int count = parsedUri.pathSegments != null ? parsedUri.pathSegments.length : 0;

                        // segments are read as key/value pairs
                        int n = 0;
                        // Only even positions are tested as keys, and a key needs a following
                        // value: for vid, 42, q, 1 the result is 42; for a, b, vid the loop stops
                        // at n = 2 and vid is empty.
                        while(true) {
                            if(n + 1 < count) {
                                if(parsedUri.pathSegments[n].equals("vid")) {
                                    vid = parsedUri.pathSegments[n + 1];
                                    break;
                                }

                                n += 2;
                            }
                            else {
                                vid = "";
                                break;
                            }
                        }
                        // An empty or non-numeric vid throws NumberFormatException, caught below
                        // as a failure.
                        this.channelId = Integer.valueOf(vid);
                    }
                    else {
                        this.mediaInfo = null;
                        return null;
                    }
                }
                catch(NumberFormatException e) {
                    this.mediaInfo = null;
                    return null;
                }

                // The app list is fetched only when none is cached or its timestamp is 0; a result
                // with timestamp 0 or less is not cached and fails the resolve.
                if(this.app.getDeviceInfo().epg == null || this.app.getDeviceInfo().epg.timestamp == 0) {
                    Batch batch = CloudSync.getAppList(this.app.getDeviceInfo().type, this.app.getEpgLoader());
                    if(batch.timestamp > 0) {
                        this.app.getDeviceInfo().epg = batch;
                    }
                    else {
                        this.mediaInfo = null;
                        return null;
                    }
                }

                ArrayList entries = this.app.getDeviceInfo().epg.items;
                this.selectedEntry = null;
                Iterator iterator = entries.iterator();
                // The first entry whose link equals the scheme wins; a scheme matching no entry
                // fails the resolve.
                while(true) {
                    if(!iterator.hasNext()) {
                        break;
                    }

                    Object entry = iterator.next();
                    if(((Attributes)entry).link.equals(parsedUri.getScheme())) {
                        this.selectedEntry = (Attributes)entry;
                        break;
                    }
                }

                if(this.selectedEntry == null) {
                    this.mediaInfo = null;
                }
            }
        }

        return null;
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        if(this.activity != null) {
            this.activity.inputEnabled = false;
            this.activity.showLoading(true);
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        if(this.activity != null) {
            this.activity.inputEnabled = true;
            this.activity.showLoading(false);
        }

        // Reached only with a resolved URL; everything else falls to the error report at the end.
        if(this.mediaInfo != null && this.mediaInfo.url != null) {
            if(this.channel.playType == VideoInfo.TYPE_LIVE_CNTV) {
                PackageInfo e = null;
                try {
                    // The entry title is looked up as a package name; if it is not installed, e
                    // stays null.
                    e = this.context.getPackageManager().getPackageInfo(this.selectedEntry.title, 0);
                }
                catch(PackageManager.NameNotFoundException ignored) {
                    ;
                }

                int installedVersion = e != null ? e.versionCode : 0;
                // Only one package has a minimum version; for any other installed package the
                // check passes because neededVersion is 0.
                int neededVersion = !this.selectedEntry.title.equals("galmevel.cctv.lepad") ? 0 : HomeConfig.PACKAGE_CNTV_NEEDED_VERSION_CODE;
                if(e != null && installedVersion >= neededVersion) {
                    // Here title holds the channel id, msg the package name and intent the
                    // activity class name.
                    int title = this.channelId;
                    String msg = this.selectedEntry.title;
                    String intent = this.selectedEntry.link;
                    Intent intent1 = new Intent();
                    intent1.putExtra("channel_id", title);
                    intent1.setComponent(new ComponentName(msg, intent));
                    this.activity.startActivityForResult(intent1, 21);
                }
                else {
                    Attributes selectedEntry1 = this.selectedEntry;
                    MessageDialog installDialog = new MessageDialog(this.context, 2, (byte) 0);
                    InstallDismissClickListener listener = new InstallDismissClickListener(this, installDialog);
                    String msg1 = this.context.getString(R.string.cancle);
                    String title1;
                    String okText;
                    // Missing app: the entry summary and an install button; too old: the update
                    // message and an update button.
                    if(e == null) {
                        title1 = this.selectedEntry.summary;
                        okText = this.context.getString(R.string.install);
                    }
                    else {
                        title1 = this.context.getString(R.string.update_cntv_message);
                        okText = this.context.getString(R.string.update);
                    }

                    installDialog.setMessage(title1).setOkButton(okText, new DownloadApkClickListener(this, selectedEntry1, installDialog)).setCancelButton(msg1, listener);
                    // Not cancelable, so the prompt closes only through its two buttons.
                    installDialog.setCancelable(false);
                    installDialog.show();
                }
                // A CNTV channel that got this far never reaches startPlayback or the error
                // report.
                return;
            }

            int m = PurchaseRequester.startPlayback(this.channel, this.mediaInfo, this.context);
            // Result 0 ends here silently, 3 shows a wait prompt, and any other value falls to the
            // error report.
            if(m == 0) {
                return;
            }

            if(m == 3) {
                // Skipped when this task's prompt is still showing or the activity is missing or
                // destroyed.
                if((this.dialog == null || !this.dialog.isShowing()) && this.activity != null && !this.activity.isDestroyedFlag()) {
                    this.dialog = CloudSync.showPrompt(this.context, this.context.getString(R.string.prompt_pleasewait));
                }
                return;
            }
        }

        // A play named error-2 is started and stopped at once to record the failure event.
        if(this.app.getDataManager() != null) {
            this.app.getDataManager().startPlay("error-2", "event", null);
            this.app.getDataManager().stopPlay("error-2");
        }

        if(this.activity != null && !this.activity.isDestroyedFlag()) {
            String msg = this.context.getString(R.string.can_not_get_the_media_url);
            CloudSync.showPrompt(this.context, msg);
        }

    }

    protected final Object doInBackground(Object[] params) {
        return resolveMedia();
    }
}
