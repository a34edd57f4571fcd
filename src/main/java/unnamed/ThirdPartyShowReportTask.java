package unnamed;

import android.os.AsyncTask;
import android.os.Message;

import galmevel.ad.ChannelAdvertController;

/**
 * Counterpart of the click report for a shown ad. It copies the current ad's fields under its
 * lock, sends message 100004 with the ad to the controller's message handler, and calls
 * AdParser.reportHit. Nothing happens while adList is null.
 */
public final class ThirdPartyShowReportTask extends AsyncTask {
    private String apiUrl;
    final ChannelAdvertController controller;

    private ThirdPartyShowReportTask(ChannelAdvertController channelAdvertController) {
        this.apiUrl = null;
        this.controller = channelAdvertController;
    }

    public ThirdPartyShowReportTask(ChannelAdvertController channelAdvertController, byte b) {
        this(channelAdvertController);
    }

    protected final Object doInBackground(Object[] objArr) {
        return reportShow();
    }

    private Void reportShow() {
        if (controller.adList != null) {
            String str;
            String str2;
            String str3;
            int i;
            synchronized (controller.adList) {
                str = controller.adList.statisticUrl;
                str2 = controller.adList.name;
                str3 = controller.adList.params;
                i = controller.adList.duration;
                apiUrl = controller.adList.thirdApiUrl;
            }
            // Load-to-request gap in ms plus 500, so 1700 ms reports 2 s after the division below.
            // A result of zero or less falls back to the ad's duration, which is also divided by
            // 1000.
            int j = ((int) (controller.lastRequestTime - controller.lastLoadTime)) + 500;
            if (j <= 0) {
                j = i;
            }
            Message message = new Message();
            message.what = 100004;
            message.obj = controller.adList;
            controller.messageHandler.sendMessage(message);
            AdParser.reportHit(controller.advertSource, str, String.valueOf(controller.dispatchState), String.valueOf(controller.channelId), str2, j / 1000, str3, controller.context);
        }
        return null;
    }
}
