/*
 * Queued by the reporter's constructor; reads the Wi-Fi connection info through the reporter's
 * context and stores its MAC address in the reporter's macAddress. startPlay and startPage add
 * that value as mac. Any null along the way leaves the field unset.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;

final class WifiMacTask extends AnalyticsReportTask {
    final AnalyticsReporter analytics4;

    WifiMacTask(AnalyticsReporter analytics) {
        super(analytics);
        this.analytics4=analytics;
    }

    @Override
    final void execute() {
        analytics4.wifiManager = (WifiManager) analytics4.context.getSystemService(Context.WIFI_SERVICE);
        if(analytics4.wifiManager!=null){
            analytics4.wifiInfo = analytics4.wifiManager.getConnectionInfo();
            if(analytics4.wifiInfo!=null){
                analytics4.macAddress=analytics4.wifiInfo.getMacAddress();
            }
        }

    }
}
