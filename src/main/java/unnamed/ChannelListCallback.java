/*
 * Connects a list-loaded callback to the player view. Results that are accepted are posted to the
 * root layout, so all field writes and view changes below run on the UI thread. There the list
 * becomes pendingChannels and goes to VideoPlayerView.applyChannelList. It is also pushed into the
 * popup when that popup holds the full channel list.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Receives the channel list when the application has loaded it, and applies it on the UI thread:
 * the channel's name and number, and the all-channel popup if it is waiting for it.
 */
final class ChannelListCallback implements ListCallback {
    final VideoPlayerView controller;

    ChannelListCallback(VideoPlayerView controller) {
        this.controller = controller;
    }

    @Override
    public final void onList(final ArrayList list) {
        // A null or empty list, or a finished player, is dropped before anything is posted.
        if (list == null || list.size() == 0 || controller.finished) {
            return;
        }
        // finished is checked only before posting and is not checked again inside the posted
        // block.
        controller.rootLayout.post(new Runnable() {
            @Override
            public void run() {
                controller.pendingChannels = list;
                VideoPlayerView.applyChannelList(controller, list);
                // The identity check keeps the favourites adapter from being refilled with the
                // full channel list.
                if (controller.popupAdapter instanceof ChannelListAdapter
                        && controller.popupAdapter != controller.favoriteAdapter) {
                    ((ChannelListAdapter) controller.popupAdapter).setItems(list);
                    controller.popupAdapter.notifyDataSetChanged();
                    // Hides the progress view and shows the list now that data has arrived.
                    controller.mediaProgress.setVisibility(android.view.View.GONE);
                    controller.channelListView.setVisibility(android.view.View.VISIBLE);
                }
            }
        });
    }
}
