/*
 * Toggles the playing channel's favourite state, syncing the button icon and, when favourites are
 * listed, the popup.
 */
package unnamed;

import android.view.View;

import galmevel.player.camera.R;

/**
 * Adds the playing channel to the favourites or removes it, as on the EPG page.
 */
final class FavButtonClickListener implements View.OnClickListener {
    final VideoPlayerView controller;

    FavButtonClickListener(VideoPlayerView controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        if (CloudSync.isVideoRecorded(controller.channel)) {
            // The icon changes only on reported success; a failed add or remove leaves it
            // unchanged.
            if (CloudSync.removeVideoRecord(controller.channel)) {
                controller.favButton.setBackgroundResource(R.drawable.fav_channel);
            }
        } else if (CloudSync.addVideoRecord(controller.channel)) {
            controller.favButton.setBackgroundResource(R.drawable.fav_channel_selected);
        }
        // Compared by identity: the list is rebuilt only when the favourite adapter exists and is
        // the one the popup shows.
        if (controller.popupAdapter == controller.favoriteAdapter && controller.favoriteAdapter != null) {
            VideoPlayerView.showFavoriteChannels(controller);
        }
    }
}
