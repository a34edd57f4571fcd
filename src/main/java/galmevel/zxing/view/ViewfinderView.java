/*
 * Draws the scanning overlay over the framing rectangle that CameraManager supplies, and animates
 * it by scheduling its own redraws. Each onDraw shades the area outside the frame. It then either
 * shows resultBitmap inside the frame and stops, or draws a border, a laser line whose alpha steps
 * through SCANNER_ALPHAS, and the candidate points added through addPossibleResultPoint. Each
 * batch of points is drawn large in the next frame, small and faint in the frame after that, and
 * then dropped.
 */
package galmevel.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import galmevel.player.camera.R;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import unnamed.CameraManager;
import unnamed.Point;

public final class ViewfinderView extends View
{
    /**
     * One pulse of the laser's alpha, advanced one step per drawn frame. Eight steps at the 100 ms
     * redraw delay make a cycle of roughly 0.8 s.
     */
    private static final int[] SCANNER_ALPHAS = {
        0, 64, 128, 192, 255, 192, 128, 64
    };
    private final Paint paint;
    private Bitmap resultBitmap;
    private final int maskColor;
    private final int resultColor;
    private final int frameColor;
    private final int laserColor;
    private final int possibleResultColor;
    private int scannerAlphaIndex;
    /**
     * Points added since the last draw. A draw that finds this set non-empty moves it to
     * lastResultPoints and starts a new set.
     */
    private Collection possibleResultPoints;
    private Collection lastResultPoints;

    public ViewfinderView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        frameColor = resources.getColor(R.color.viewfinder_frame);
        laserColor = resources.getColor(R.color.viewfinder_laser);
        possibleResultColor = resources.getColor(R.color.possible_result_points);
        scannerAlphaIndex = 0;
        possibleResultPoints = new HashSet(5);
    }

    public ViewfinderView(Context context)
    {
        super(context);
        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        frameColor = resources.getColor(R.color.viewfinder_frame);
        laserColor = resources.getColor(R.color.viewfinder_laser);
        possibleResultColor = resources.getColor(R.color.possible_result_points);
        scannerAlphaIndex = 0;
        possibleResultPoints = new HashSet(5);
    }

    public final void onDraw(Canvas canvas)
    {
        Rect rect = CameraManager.get().getFramingRect();
        // With no framing rect, nothing is drawn and no redraw is scheduled, so the animation
        // halts until something else invalidates the view.
        if (rect != null)
        {
            int i = canvas.getWidth();
            int j = canvas.getHeight();
            Paint paint1 = paint;
            int k;
            if (resultBitmap != null)
                k = resultColor;
            else
                k = maskColor;
            paint1.setColor(k);
            // The mask treats rect.right and rect.bottom as inside the frame. For a frame from
            // (100,200) to (300,400), the bands cover y below 200, x below 100, x from 301 and y
            // from 401, and the side bands span y 200 to 400.
            canvas.drawRect(0F, 0F, i, rect.top, paint);
            canvas.drawRect(0F, rect.top, rect.left, rect.bottom + 1, paint);
            canvas.drawRect(rect.right + 1, rect.top, i, rect.bottom + 1, paint);
            canvas.drawRect(0F, rect.bottom + 1, i, j, paint);
            if (resultBitmap != null)
            {
                paint.setAlpha(0xff);
                canvas.drawBitmap(resultBitmap, rect.left, rect.top, paint);
                // Returning here skips postInvalidateDelayed, so a shown result stays still until
                // clearResultBitmap invalidates the view.
                return;
            }
            paint.setColor(frameColor);
            canvas.drawRect(rect.left, rect.top, rect.right + 1, rect.top + 2, paint);
            canvas.drawRect(rect.left, rect.top + 2, rect.left + 2, rect.bottom - 1, paint);
            canvas.drawRect(rect.right - 1, rect.top, rect.right + 1, rect.bottom - 1, paint);
            canvas.drawRect(rect.left, rect.bottom - 1, rect.right + 1, rect.bottom + 1, paint);
            paint.setColor(laserColor);
            paint.setAlpha(SCANNER_ALPHAS[scannerAlphaIndex]);
            scannerAlphaIndex = (scannerAlphaIndex + 1) % SCANNER_ALPHAS.length;
            // The laser crosses the vertical middle. For top 200 and height 200, l is 300 and the
            // bar fills rows 299 to 301.
            int l = rect.height() / 2 + rect.top;
            canvas.drawRect(rect.left + 2, l - 1, rect.right - 1, l + 2, paint);
            Collection collection = possibleResultPoints;
            // collection1 is captured before lastResultPoints changes, so the previous batch is
            // still drawn faded in this frame even when no new points arrived.
            Collection collection1 = lastResultPoints;
            if (collection.isEmpty())
            {
                lastResultPoints = null;
            } else
            {
                possibleResultPoints = new HashSet(5);
                lastResultPoints = collection;
                paint.setAlpha(0xff);
                paint.setColor(possibleResultColor);
                for (Iterator iterator2 = collection.iterator(); iterator2.hasNext();)
                {
                    Point point2 = (Point)iterator2.next();
                    canvas.drawCircle((float)rect.left + point2.x, (float)rect.top + point2.y, 6F, paint);
                }
            }
            if (collection1 != null)
            {
                paint.setAlpha(0x7f);
                paint.setColor(possibleResultColor);
                for (Iterator iterator1 = collection1.iterator(); iterator1.hasNext();)
                {
                    Point point1 = (Point)iterator1.next();
                    canvas.drawCircle((float)rect.left + point1.x, (float)rect.top + point1.y, 3F, paint);
                }
            }
            // Only the frame's area is invalidated, after 100 ms. Repeating this call on every
            // draw drives the laser pulse and the point fading.
            postInvalidateDelayed(100L, rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    public final void clearResultBitmap()
    {
        resultBitmap = null;
        // invalidate starts the draw loop again, so the scanning animation resumes.
        invalidate();
    }

    public final void addPossibleResultPoint(Point point)
    {
        // Points are shown at the next onDraw, with coordinates relative to the frame's top-left
        // corner. The HashSet keeps only one of any points that are equal.
        possibleResultPoints.add(point);
    }
}
