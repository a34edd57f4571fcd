package unnamed;

/**
 * Base for queued work. run simply calls execute, so subclasses only implement execute.
 */
abstract class ReportTask2 implements Runnable {
    final AnalyticsReporter analytics;

    ReportTask2(AnalyticsReporter analytics) {
        this.analytics=analytics;
    }

    abstract void execute();

    @Override
    public void run() {
        execute();
    }
}
