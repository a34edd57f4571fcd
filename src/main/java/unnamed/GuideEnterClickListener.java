/*
 * Click handler for a guide adapter: it hides the adapter's guide first and then, if a callback is
 * set, reports the close through onClose.
 */
package unnamed;

import android.view.View;

final class GuideEnterClickListener implements View.OnClickListener {
    final CameraGuideAdapter adapter;
    GuideEnterClickListener(CameraGuideAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        this.adapter.guide.setVisible(false);
        if (this.adapter.guide.callback != null) {
            this.adapter.guide.callback.onClose();
        }
    }
}
