/*
 * Retries through a new AddRecordTask because an AsyncTask runs only once; the new task reads the
 * user id again and resends the record kept in ReserveManager.currentRecord.
 */
package unnamed;

/**
 * {@link #onConfirm()}: Hides the pop-up view and retries adding the current record.
 */

final class ReserveRetryCallback implements OnConfirmCallback {
    final AddRecordTask task;

    ReserveRetryCallback(AddRecordTask addRecordTask) {
        this.task = addRecordTask;
    }

    @Override
    public final void onConfirm() {
        task.reserveManager.loadingView.setVisible(false);
        task.reserveManager.activity.hidePopupView();
        new AddRecordTask(task.reserveManager, task.context, task.app).execute(new RecordInfo[]{task.reserveManager.currentRecord});
    }
}
