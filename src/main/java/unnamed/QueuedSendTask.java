/*
 * Adds one report map to the reporter's shared pendingReports list, then passes every listed map
 * to HttpUtils.checkUrlCompressed with the reporter's reportUrl. Maps whose call returns 1002 stay
 * listed for the next run; all others are dropped.
 */
package unnamed;

import java.util.HashMap;

final class QueuedSendTask extends AnalyticsReportTask {
    final AnalyticsReporter analytics3;
    final HashMap params;

    QueuedSendTask(AnalyticsReporter analytics, HashMap parameters) {
        super(analytics);
        this.analytics3=analytics;
        this.params=parameters;
    }

    @Override
    final void execute() {
        int ret;
        if (analytics3.pendingReports!=null) {
            analytics3.pendingReports.add(params);
            for (int i = 0; i < analytics3.pendingReports.size(); i++) {
                HttpUtils httpUtils= new HttpUtils();
                ret=httpUtils.checkUrlCompressed((HashMap) analytics3.pendingReports.get(i),analytics3.reportUrl);
                if(ret!=1002){
                    // Decrementing i after a removal stops the next entry, which shifts into this
                    // index, from being skipped.
                    analytics3.pendingReports.remove(i--);
                }
            }
        }
    }
}
