/*
 * On tap, sends message 10008 to the player's UI handler and swaps the labels, hiding the pause
 * text and showing the play text.
 */
package unnamed;

import android.view.View;

final class ShowPlayerClickListener implements View.OnClickListener {
    final VideoPlayerView controller;

    ShowPlayerClickListener(VideoPlayerView videoPlayerView) {
        this.controller = videoPlayerView;
    }

    public final void onClick(View view) {
        controller.uiHandler.sendEmptyMessage(10008);
        controller.pauseText.setVisibility(8);
        controller.playText.setVisibility(0);
    }
}
