/*
 * AdView subclass that keeps the base show and hide behaviour and ignores setClickable, leaving
 * clickability as it was.
 */
package galmevel.ad;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带交互性的广告视图
 */
public class InteractiveView extends AdView {

	public InteractiveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InteractiveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setClickable(boolean clickable) {
	}
}
