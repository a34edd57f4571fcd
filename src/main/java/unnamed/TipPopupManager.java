/*
 * Shows guide tips as small PopupWindows placed around an anchor view, keeping one popup per
 * guide.text key in popupWindows so that later show calls reuse it. On first use, show() builds a
 * TextView-based popup, then positions it by the guide's style, counts each display in shared
 * preferences and, when a duration is set, posts a delayed HIDEWINDOW message to
 * PopupDismissHandler. Touch, key and scroll listeners on the tip call dismissAll, which cancels
 * pending messages and dismisses every cached popup. release() also drops the map and the handler,
 * and a later show() creates both again.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.PopupWindow;
import android.widget.TextView;

import galmevel.player.camera.R;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public final class TipPopupManager { // 新手引导
    /**
     * Style codes matched against guide.style in both switches of show(); any other value gets
     * default padding and is counted but never shown.
     */
    public static final int top = 0;
    public static final int left = 1;
    public static final int bottom = 2;
    public static final int right = 3;

    /**
     * Message code that PopupDismissHandler recognises.
     */
    public static final int HIDEWINDOW = 0;

    private Handler handler = new PopupDismissHandler(this);

    /**
     * Keyed by guide.text. It is null until the first show() and becomes null again after
     * release().
     */
    HashMap popupWindows = null;

    public TipPopupManager() {}

    public final void show(GuideItem guide, Context context) {
        // Popup size in dp, converted to pixels below using the display density; at density 2.0
        // this becomes 270 by 120 pixels.
        final int xPopupWidthTopbottom = 135;
        final int yPopupHeightTopbottom = 60;

        // The map and handler are created lazily because release() sets them to null.
        if (this.popupWindows==null) {
            this.popupWindows = new HashMap();
        }
        if (handler==null) {
            handler = new PopupDismissHandler(this);
        }
        // context must be an Activity, because the cast is needed to reach its window manager for
        // the display metrics.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        int xPopupWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                xPopupWidthTopbottom, dm);
        int yPopupHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                yPopupHeightTopbottom, dm);

        PopupWindow pop = null;
        // A cached popup is reused as it is, so its text, padding and listeners all come from when
        // it was first created.
        if (this.popupWindows.containsKey(guide.text)) {
            pop = (PopupWindow) this.popupWindows.get(guide.text);
        } else {
            // create the popup window
            TextView textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            textView.setText(guide.text);
            textView.setFocusableInTouchMode(true);
            textView.setBackgroundResource(guide.backgroundRes);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.getViewTreeObserver().addOnScrollChangedListener(
                    new ScrollDismissListener(this));
            switch (guide.style) {
            case top:
            {
                // Only the left padding is converted from dp (50 dp, or 100 px at density 2.0);
                // the top, right and bottom values are raw pixels.
                textView.setPadding((int) TypedValue
                                .applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        50, dm),
                        0, 11, 9);
            }
            break;

            case left:
            {
                textView.setPadding((int) TypedValue
                                .applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        50, dm),
                        0, 11, 3);
            }
            break;

            case bottom:
            {
                textView.setPadding((int) TypedValue
                                .applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        50, dm),
                        9, 11, 3);
            }
            break;

            case right:
            {
                // Right-style tips get 55 dp of left padding instead of 50.
                final int xPadding = 55;

                textView.setPadding((int) TypedValue
                                .applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        xPadding, dm),
                        0, 11, 3);
            }
            break;
            }

            pop = new PopupWindow(textView, xPopupWidth, yPopupHeight);
            this.popupWindows.put(guide.text, pop);

            // setListener for dismiss popupwindow
            textView.setOnTouchListener(new TouchDismissListener(this));
            textView.setOnKeyListener(new KeyDismissListener(this));
        }

        int yAnchorHeight = guide.anchor.getHeight();
        int xAnchorWidth = guide.anchor.getWidth();

        int[] xy = new int[2];
        guide.anchor.getLocationOnScreen(xy);
        // Distance in pixels from the anchor's left edge to the right edge of the screen, used to
        // decide whether a right-side tip fits.
        int xOffset = dm.widthPixels-xy[0];

        // If the anchor is not shown, nothing is displayed, counted or scheduled for dismissal.
        if (guide.anchor.isShown()) {
            switch (guide.style) {
            case top:
                // showAsDropDown places the popup below the anchor by default, so moving it up by
                // popup height plus anchor height puts it above. The x offset centres it
                // horizontally, shifted 5 px; for example, with a 270 px popup and a 100 px
                // anchor, x is -(135-50-5) = -80.
                pop.showAsDropDown(guide.anchor,
                        -(xPopupWidth/2-xAnchorWidth/2-5), -(yPopupHeight+yAnchorHeight));
                break;
            case left:
                // Moves the popup one full width to the left. The y offset first moves up half the
                // anchor height to the anchor's middle, then half the popup height, so both are
                // centred vertically.
                pop.showAsDropDown(guide.anchor, -xPopupWidth, -(yPopupHeight/2+yAnchorHeight/2));
                break;
            case bottom:
                pop.showAsDropDown(guide.anchor,
                        -(xPopupWidth/2-xAnchorWidth/2), 0);
                break;
            case right:
            {
                // The tip goes to the right only if more than one popup width of space remains.
                // Otherwise it drops below, centred, with the top-centre background. The
                // background is set again each time because the fallback changes it on the cached
                // view.
                if (xOffset>xPopupWidth) {
                    pop.getContentView().setBackgroundResource(guide.backgroundRes);
                    pop.showAsDropDown(guide.anchor, xAnchorWidth, -(yPopupHeight/2+yAnchorHeight/2));
                } else {
                    pop.getContentView().setBackgroundResource(R.drawable.guide_top_center);
                    pop.showAsDropDown(guide.anchor,
                            -(xPopupWidth/2-xAnchorWidth/2), 0);
                }
            }
            break;
            }
            SharedPreferences settings = context.getSharedPreferences("galmevel.player",
                    Context.MODE_PRIVATE); // 创建或读取指定preference

            // The display count for each tip is stored in the galmevel.player preferences, under
            // the text value converted to a string; commit writes synchronously.
            String key = String.valueOf(guide.text);
            int valueTips = settings.getInt(key, 0);
            Editor editor = settings.edit();
            editor.putInt(key, valueTips + 1);
            editor.commit();
            // A duration of zero or less keeps the tip until something else dismisses it; a
            // positive value is a delay in milliseconds.
            if (guide.duration > 0) {
                Message msg = handler.obtainMessage();
                msg.obj = guide.text;
                msg.what = HIDEWINDOW;
                handler.sendMessageDelayed(msg, guide.duration);
            }
        }
    }

    public final void dismissAll() {
        // Checking the map also covers the handler, because the handler is null only after
        // release() has also set the map to null.
        if (this.popupWindows!=null) {
            // Pending delayed dismissals are cancelled first; the dismissed popups stay in the map
            // so they can be reused.
            handler.removeCallbacksAndMessages(null);

            Collection c = this.popupWindows.values();
            Iterator it = c.iterator();
            while (it.hasNext()) {
                PopupWindow p = (PopupWindow) it.next();
                if (p!= null) {
                    p.dismiss();
                }
            }
        }
    }

    // 退出时，释放资源and dismiss PopupWindow
    public final void release() {
        if (this.popupWindows!=null) {
            // Once the handler is null, a later show() creates a new one before using it.
            handler.removeCallbacksAndMessages(null);
            handler = null;

            Collection c = this.popupWindows.values();
            Iterator it = c.iterator();
            while (it.hasNext()) {
                PopupWindow p = (PopupWindow) it.next();
                // Only popups that are currently showing are dismissed here, unlike dismissAll.
                if (p!= null && p.isShowing()) {
                    p.dismiss();
                }
            }
            this.popupWindows = null;
        }
    }
}
