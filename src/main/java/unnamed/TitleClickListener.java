/*
 * Click listener that forwards the current channel to adActionListener with action code 3, doing
 * nothing while either the channel or the listener is null.
 */
package unnamed;

import android.view.View;

/**
 * The title carries the channel's content ad; a tap hands it to the activity's ad listener as
 * action 3.
 */
final class TitleClickListener implements View.OnClickListener {
    final VideoPlayerView controller;

    TitleClickListener(VideoPlayerView controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        if (controller.currentChannel != null && controller.adActionListener != null) {
            controller.adActionListener.onAdAction(3, controller.currentChannel);
        }
    }
}
