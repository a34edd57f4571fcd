/*
 * Uploads the share data together with the current media URL to get a micro-video URL and ID, then
 * starts one WeiboShareTask on its own thread for each logged-in account numbered 1 to 4. Accounts
 * 1, 3 and 4 get weiboText and account 2 gets qqText, and every task reports to the panel's
 * shareResultListener. Nothing is uploaded or shared when the panel lacks its share handler or
 * share options.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ShareRunnable implements Runnable {
    final SharePanel controller;
    private String weiboText = null;
    private String qqText = null;
    private JSONArray shareData = null;

    public ShareRunnable(SharePanel sharePanel, String weiboText, String qqText, JSONArray shareData) {
        controller = sharePanel;
        this.weiboText = weiboText;
        this.qqText = qqText;
        this.shareData = shareData;
    }

    @Override
    public final void run() {
        // 校验参数
        if (controller.shareHandler == null) {
            // Returning here, as in the next check, means no upload runs and no share task starts.
            Log.w("ShareController", "missing network manager.");
            return;
        }

        if (controller.shareOptions == null) {
            Log.w("ShareController", "missing chanel info.");
            return;
        }

        // 上传分享数据, 获取微视频地址和ID
        String url = null;
        String id = null;
        // When the upload returns null or CODE is not SUCCESS, url and id stay null and are still
        // passed to setText below. A JSONException after MICRO_VIDEO_URL was read leaves url set
        // and id null.
        JSONObject data = ApiClient.cutVideo(controller.shareOptions.mediaInfo.url, shareData, controller.shareHandler);
        if (data != null) {
            try {
                String code = data.getString("CODE");
                if (code != null && code.equalsIgnoreCase("SUCCESS")) {
                    JSONObject result = data.getJSONObject("DATA");
                    url = result.getString("MICRO_VIDEO_URL");
                    id = result.getString("MICRO_VIDEO_ID");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 依次分享到已启用的渠道
        if (ApiManager.getInstance().getAccount(1).isLoggedIn()) {
            Context context = controller.context;
            WeiboShareTask task = new WeiboShareTask(context, 1);
            task.content = weiboText;
            // Only accounts 1 and 2 receive the page URL as title and the share options as
            // shareData; accounts 3 and 4 get neither.
            task.title = controller.pageUrl;
            task.action = 0;
            // setText returns the task that is configured and started from here on.
            WeiboShareTask shareTask = task.setText(url, id);
            shareTask.shareData = controller.shareOptions;
            shareTask.callback = controller.shareResultListener;
            // Each account gets its own thread, so the posts run side by side and their results
            // reach the listener in no fixed order.
            new Thread(shareTask).start();
        }

        if (ApiManager.getInstance().getAccount(2).isLoggedIn()) {
            Context context = controller.context;
            WeiboShareTask task = new WeiboShareTask(context, 2);
            task.content = qqText;
            task.title = controller.pageUrl;
            WeiboShareTask shareTask = task.setText(url, id);
            // An image is requested only when the options' rating is 2; account 1 leaves withImage
            // unset.
            shareTask.withImage = controller.shareOptions.rating == 2;
            shareTask.action = 0;
            shareTask.shareData = controller.shareOptions;
            shareTask.callback = controller.shareResultListener;
            new Thread(shareTask).start();
        }

        if (ApiManager.getInstance().getAccount(3).isLoggedIn()) {
            Context context = controller.context;
            WeiboShareTask task = new WeiboShareTask(context, 3);
            task.content = weiboText;
            task.withImage = controller.shareOptions.rating == 2;
            task.action = 0;
            WeiboShareTask shareTask = task.setText(url, id);
            shareTask.callback = controller.shareResultListener;
            new Thread(shareTask).start();
        }

        if (ApiManager.getInstance().getAccount(4).isLoggedIn()) {
            Context context = controller.context;
            WeiboShareTask task = new WeiboShareTask(context, 4);
            task.content = weiboText;
            task.withImage = controller.shareOptions.rating == 2;
            task.action = 0;
            WeiboShareTask shareTask = task.setText(url, id);
            shareTask.callback = controller.shareResultListener;
            new Thread(shareTask).start();
        }
    }
}
