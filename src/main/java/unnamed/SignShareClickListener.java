package unnamed;

import android.view.View;

/**
 * The sign and share buttons both open the share panel.
 */
final class SignShareClickListener implements View.OnClickListener {
    final VideoPlayerView controller;

    SignShareClickListener(VideoPlayerView controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        controller.showSharePanel(true);
    }
}
