/*
 * A ScrollView that stops claiming a gesture a child is already handling: once an event is
 * dispatched with a true result after the last intercept check declined and before this view's own
 * onTouchEvent runs, later intercept checks return false until the next down, up or cancel.
 */
package galmevel.customWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

	private boolean childHandled;
	private boolean interceptable = false;

	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomScrollView(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean dispatchRet = super.dispatchTouchEvent(ev);
		if (dispatchRet && interceptable) {
			childHandled = true;
		}
		if ((ev.getAction() == MotionEvent.ACTION_CANCEL)
				|| ev.getAction() == MotionEvent.ACTION_DOWN
				|| ev.getAction() == MotionEvent.ACTION_UP) {
			// Down also clears the flag after its own dispatch, so only events after the down can
			// set it.
			childHandled = false;
		}
		return dispatchRet;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!childHandled) {
			boolean ret = super.onInterceptTouchEvent(ev);
			if (!ret) {
				interceptable = true;
			}
			return ret;
		} else {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		interceptable = false;
		return super.onTouchEvent(ev);
	}
}
