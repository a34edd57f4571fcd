/*
 * Sends one parameter map once through HttpUtils.checkUrlWithQuery to a fixed analytics address;
 * the result is ignored and nothing is retried.
 */
package unnamed;

import java.util.HashMap;

final class SendRequestTask extends AnalyticsReportTask {
    final AnalyticsReporter analytics2;
    final HashMap params;

    SendRequestTask(AnalyticsReporter analytics, HashMap parameters) {
        super(analytics);
        this.analytics2=analytics;
        this.params=parameters;
    }

    @Override
    final void execute() {
        HttpUtils httpUtils= new HttpUtils();
        httpUtils.checkUrlWithQuery("http://analytics.streams.example/android.htm",params);
    }

}
