/*
 * Rebuilds a CustomGallery's layout when its adapter changes. A changed item count resets the
 * gallery and requests a first layout. The same count with a stopped scroller rebuilds only the
 * children. Invalidation reloads the gallery.
 */
package unnamed;

import android.database.DataSetObserver;

import galmevel.customWidget.CustomGallery;

public final class GalleryDataObserver extends DataSetObserver {
    final CustomGallery gallery;
    public GalleryDataObserver(CustomGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void onChanged() {
        if (gallery.adapter.getCount() != CustomGallery.getItemCount(gallery)) {
            CustomGallery.reset(gallery);
            CustomGallery.setItemCount(gallery, gallery.adapter.getCount());
            CustomGallery.requestFirstLayout(gallery);
            CustomGallery.clearReachedEnd(gallery);
            gallery.removeAllViewsInLayout();
            gallery.requestLayout();
        } else if (GalleryFlinger.getScroller(CustomGallery.getScroller(gallery)).isFinished()) {
            // Layout resumes after the left index, so a left index of 4 restarts at item 5.
            CustomGallery.setNextPosition(gallery, CustomGallery.getLeftIndex(gallery) + 1);
            CustomGallery.clearSelectedView(gallery);
            gallery.removeAllViewsInLayout();
            gallery.requestLayout();
        }
    }

    @Override
    public final void onInvalidated() {
        CustomGallery.reload(gallery);
    }
}
