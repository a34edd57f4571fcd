/*
 * UI-thread step that scrolls the channel view to the controller's pending selection as it stands
 * when the step runs.
 */
package unnamed;

final class SelectPositionRunnable implements Runnable {

    final AllChannelController owner;

    SelectPositionRunnable(AllChannelController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.flowView.setSelection(owner.pendingSelection);
    }
}
