/*
 * Callback that receives a channel list and posts an update of the all-channel view to the UI
 * thread. It does so only when the list is non-empty, the controller still holds its own channel
 * list, and the activity exists and is not flagged as destroyed.
 */
package unnamed;

import java.util.ArrayList;

final class ChannelListListener implements ListCallback {
    final AllChannelController owner;

    ChannelListListener(AllChannelController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onList(ArrayList channels) {
        if (channels != null && channels.size() > 0 && owner.channels != null && owner.activity != null && !owner.activity.isDestroyedFlag()) {

            owner.activity.runOnUiThread(new AllChannelListUpdateRunnable(this, channels));

        }
    }

}
