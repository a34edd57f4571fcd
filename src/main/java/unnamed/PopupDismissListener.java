/*
 * Resets three player view fields when the popup window closes, hiding the list before showing the
 * controls again.
 */
package unnamed;

import android.widget.PopupWindow;

/**
 * When the channel popup closes, its list is hidden and the controls come back.
 */
final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final VideoPlayerView controller;

    PopupDismissListener(VideoPlayerView controller) {
        this.controller = controller;
    }

    @Override
    public final void onDismiss() {
        controller.cyclePlayView.setVisibility(android.view.View.GONE);
        // Cleared so the player view no longer holds the dismissed popup's adapter.
        controller.popupAdapter = null;
        controller.setControlsVisible(true);
    }
}
