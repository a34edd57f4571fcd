/*
 * Holds the loading-screen video advert's state and views. The first show with drawables creates a
 * full-size image and a click layer on top inside videoLayout, and shownAt marks when the image
 * went up, for the click stat's seconds. hide and show toggle only the click layer. Each
 * showAdvert sends message 10016 at once, startTimer queues it ten seconds later, and stopTimer
 * cancels that pending copy.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import galmevel.MediaPlay.VideoActivity;

public final class VideoAdvertController {
    public FileCacheManager statsReporter;
    public VideoAdController adBrowser;
    public RelativeLayout parentLayout;
    int delay;
    RelativeLayout clickLayer;
    public ImageView adImage;
    public long shownAt;
    public LoadingAd advertInfo = null;
    public boolean imageReady = false;
    public NetworkManager requestInfo = null;
    public Drawable[] drawables = null;
    public RelativeLayout rootLayout = null;
    RelativeLayout videoLayout = null;
    VideoInfo currentChannel = null;
    /**
     * This callback writes loaded channel images into this controller's drawables.
     */
    DrawableCallback callback = new ChannelImageCallback(this);
    public boolean adPaused = false;
    public Handler handler = new AdMessageHandler(this);
    Context context;
    VideoActivity activity;

    /**
     * videoLayout and context must be set before the first call with drawables, since the new
     * views are built from them and added to videoLayout.
     */
    static void showAdvert(VideoAdvertController controller) {
        controller.handler.sendEmptyMessage(10016);
        if (controller.drawables != null) {
            controller.imageReady = true;
            // the image and its click layer are created on first show only
            if (controller.clickLayer == null) {
                // A new layer is visible by default, so show() is needed only on later calls.
                controller.clickLayer = new RelativeLayout(controller.context);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
                controller.clickLayer.setOnClickListener(new AdClickListener(controller));
                controller.adImage = new ImageView(controller.context);
                controller.adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(-1, -1);
                // The image is added before the click layer, so the layer sits on top and receives
                // the taps.
                controller.videoLayout.addView(controller.adImage, params1);
                controller.videoLayout.addView(controller.clickLayer, params);
            } else {
                controller.show();
            }
        }
        // With drawables null, adImage may never have been created; this check keeps that path
        // away from it.
        if (controller.drawables != null && controller.drawables[0] != null) {
            controller.adImage.setImageDrawable(controller.drawables[0]);
            controller.shownAt = System.currentTimeMillis();
        }
    }

    public VideoAdvertController(Context context, VideoActivity videoActivity) {
        this.context = context;
        this.activity = videoActivity;
    }

    public final void hide() {
        if (clickLayer != null) {
            clickLayer.setVisibility(8);
        }
    }

    public final void show() {
        if (clickLayer != null) {
            clickLayer.setVisibility(0);
        }
    }

    /** The ten-second timer after which the ad counts as paused (message 10016). */
    public final void startTimer() {
        handler.sendEmptyMessageDelayed(10016, 10000L);
    }

    public final void stopTimer() {
        handler.removeMessages(10016);
    }

    /** Restarts the clock that the exposure stat counts the seconds shown from. */
    public final void saveWatchTime() {
        shownAt = System.currentTimeMillis();
    }

    /**
     * Makes the click layer visible again and hides the in-app browser if one was created.
     */
    public final void restartAd() {
        show();
        if (adBrowser != null) {
            adBrowser.hide();
        }
    }
}
