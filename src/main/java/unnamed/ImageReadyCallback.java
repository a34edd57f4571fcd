/*
 * Takes images loaded for request type 5. If at least one came back, they become the controller's
 * drawables and message 10011 is sent; other types and empty results are ignored.
 */
package unnamed;

import android.graphics.drawable.Drawable;

final class ImageReadyCallback implements DrawableCallback {
    final VideoAdvertController controller;

    ImageReadyCallback(VideoAdvertController videoAdvertController) {
        this.controller = videoAdvertController;
    }

    public final void onDrawablesLoaded(int i, Object obj, Drawable[] drawableArr) {
        if (i == 5 && drawableArr != null && drawableArr.length != 0) {
            controller.drawables = drawableArr;
            controller.handler.sendEmptyMessage(10011);
        }
    }
}
