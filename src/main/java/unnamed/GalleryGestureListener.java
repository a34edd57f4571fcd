/*
 * Translates gestures on a CustomGallery into gallery actions. In view-pager mode a fling moves
 * one item according to the sign of the horizontal velocity; otherwise the velocity goes to the
 * gallery's own scroll handling. Taps and long presses hit-test each child in screen coordinates
 * and report the adapter position as the left index plus one plus the child index.
 */
package unnamed;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import galmevel.customWidget.CustomGallery;

public final class GalleryGestureListener extends GestureDetector.SimpleOnGestureListener {
    final CustomGallery gallery;

    
    public GalleryGestureListener(CustomGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent){
        return gallery.onDown();
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float velocityX, float velocityY) {
        boolean status=false;
        if (CustomGallery.isViewPagerMode(gallery)) {
            // A negative velocity means the finger moved left and selects the next item; zero
            // counts as previous.
            if (velocityX < 0.0F) {
                gallery.selectNext();
            } else {
                gallery.selectPrevious();
            }
            status=true;
        }else{
            status=gallery.onScroll(velocityX);
        }
        return status;
    }

    @Override
    public final boolean onScroll(MotionEvent motionEvent1, MotionEvent motionEvent2, float scrollX, float scrollY) {
        if (CustomGallery.isViewPagerMode(gallery)) {
            // GestureDetector reports the distance as old minus new position, so a 10-pixel drag
            // to the right arrives as -10 and moves the content by +10. Pager mode also
            // accumulates this distance in the gallery.
            CustomGallery.addScrollDistance(gallery, (int)(-scrollX));
        }
        gallery.adjustScroll((int)(-scrollX));
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        for (int i=0;i<gallery.getChildCount() ;i++ ) {
            View selectedView = gallery.getChildAt(i);
            // The footer's handle view is skipped, so tapping it fires no item click; long presses
            // do not skip it.
            if (CustomGallery.getFooter(gallery) == null || (CustomGallery.getFooter(gallery).getHandle() != selectedView)) {
                if (isTouchInView(motionEvent, selectedView)) {
                    if (CustomGallery.getOnItemClickListener(gallery) != null){
                        // With left index 3 and child 2, the reported position and id lookup use
                        // item 6.
                        CustomGallery.getOnItemClickListener(gallery).onItemClick(gallery, selectedView, CustomGallery.getLeftIndex(gallery)+1+i, gallery.adapter.getItemId(i+(CustomGallery.getLeftIndex(gallery)+1)));
                    }
                    // Only the first child hit is reported, and the tap counts as handled even
                    // when no listener is set.
                    break;
                }
            }
        }
		return true;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        for (int i=0,childCount=gallery.getChildCount();i<childCount ;i++ ) {
            View selectedView = gallery.getChildAt(i);
            if (isTouchInView(motionEvent, selectedView)) {
                if (CustomGallery.getOnItemLongClickListener(gallery) !=null) {
                    CustomGallery.getOnItemLongClickListener(gallery).onItemLongClick(gallery, selectedView, CustomGallery.getLeftIndex(gallery)+1+i, gallery.adapter.getItemId(i+(CustomGallery.getLeftIndex(gallery)+1)));
                }
                break;
            }
        }
    }
    /**
     * Raw event coordinates are compared with the view's on-screen rectangle, so scroll offsets
     * and parent positions do not affect the hit test.
     */
    private static boolean isTouchInView(MotionEvent event, View view) {
        Rect temp = new Rect();
        int[] view_location=new int[2];
        view.getLocationOnScreen(view_location);
        int view_x=view_location[0];
        int view_y=view_location[1];
        temp.set(view_x, view_y, view_x+view.getWidth(), view_y+view.getHeight());
        boolean temp1 = temp.contains((int)event.getRawX(), (int)event.getRawY());
        return temp1;
    }

}
