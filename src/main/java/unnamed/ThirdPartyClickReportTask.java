/*
 * Reports the current floating ad in the background, and does nothing when no ad is loaded. Its
 * fields are copied under the ad's lock. Message 100005 with the ad then goes to the controller's
 * message handler, and AdParser.reportExposure sends the statistic with the seconds shown.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Message;

import galmevel.ad.ChannelAdvertController;

public final class ThirdPartyClickReportTask extends AsyncTask {
    private String apiUrl;
    final ChannelAdvertController controller;

    private ThirdPartyClickReportTask(ChannelAdvertController channelAdvertController) {
        this.apiUrl = null;
        this.controller = channelAdvertController;
    }

    public ThirdPartyClickReportTask(ChannelAdvertController channelAdvertController, byte b) {
        this(channelAdvertController);
    }

    protected final Object doInBackground(Object[] objArr) {
        return reportClick();
    }

    private Void reportClick() {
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
            // Adding 500 before the division by 1000 rounds to the nearest second: 2600 ms gives
            // 3100, which is 3 s, and 2400 ms gives 2. When the sum is zero or less, the ad's
            // duration is used and divided the same way.
            int j = ((int) (controller.lastRequestTime - controller.lastLoadTime)) + 500;
            if (j <= 0) {
                j = i;
            }
            Message message = new Message();
            message.what = 100005;
            // The handler receives the live ad object, not the copied fields.
            message.obj = controller.adList;
            controller.messageHandler.sendMessage(message);
            AdParser.reportExposure(controller.advertSource, str, String.valueOf(controller.dispatchState), String.valueOf(controller.channelId), str2, j / 1000, str3, controller.context);
        }
        return null;
    }
}
