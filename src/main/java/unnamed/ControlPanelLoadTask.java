/*
 * Fills the player's control panel from a background thread. The share text comes from CloudSync,
 * using the player's initialVolume, the channel index and the EPG loader. The page URL comes from
 * the channel's stored EPG JSON. The task returns nothing and has no onPostExecute, so the two
 * setter calls are its only effects.
 */
package unnamed;

import android.os.AsyncTask;

import org.json.JSONObject;

final class ControlPanelLoadTask extends AsyncTask {
    final VideoPlayerView controller;

    private ControlPanelLoadTask(VideoPlayerView videoPlayerView) {
        this.controller = videoPlayerView;
    }

    ControlPanelLoadTask(VideoPlayerView videoPlayerView, byte b) {
        this(videoPlayerView);
    }

    /**
     * Fetches share info and the current programme title for the control panel, running off the UI
     * thread.
     */
    protected final Object doInBackground(Object[] objArr) {
        ShareInfo currWeiboInfo = CloudSync.getCurrWeiboInfo(controller.initialVolume, controller.channel.index, controller.application.getEpgLoader());
        if (currWeiboInfo != null) {
            // The control panel must be set, as it is used without a null check.
            controller.controlPanel.setShareText(currWeiboInfo);
        }
        if (controller.epgJson != null) {
            // The JSON is taken from epgJson.get() at this moment, and the parsed item's path
            // becomes the page URL.
            FileInfo parseEpgItem = CloudSync.parseEpgItem(controller.channel.index, 1, (JSONObject) controller.epgJson.get());
            if (parseEpgItem != null) {
                controller.controlPanel.setPageUrl(parseEpgItem.path);
            }
        }
        return null;
    }
}
