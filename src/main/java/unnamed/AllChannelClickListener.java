/*
 * Click handler that builds a fresh popup adapter from the pending channels, shows either the list
 * or the progress, opens the popup, and records the event when a stat tracker exists.
 */
package unnamed;

import android.view.View;

/**
 * Opens the channel popup on all channels. While the list has not come yet the progress shows;
 * ChannelListCallback fills it in.
 */
final class AllChannelClickListener implements View.OnClickListener {
    final VideoPlayerView controller;

    AllChannelClickListener(VideoPlayerView controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        ChannelListAdapter adapter = new ChannelListAdapter(controller, (byte) 0);
        adapter.setItems(controller.pendingChannels);
        controller.popupAdapter = adapter;
        // A null list and an empty list both count as not loaded. For example, with 0 channels the
        // progress is VISIBLE and the list is GONE; with 5 channels it is the reverse.
        boolean loaded = controller.pendingChannels != null && controller.pendingChannels.size() > 0;
        controller.mediaProgress.setVisibility(loaded ? View.GONE : View.VISIBLE);
        controller.channelListView.setVisibility(loaded ? View.VISIBLE : View.GONE);
        VideoPlayerView.showChannelPopup(controller);
        if (controller.statTracker != null) {
            controller.statTracker.startPlay("More_Channels", "channel", null);
        }
    }
}
