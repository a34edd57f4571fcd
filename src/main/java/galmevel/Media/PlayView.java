/*
 * Sizes a video surface. onMeasure keeps the view in the picture's proportions, using the sizes
 * that setSize stored and trimming one side of the offered space. The surface buffer size is set
 * separately through the holder.
 */
package galmevel.Media;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The video surface. setSize gives the picture size, which the view fits into the space it is
 * given keeping the aspect ratio; setViewSize gives the size of the surface buffer.
 */
public class PlayView extends SurfaceView {

	private int videoWidth;
	private int videoHeight;

	public PlayView(Context context) {
		super(context);
	}

	public void setSize(int width, int height) {
		this.videoWidth = width;
		this.videoHeight = height;
		requestLayout();
	}

	public void setViewSize(int width, int height) {
		getHolder().setFixedSize(width, height);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		// The aspect ratios are compared by cross-multiplying, so no division is needed. For
		// example, a 1920x1080 video offered 1000x1000 gives 1920000 > 1080000, so height becomes
		// 1000*1080/1920 = 562 after integer division. Until setSize gives both sizes above zero,
		// the spec sizes are used as they are.
		if (videoWidth > 0 && videoHeight > 0) {
			if (videoWidth * height > width * videoHeight)
				height = width * videoHeight / videoWidth;
			else
				width = height * videoWidth / videoHeight;
		}
		setMeasuredDimension(width, height);
	}
}
