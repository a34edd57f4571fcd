/*
 * Switches the channel popup to the favourites adapter, shows a progress view in place of the
 * list, and starts the load that fills it.
 */
package unnamed;

import android.view.View;

/**
 * Opens the channel popup on the favourite channels; the list is read by LoadingTask.
 */
final class FavClickListener implements View.OnClickListener {
    final VideoPlayerView controller;

    FavClickListener(VideoPlayerView controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        // Created once and reused on later taps.
        if (controller.favoriteAdapter == null) {
            controller.favoriteAdapter = new ChannelListAdapter(controller, (byte) 0);
        }
        controller.popupAdapter = controller.favoriteAdapter;
        // Progress stays up and the list hidden until loading ends.
        controller.mediaProgress.setVisibility(View.VISIBLE);
        controller.channelListView.setVisibility(View.GONE);
        VideoPlayerView.showChannelPopup(controller);
        controller.startLoading();
    }
}
