/*
 * Builds the camera guide from a layout and fills its CustomGallery with a CameraGuideAdapter in
 * view pager mode. A touch listener on the root swallows every touch. Callers place root in their
 * own view tree and show or hide it only through setVisible. The adapter and listener each keep a
 * reference back to this overlay.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import galmevel.customWidget.CustomGallery;
import galmevel.player.camera.R;

// 教程引导
public final class CameraGuideOverlay {

    private Context context;
    /**
     * Public so the caller can add the inflated layout to its own view hierarchy.
     */
    public RelativeLayout root;
    private CustomGallery gallery;
    private CameraGuideAdapter adapter;
    public PlayerCallback callback;

    public CameraGuideOverlay(Context context) {
        this.context = context;

        this.root = (RelativeLayout) View.inflate(this.context,
                R.layout.guide_layout2, null);
        this.gallery = (CustomGallery) root.findViewById(R.id.gallery);
        // Pager mode is turned on here so that pages change one at a time.
        this.gallery.setViewPagerModeEnabled(true);//设置ViewPager模式
        this.adapter = new CameraGuideAdapter(this,this.context);
        this.gallery.setAdapter(this.adapter);
        // 拦截GalleryView的事件 故加上一个透明的遮挡
        this.root.setOnTouchListener(new CameraGuideTouchListener(this));

        // Starts out hidden. The callback is public and stays null until a caller sets it.
        this.setVisible(false);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden guide takes no layout space.
     */
    public final void setVisible(boolean visible) {
        if (visible) {
            this.root.setVisibility(View.VISIBLE);
        } else {
            this.root.setVisibility(View.GONE);
        }
    }
}
