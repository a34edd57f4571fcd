package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pauses the refresh timer while a finger is down and restarts it on release.
 */
final class TimerTouchListener implements View.OnTouchListener {
    final AllChannelController owner;

    TimerTouchListener(AllChannelController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                owner.refreshTimer.cancel();
                break;
            case MotionEvent.ACTION_UP:
                // The timer is not restarted while a popup is shown, so a refresh cannot run under
                // it.
                if (!owner.popupShown) {
                    owner.refreshTimer.start();
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view still gets its normal click and
        // scroll handling.
        return false;
    }
}
