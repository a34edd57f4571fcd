/*
 * Refreshes a channel's playable streams in the background, then updates the player UI.
 * doInBackground stores the group key as the channel's stream URL, rebuilds channelList and picks
 * the default stream. onPostExecute shows the quality buttons for two or more streams, sets the
 * channel name, and chooses between the EPG label and the top bar. onPreExecute resumes the view
 * and hides the quality layout first, so it stays hidden for one stream or none.
 */
package unnamed;

import android.os.AsyncTask;

import galmevel.player.camera.GalmevelApplication;

import java.util.ArrayList;
import java.util.Iterator;

final class ChannelListUpdateTask extends AsyncTask {
    final VideoPlayerView controller;

    private ChannelListUpdateTask(VideoPlayerView videoPlayerView) {
        this.controller = videoPlayerView;
    }

    ChannelListUpdateTask(VideoPlayerView videoPlayerView, byte b) {
        this(videoPlayerView);
    }

    protected final Object doInBackground(Object[] objArr) {
        UrlGroup playUrls = PurchaseRequester.getPlayUrls(controller.channel, controller.context);
        controller.channel.streamUrl = playUrls.key;
        // With no streams, channelList and mediaInfo keep their previous values.
        if (playUrls.items.size() > 0) {
            controller.channelList = new ArrayList();
            controller.channel.mediaInfo = null;
            Iterator it = ((ArrayList) playUrls.items).iterator();
            while (it.hasNext()) {
                UrlInfo urlInfo = (UrlInfo) it.next();
                controller.channelList.add(urlInfo);
                // the first stream is taken unless one with id 1 comes later
                if (controller.channel.mediaInfo == null || urlInfo.id == 1) {
                    // Ids 3, 1, 2 select id 1, while ids 3, 2 keep 3. With several id-1 streams,
                    // the last one wins.
                    controller.channel.mediaInfo = urlInfo;
                }
            }
        }
        return null;
    }

    protected final void onPostExecute(Object obj) {
        Void voidR = (Void) obj;
        if (controller.controlPanel != null) {
            // The coordinate control is shown only for a non-empty stream URL.
            boolean z = (controller.channel.streamUrl == null || controller.channel.streamUrl.length() == 0) ? false : true;
            controller.controlPanel.setCoordVisible(z);
        }
        if (!(controller.channelList == null || controller.channelList.size() <= 1)) {
            controller.codeStreamLayout.setVisibility(0);
            controller.updateQualityButtons();
        }
        // Each list entry whose index matches sets the name label as "priority logoUrl", so with
        // duplicates the last match shows.
        Iterator it = ((ArrayList) ((GalmevelApplication) controller.context.getApplicationContext()).loadListData(controller.channelCallback)).iterator();
        while (it.hasNext()) {
            VideoInfo videoInfo = (VideoInfo) it.next();
            if (videoInfo.index == controller.channel.index) {
                controller.channelNameText.setText(videoInfo.priority + " " + videoInfo.logoUrl);
            }
        }
        if (controller.statTracker != null) {
            controller.statTracker.stopPlay("playing_allChannelList");
        }
        // EPG text, or a positive lastPlayed, switches to the EPG label and hides both the quality
        // layout and the top bar.
        if (controller.channel.extra != null || controller.channel.lastPlayed > 0) {
            controller.epgNameText.setText(controller.channel.extra);
            controller.codeStreamLayout.setVisibility(8);
            controller.epgNameText.setVisibility(0);
            controller.topLayout.setVisibility(8);
        } else {
            controller.epgNameText.setVisibility(8);
            controller.topLayout.setVisibility(0);
        }
        // Message 12 is sent only after visibility has been settled.
        controller.uiHandler.sendEmptyMessage(12);
        super.onPostExecute(voidR);
    }

    protected final void onPreExecute() {
        controller.onResume();
        controller.codeStreamLayout.setVisibility(8);
        super.onPreExecute();
    }
}
