/*
 * Shares a micro video of the current channel to each logged-in account (ids 1, 2 and 3), one
 * thread per account. In the background it takes a title from the current EPG item and share texts
 * from the current weibo info. A micro-video URL and id come from a cut-video call on the playing
 * stream. Each WeiboShareTask gets its own mix of these values and reports to the player's control
 * listener.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class MicroVideoShareTask extends AsyncTask {
    final VideoPlayerView controller;

    private MicroVideoShareTask(VideoPlayerView videoPlayerView) {
        this.controller = videoPlayerView;
    }

    MicroVideoShareTask(VideoPlayerView videoPlayerView, byte b) {
        this(videoPlayerView);
    }

    protected final Object doInBackground(Object[] objArr) {
        return shareMicroVideo();
    }

    private Void shareMicroVideo() {
        FileInfo parseEpgItem;
        String title;
        // The title is the parsed EPG item's path, or null when there is no EPG JSON or parsing
        // gives nothing.
        if (controller.epgJson != null && (parseEpgItem = CloudSync.parseEpgItem(controller.channel.index, 1, (JSONObject) controller.epgJson.get())) != null) {
            title = parseEpgItem.path;
        } else {
            title = null;
        }
        ShareInfo weiboInfo = CloudSync.getCurrWeiboInfo(controller.initialVolume, controller.channel.index, controller.application.getEpgLoader());
        String content = null;
        String secondaryContent = null;
        String videoUrl = null;
        String videoId = null;
        // Without weibo info, both texts and the video URL and id stay null, yet sharing still
        // runs for logged-in accounts.
        if (weiboInfo != null) {
            content = weiboInfo.signText;
            secondaryContent = weiboInfo.signTextQq;
            JSONObject cutVideo = ApiClient.cutVideo(controller.channel.mediaInfo.url, null, controller.application.getEpgLoader());
            try {
                if (cutVideo != null) {
                    // A missing key throws JSONException, which is logged. If MICRO_VIDEO_URL was
                    // read but MICRO_VIDEO_ID is absent, the URL is kept and the id stays null.
                    cutVideo = cutVideo.getJSONObject("DATA");
                }
                if (cutVideo != null) {
                    videoUrl = cutVideo.getString("MICRO_VIDEO_URL");
                    videoId = cutVideo.getString("MICRO_VIDEO_ID");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (ApiManager.getInstance().getAccount(1).isLoggedIn()) {
            boolean z;
            // Account 1 shares with an image when a signature picture URL exists, saving it as
            // "SignPic.png" first; otherwise it shares with an image only for rating-2 channels.
            if (weiboInfo != null && !TextUtils.isEmpty(weiboInfo.signUrl)) {
                controller.application.getRequestQueue().saveToFile(weiboInfo.signUrl, "SignPic.png");
                z = true;
            } else {
                z = controller.channel.rating == 2;
            }
            new Thread(new WeiboShareTask(controller.context, 1).setContent(content).setTitle(title).setText(videoUrl, videoId).setWithImage(z).setShareData(controller.channel).setAction(1).setCallback(controller.controlListener)).start();
        }
        if (ApiManager.getInstance().getAccount(2).isLoggedIn()) {
            // Account 2 gets the secondary text and no setWithImage call.
            new Thread(new WeiboShareTask(controller.context, 2).setContent(secondaryContent).setTitle(title).setText(videoUrl, videoId).setAction(1).setCallback(controller.controlListener).setShareData(controller.channel)).start();
        }
        if (ApiManager.getInstance().getAccount(3).isLoggedIn()) {
            // Account 3 gets no title or share data and never an image.
            new Thread(new WeiboShareTask(controller.context, 3).setContent(content).setText(videoUrl, videoId).setWithImage(false).setAction(1).setCallback(controller.controlListener)).start();
        }
        return null;
    }
}
