/*
 * Reloads the channel's streams in the background, keeping only those at the same level as the
 * current stream. The current stream and stream URL are left alone. The quality buttons appear
 * when at least two remain and the channel has no extra EPG text, and onPreExecute hides the
 * quality layout first.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Iterator;

final class LoadChannelsTask extends AsyncTask {
    final VideoPlayerView controller;

    private LoadChannelsTask(VideoPlayerView videoPlayerView) {
        this.controller = videoPlayerView;
    }

    LoadChannelsTask(VideoPlayerView videoPlayerView, byte b) {
        this(videoPlayerView);
    }

    protected final Object doInBackground(Object[] objArr) {
        UrlGroup playUrls = PurchaseRequester.getPlayUrls(controller.channel, controller.context);
        if (playUrls.items.size() > 0) {
            controller.channelList = new ArrayList();
            Iterator it = ((ArrayList) playUrls.items).iterator();
            while (it.hasNext()) {
                UrlInfo urlInfo = (UrlInfo) it.next();
                // channel.mediaInfo must already be set, since its level is the filter.
                if (urlInfo.level == controller.channel.mediaInfo.level) {
                    controller.channelList.add(urlInfo);
                }
            }
        }
        return null;
    }

    protected final void onPostExecute(Object obj) {
        Void voidR = (Void) obj;
        if (!(controller.channelList == null || controller.channelList.size() <= 1 || controller.channel.extra != null)) {
            controller.codeStreamLayout.setVisibility(0);
            controller.updateQualityButtons();
        }
        super.onPostExecute(voidR);
    }

    protected final void onPreExecute() {
        controller.codeStreamLayout.setVisibility(8);
        super.onPreExecute();
    }
}
