/*
 * Stand-in for the view-flow widget (a row of views flicked one at a time) whose helpers sit in
 * unnamed (ViewFlowLayoutListener, FlowDataObserver, FlowIndicator). No screen of the app shows
 * one: it holds the state those helpers read and shows its adapter's current view.
 */
package galmevel.customWidget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Adapter;
import android.widget.AdapterView;

import unnamed.FlowDataObserver;
import unnamed.ViewFlowLayoutListener;

/**
 * This stub handles no touches, so a flick never moves it to another view, unlike the widget,
 * whose views are flicked one at a time.
 */
public class ViewFlow extends AdapterView<Adapter> {
	private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewFlowLayoutListener(this);
	private final FlowDataObserver dataObserver = new FlowDataObserver(this);
	private Adapter adapter;
	private int currentAdapterIndex;
	private int pendingSelection;

	public ViewFlow(Context context) {
		super(context);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static ViewTreeObserver.OnGlobalLayoutListener getLayoutListener(ViewFlow view) {
		return view.layoutListener;
	}

	public static int getPendingSelection(ViewFlow view) {
		return view.pendingSelection;
	}

	/** The shown view is the only child. */
	public static int getCurrentBufferIndex(ViewFlow view) {
		return 0;
	}

	public static Adapter getFlowAdapter(ViewFlow view) {
		return view.adapter;
	}

	public static void setCurrentAdapterIndex(ViewFlow view, int index) {
		view.currentAdapterIndex = index;
	}

	public static void resetViews(ViewFlow view) {
		view.removeAllViewsInLayout();
		if (view.adapter != null && view.currentAdapterIndex < view.adapter.getCount()) {
			view.addViewInLayout(view.adapter.getView(view.currentAdapterIndex, null, view), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		view.requestLayout();
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		currentAdapterIndex = 0;
		resetViews(this);
	}

	@Override
	public View getSelectedView() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	@Override
	public void setSelection(int position) {
		pendingSelection = position;
		currentAdapterIndex = position;
		resetViews(this);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, 0, right - left, bottom - top);
		}
	}
}
