/*
 * Cancel handler of the login popup shown by AddRecordTask: hides the loading view and the
 * activity's popup, then returns false to its caller.
 */
package unnamed;

final class ReserveCancelCallback implements OnCancelCallback {
    /**
     * The task that registered this callback.
     */
    final AddRecordTask task;

    ReserveCancelCallback(AddRecordTask task) {
        this.task = task;
    }

    @Override
    public final boolean onCancel() {
        task.reserveManager.loadingView.setVisible(false);
        task.reserveManager.activity.hidePopupView();
        return false;
    }
}
