/*
 * Draws a horizontal row of count dot bitmaps, using a different bitmap for the dot at
 * selectedIndex. init decodes both dot drawables into the application's item cache; screens at
 * most 320px wide get 4×4 scaled copies and smaller padding, and other screens use the decoded
 * bitmaps as they are. The measured size is wrapped around the dot row, and setCount and
 * setSelectIndex trigger a redraw and, for the count, a new measurement.
 */
package galmevel.customWidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.R;

import unnamed.CachedBitmap;

public class ImageControl extends View {
    private int count;
    private Paint paint;
    private Rect bounds;
    private int selectedIndex;
    private CachedBitmap dot;
    private CachedBitmap selectDot;
    /**
     * Horizontal gap in pixels after each dot; it is counted in both measurement and drawing.
     */
    private int spacing = 3;
    private int screenWidth;
    private int dotWidth;
    private int dotHeight;

    public ImageControl(Context context) {
        super(context);
        init(context);
    }

    public ImageControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Clamps the index into the range 0 to count-1: with count 5, both 7 and -2 become 4 and 0.
     * With count 0 the index ends at -1, so no dot is drawn as selected.
     */
    public void setSelectIndex(int index) {

        if (index < 0) {
            index = 0;
        }
        if (index >= count) {
            index = count - 1;
        }
        this.selectedIndex = index;
        invalidate();
    }

    /**
     * Pulls the selection back to the last dot when it is out of range. The layout is requested
     * because the wrapped width depends on count.
     */
    public void setCount(int count) {
        this.count = count;
        this.selectedIndex = selectedIndex >= count ? count - 1 : selectedIndex;
        invalidate();
        requestLayout();
    }

    private void init(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(dm);
        // Screen width in pixels; it decides between the scaled and the full-size dots.
        screenWidth = dm.widthPixels;
        Bitmap dot_temp = BitmapFactory.decodeResource(getResources(), R.drawable.dot);
        Bitmap selectDot_temp = BitmapFactory.decodeResource(getResources(), R.drawable.select_dot);
        ((GalmevelApplication) context.getApplicationContext()).getItemCache().put("dot_source", dot_temp);
        ((GalmevelApplication) context.getApplicationContext()).getItemCache().put("selectDot_source", selectDot_temp);
        // small screens use scaled-down dots
        if (screenWidth <= 320) {
            // Both bitmaps are scaled to 4×4 with filtering, and the full-size source entries are
            // then removed from the cache.
            Bitmap dot_final = Bitmap.createScaledBitmap(dot_temp, 4, 4, true);
            Bitmap selectDot_final = Bitmap.createScaledBitmap(selectDot_temp, 4, 4, true);
            ((GalmevelApplication) context.getApplicationContext()).getItemCache().put("dot", dot_final);
            ((GalmevelApplication) context.getApplicationContext()).getItemCache().put("selectDot", selectDot_final);
            dot = ((GalmevelApplication) context.getApplicationContext()).getItemCache().get("dot");
            selectDot = ((GalmevelApplication) context.getApplicationContext()).getItemCache().get("selectDot");
            this.setPadding(2, 2, 2, 2);
            ((GalmevelApplication) context.getApplicationContext()).getItemCache().remove("dot_source");
            ((GalmevelApplication) context.getApplicationContext()).getItemCache().remove("selectDot_source");
        } else {
            dot = ((GalmevelApplication) context.getApplicationContext()).getItemCache().get("dot_source");
            selectDot = ((GalmevelApplication) context.getApplicationContext()).getItemCache().get(
                    "selectDot_source");
            this.setPadding(3, 3, 3, 3);
        }
        this.paint = new Paint();
        paint.setAntiAlias(true);
        // Dot size is taken from the dot bitmap that was chosen, so measuring and drawing follow
        // the scaled or full-size choice.
        dotWidth = dot.bitmap.getWidth();
        dotHeight = dot.bitmap.getHeight();
        if (bounds == null) {
            bounds = new Rect();
        }
    }

    /**
     * When the width is not exact, it is count*(spacing+dotWidth) plus padding: 5 dots of 8px with
     * padding 3 on each side give 5*11+6 = 61, capped at the limit under AT_MOST. The height is
     * one dot plus the top and bottom padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = count * (spacing + dotWidth)
                    + getPaddingLeft() + getPaddingRight();
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = dotHeight;
            height += getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Dot i is drawn at paddingLeft + i*(spacing+dotWidth), so with padding 3 and 8px dots,
        // dot 2 starts at x=25; every dot is top-aligned at paddingTop.
        for (int i = 0; i < count; i++) {
            if (i == selectedIndex) {
                canvas.drawBitmap(selectDot.bitmap, getPaddingLeft() + selectedIndex
                                            * (spacing + dotWidth),
                        getPaddingTop(), paint);
            } else {
                canvas.drawBitmap(dot.bitmap, getPaddingLeft() + i * (spacing + dotWidth),
                        getPaddingTop(), paint);
            }
        }

    }
}
