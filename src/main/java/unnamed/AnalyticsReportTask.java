/*
 * Base for work items that all report through one AnalyticsReporter, fixed at construction.
 */
package unnamed;

/**
 * Base for queued work. run simply calls execute, so subclasses only implement execute.
 */
abstract class AnalyticsReportTask implements Runnable {
    final AnalyticsReporter analytics;

    AnalyticsReportTask(AnalyticsReporter analytics) {
        this.analytics=analytics;
    }

    abstract void execute();

    @Override
    public void run() {
        execute();
    }
}
