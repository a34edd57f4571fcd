package unnamed;

/**
 * The task we run on our listview when positioning it
 *
 */
final class ScrollToPositionTask implements Runnable {
    // position
    final int position;
    /**
     * Called through listView.post, so it runs on the UI thread after layout.
     */
    final EpgController controller;

    /**
     * Initializes the task
     *
     * @param controller  the controller of the task
     * @param position the list position to select
     */
    ScrollToPositionTask(EpgController controller, int position) {
        this.controller = controller;
        this.position = position;
    }

    @Override
    public final void run() {
        controller.listView.setSelection(position);
    }
}
