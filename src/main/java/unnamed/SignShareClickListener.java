/*
 * One click listener for two buttons, told apart by view id: tv_sign launches a
 * MicroVideoShareTask with no parameters, and any other view shows the share panel.
 */
package unnamed;

import android.view.View;

import galmevel.player.camera.R;

/**
 * The sign button shares the programme's sign texts with a cut of the stream; the share button
 * opens the share panel.
 */
final class SignShareClickListener implements View.OnClickListener {
    final VideoPlayerView controller;

    SignShareClickListener(VideoPlayerView controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.tv_sign) {
            new MicroVideoShareTask(controller, (byte) 0).execute(new Void[0]);
        } else {
            controller.showSharePanel(true);
        }
    }
}
