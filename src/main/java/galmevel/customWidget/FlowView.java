/*
 * Shows adapter items in a horizontal strip, driven by a FlowPosition that holds the index before
 * the first child, the index of the next item to append, and the x offset of the first child.
 * Every layout pass and every slideBy runs the same three steps: removeOffscreenViews recycles
 * children that are past either edge, fillViews appends items on the right and prepends them on
 * the left from the adapter while reusing recycled views, and layoutChildren places the children
 * from the offset with a fixed gap. The selection is the child whose left edge is nearest x=0;
 * updateSelectedItem asks the FlowScroller to bring it exactly to x=0 and reports it once it is
 * aligned. Touches pass through a GestureDetector with a FlowGestureListener, and data changes
 * arrive through a FlowViewDataObserver registered on the adapter.
 */
package galmevel.customWidget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.LinkedList;
import java.util.Queue;

import unnamed.FlowViewDataObserver;
import unnamed.FlowGestureListener;
import unnamed.FlowScroller;
import unnamed.OnFlowListener;
import unnamed.SelectionListener;
import unnamed.OnIndexChangedListener;
import unnamed.FlowPosition;

public class FlowView extends AdapterView {
    /**
     * The current adapter; setListAdapter keeps it paired with the registered data observer.
     */
    public ListAdapter listAdapter;
    private int selectedPosition;
    private View selectedView;
    /**
     * True after initialize or setSelection. The next onLayout then selects the first child and
     * aligns it, instead of choosing the child nearest the left edge.
     */
    private boolean layoutPending = true;
    /**
     * Holds views removed by removeOffscreenViews until fillViews hands them back to the adapter
     * as convertView. poll returns null when the queue is empty, and the adapter must then create
     * a new view.
     */
    private Queue<View> recycledViews = new LinkedList<View>();
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * Gap in pixels between neighbouring children; it stays 0 unless setDefaultSpacing sets it to
     * 1.
     */
    private int spacing = 0;

    /**
     * Static accessors for helper objects that hold this view; the setters return the value they
     * stored.
     */
    public static int getDataCount(FlowView view) {
        return view.dataCount;
    }

    public static int setDataCount(FlowView view, int dataCount) {
        view.dataCount = dataCount;
        return dataCount;
    }

    public static void initializeState(FlowView view) {
        view.initialize();
    }

    public static boolean markLayoutPending(FlowView view) {
        view.layoutPending = true;
        return true;
    }

    public static FlowPosition getPosition(FlowView view) {
        return view.state;
    }

    public static View clearSelectedView(FlowView view) {
        view.selectedView = null;
        return null;
    }

    public static void resetLayout(FlowView view) {
        view.reset();
    }

    public static boolean isSnapToChild(FlowView view) {
        return view.snapToChild;
    }

    public static AdapterView.OnItemClickListener getItemClickListener(FlowView view) {
        return view.onItemClickListener;
    }

    public static AdapterView.OnItemLongClickListener getItemLongClickListener(FlowView view) {
        return view.onItemLongClickListener;
    }

    public static int getFlingLimit(FlowView view) {
        return view.flingLimit;
    }

    public static void updateSelection(FlowView view) {
        view.updateSelectedItem();
    }

    public static boolean clearFlinging(FlowView view) {
        view.flinging = false;
        return false;
    }

    public static boolean isFlinging(FlowView view) {
        return view.flinging;
    }

    public FlowView(Context context) {
        super(context);
        initialize();
    }

    public FlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public final void setDefaultSpacing() {
        this.spacing = 1;
    }

    /**
     * Replaced by a fresh FlowPosition in initialize. fillViews, removeOffscreenViews and
     * layoutChildren keep its indexes and offset in step with the children that are attached.
     */
    private FlowPosition state;

    public final FlowPosition getState() {
        return state;
    }

    /**
     * The fields of newState are copied into the existing state object, which itself is kept. When
     * the left index matches, only the offset differs, so the strip slides by the difference:
     * offsets of -30 and -50 give slideBy(-20). Otherwise the right index is set to left+1, all
     * children are dropped and a new layout rebuilds them from the new index and offset.
     */
    public final void setState(final FlowPosition newState) {
        if (newState == null || newState.equals(this.state)) {
            return;
        }
        if (FlowPosition.getLeftViewIndex(this.state) == FlowPosition.getLeftViewIndex(newState)) {
            final int diff = FlowPosition.getDisplayOffset(newState) - FlowPosition.getDisplayOffset(this.state);
            slideBy(diff);
        } else {
            FlowPosition.setRightViewIndex(this.state, FlowPosition.getLeftViewIndex(newState) + 1);
            FlowPosition.setLeftViewIndex(this.state, FlowPosition.getLeftViewIndex(newState));
            FlowPosition.setDisplayOffset(this.state, FlowPosition.getDisplayOffset(newState));
            // Clearing layoutPending makes the next onLayout keep the restored offset and pick the
            // child nearest the left edge.
            this.layoutPending = false;
            this.removeAllViewsInLayout();
            this.requestLayout();
        }

    }

    private boolean snapToChild = true;

    /**
     * With snapping off, onTouchEvent ignores whether the gesture detector consumed the event.
     */
    public final void disableSnapToChild() {
        this.snapToChild = false;
    }

    private OnIndexChangedListener scrollListener;

    public final void setScrollListener(OnIndexChangedListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Resets the position to a new FlowPosition and clears the selection. The gesture detector is
     * rebuilt around gestureListener, which field initialization has already set before any
     * constructor body runs.
     */
    private synchronized void initialize() {
        this.state = new FlowPosition();
        this.layoutPending = true;
        this.selectedView = null;
        this.selectedPosition = AdapterView.INVALID_POSITION;
        this.gestureDetector = new GestureDetector(getContext(),
                this.gestureListener);
    }

    @Override
    public void setOnItemSelectedListener(
            OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private AdapterView.OnItemClickListener onItemClickListener;

    @Override
    public void setOnItemClickListener(
            AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private AdapterView.OnItemLongClickListener onItemLongClickListener;

    @Override
    public void setOnItemLongClickListener(
            AdapterView.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    private OnFlowListener flowViewListener;

    public final void setFlowViewListener(OnFlowListener flowViewListener) {
        this.flowViewListener = flowViewListener;
    }

    @Override
    public Adapter getAdapter() {
        return listAdapter;
    }

    public final ListAdapter getListAdapter() {
        return listAdapter;
    }

    @Override
    public View getSelectedView() {
        return selectedView;
    }

    @Override
    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    @Override
    public void setAdapter(final Adapter adapter) {
        setListAdapter((ListAdapter) adapter);
    }

    /**
     * The old adapter's observer is removed before the new one is registered, so only the current
     * adapter notifies this view. The new adapter must be non-null because getCount is called on
     * it at once; reset then drops all children and starts from a fresh position.
     */
    public final void setListAdapter(final ListAdapter adapter) {
        if (this.listAdapter != null) {
            this.listAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.listAdapter = adapter;
        this.dataCount = this.listAdapter.getCount();
        this.listAdapter.registerDataSetObserver(dataObserver);
        reset();
    }

    /**
     * Synchronized like initialize and onLayout, so a reset and a layout pass never interleave on
     * this object.
     */
    private synchronized void reset() {
        initialize();
        removeAllViewsInLayout();
        requestLayout();
    }

    /**
     * Negative positions and positions at or past the count throw, while a missing or empty
     * adapter makes the call do nothing. For position 4 the right index becomes 4 and the left
     * index 3, so the next layout appends item 4 as the first child at offset 0.
     */
    @Override
    public void setSelection(final int position) {
        if (position < 0) {
            throw new IllegalArgumentException("position must be equeal to or larger than 0.");
        }
        if (this.listAdapter == null || this.listAdapter.getCount() == 0) {
            return;
        }
        if (position >= this.listAdapter.getCount()) {
            throw new IllegalArgumentException("position must be less than data count " + this.listAdapter.getCount());
        }
        FlowPosition.setRightViewIndex(state, position);
        FlowPosition.setLeftViewIndex(state, FlowPosition.getRightViewIndex(state) - 1);
        this.selectedView = null;
        this.selectedPosition = -1;
        FlowPosition.setDisplayOffset(state, 0);
        this.layoutPending = true;
        this.removeAllViewsInLayout();
        this.requestLayout();
    }

    /**
     * Children get MATCH_PARENT params when they have none. The height is always exactly the
     * strip's height.
     */
    private void addAndMeasureChild(final View child, final int viewPos, final boolean isRight) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, params, true);
        final int w;
        if (isRight) {
            w = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
        } else {
            // Every item except the last is four fifths of the strip width after integer division:
            // a width of 503 gives 503/5*4 = 400. The last item takes the full width, so it can
            // rest at x=0 and fill the strip.
            w = MeasureSpec.makeMeasureSpec(getWidth() / 5 * 4, MeasureSpec.EXACTLY);
        }
        child.measure(w, MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected synchronized void onLayout(final boolean changed, final int l, final int t,
                                         final int r, final int b) {
        super.onLayout(changed, l, t, r, b);
        if (this.listAdapter == null) {
            return;
        }
        // Layout passes move nothing; movement comes only through slideBy, which passes a nonzero
        // dx to the same three steps.
        final int offset = 0;
        removeOffscreenViews(offset);
        fillViews(offset);
        layoutChildren(offset);
        if (this.layoutPending) {
            this.layoutPending = false;
            this.selectedView = getChildAt(0);
            this.selectedPosition = getFirstVisiblePosition();
            updateSelectedItem();
        } else {
            findCenterChild();
        }
    }

    /**
     * dx is the distance about to be applied, so the fill tests use edges that are already shifted
     * by it. The right edge starts at the last child's right, or at the display offset when there
     * are no children.
     */
    private synchronized void fillViews(final int dx) {
        int left;
        int rightEdge = FlowPosition.getDisplayOffset(state);
        View rightChild = getChildAt(getChildCount() - 1);
        if (rightChild != null) {
            rightEdge = rightChild.getRight();
        } else {
            rightEdge = FlowPosition.getDisplayOffset(state);
        }
        // Appends while the shifted right edge plus the gap is still inside the width and items
        // remain. Each append advances the right index and moves the edge by the child's width
        // plus the gap.
        while (this.spacing + rightEdge + dx < getWidth()
                && FlowPosition.getRightViewIndex(state) < this.listAdapter.getCount()) {
            final View newRightChild = listAdapter.getView(FlowPosition.getRightViewIndex(state),
                    this.recycledViews.poll(), this);
            if (FlowPosition.getRightViewIndex(state) == this.listAdapter.getCount() - 1) {
                addAndMeasureChild(newRightChild, -1, true);
            } else {
                addAndMeasureChild(newRightChild, -1, false);
            }
            rightEdge += newRightChild.getMeasuredWidth() + this.spacing;
            FlowPosition.incrementRightViewIndex(state);
        }

        {
            //fill the left edge
            View leftChild;
            // Prepending is considered only when children existed before this call. On an empty
            // strip left starts at 0, so the loop runs only if dx exceeds the gap.
            if (rightChild == null) {
                leftChild = null;
            } else {
                leftChild = getChildAt(0);
            }
            if (leftChild != null) {
                left = leftChild.getLeft();
            } else {
                left = 0;
            }
            while (left - this.spacing + dx > 0
                    && FlowPosition.getLeftViewIndex(state) >= 0) {
                final View newLeftChild = listAdapter.getView(FlowPosition.getLeftViewIndex(state),
                        this.recycledViews.poll(), this);
                addAndMeasureChild(newLeftChild, 0, false);
                left -= newLeftChild.getMeasuredWidth() + this.spacing;
                FlowPosition.decrementLeftViewIndex(state);
                // The offset is lowered by the new child's width plus the gap, so layoutChildren
                // starts that far further left and the children already shown keep their screen
                // positions.
                FlowPosition.reduceDisplayOffset(state, newLeftChild.getMeasuredWidth() + this.spacing);
            }
        }
    }

    /**
     * Runs before fillViews so the recycled views are available for reuse in the same pass. A left
     * child is dropped once its shifted right edge is at or before 0, and a right child once its
     * shifted left edge is at or past the width.
     */
    private void removeOffscreenViews(final int dx) {
        View leftChild = getChildAt(0);
        /**the right edge of the left child, plus dx, is outside of the left side of the screen.*/
        while (leftChild != null && leftChild.getRight() + dx <= 0) {
            // The offset grows by the removed child's width so that the next child, now first, is
            // laid out at the same place.
            FlowPosition.increaseDisplayOffset(state, leftChild.getMeasuredWidth());
            this.recycledViews.offer(leftChild);
            this.removeViewInLayout(leftChild);
            FlowPosition.incrementLeftViewIndex(state);
            leftChild = getChildAt(0);
        }
        /**handle the right child*/
        View rightChild = getChildAt(getChildCount() - 1);
        /**the left edge of the right child, plus dx, is outside of the right side of the screen.*/
        while (rightChild != null && rightChild.getLeft() + dx >= getWidth()) {
            this.recycledViews.offer(rightChild);
            this.removeViewInLayout(rightChild);
            FlowPosition.decrementRightViewIndex(state);
            rightChild = getChildAt(getChildCount() - 1);
        }
    }

    /**
     * dx is added to the offset before the children are placed, so the change persists in the
     * state. Each child is placed at the running left, which then moves by its width plus the gap.
     */
    private void layoutChildren(final int dx) {
        final int childCount = getChildCount();
        if (childCount > 0) {
            int left;
            final int childHeight = getChildAt(0).getMeasuredHeight();
            final int top;
            FlowPosition.increaseDisplayOffset(this.state, dx);
            left = FlowPosition.getDisplayOffset(this.state);
            // Centers all children vertically using the first child's height: a 40px strip with
            // 30px children gives a top of 5. A taller child is clamped to 0.
            top = (getHeight() - childHeight) / 2;
            final int hc = top >= 0 ? top : 0;
            for (int index = 0; index < getChildCount(); index++) {
                final View child = getChildAt(index);
                final int childWidth = child.getMeasuredWidth();
                child.layout(left, hc, left + childWidth, hc + child.getMeasuredHeight());
                left += childWidth + FlowView.this.spacing;
            }
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        final boolean gestureHandled = this.gestureDetector.onTouchEvent(event);
        // The gesture result counts toward the return value only while snapping is enabled.
        if (this.snapToChild) {
            handled = gestureHandled || handled;
        }
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            // When a finger lifts or the gesture is cancelled with no scroll still running, the
            // selected child is aligned at once; otherwise the alignment waits for the scroller.
            if (FlowScroller.getScroller(this.scroller).isFinished()) {
                this.updateSelectedItem();
            }
        }
        return handled;
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        final boolean flag = super.dispatchTouchEvent(ev);
        return flag;
    }

    private GestureDetector gestureDetector;

    private int dataCount = 0;

    private FlowScroller scroller = new FlowScroller(this);

    public final boolean fling(final float velocityX) {
        // The velocity is negated before it is passed to the scroller.
        this.scroller.fling(-(int) velocityX);
        return true;
    }

    /**
     * The flow listener is told the strip has stopped, even when no fling was running.
     */
    public final boolean stopFling() {
        this.scroller.stop();
        if (this.flowViewListener != null) {
            this.flowViewListener.onFlow(this);
        }
        return true;
    }

    private boolean flinging;
    private int flingLimit = 400;

    /**
     * Moves the content by deltaX, with negative values moving it left, and clamps the move at the
     * ends of the data. It then recycles and fills children, recomputes the selection, redraws and
     * reports the new position.
     */
    public final void slideBy(int deltaX) {
        if (getChildCount() == 0) {
            return;
        }
        final int firstViewPos = getFirstVisiblePosition();
        // These are the child indexes of adapter item 0 and of the last item. When that item is
        // not attached the index falls outside the children, getChildAt returns null, and the move
        // is not limited.
        final int indexOfLeftView = 0 - firstViewPos;
        final int indexOfRightView = this.listAdapter.getCount() - 1 - firstViewPos;
        final int index = deltaX < 0 ? indexOfRightView : indexOfLeftView;
        final View child = getChildAt(index);
        final int distance;
        if (child == null) {
            distance = deltaX;
        } else {
            final int left = child.getLeft();
            // do not scroll past the first or the last item
            if (deltaX < 0) {
                if (left > 0) {
                    final int remainingDistance = 0 - left;
                    distance = Math.max(remainingDistance, deltaX);
                } else {
                    distance = 0;
                }
            } else {
                if (left < 0) {
                    final int remainingDistance = 0 - left;
                    distance = Math.min(remainingDistance, deltaX);
                } else {
                    distance = 0;
                }
            }
        }
        // A clamped move means an end was reached, so the running scroll is stopped.
        if (distance != deltaX) {
            FlowScroller.forceStop(this.scroller);
        }
        removeOffscreenViews(distance);
        fillViews(distance);
        layoutChildren(distance);
        findCenterChild();
        // Called with zeros so that anything that follows scroll changes sees this move.
        this.onScrollChanged(0, 0, 0, 0);
        invalidate();

        if (this.scrollListener != null) {
            this.scrollListener.onIndexChanged(this.state);
        }
    }

    /**
     * The left index points just before the first child, so the first visible position is one past
     * it; after setSelection(4) this returns 4.
     */
    public int getFirstVisiblePosition() {
        final int firstViewPos = FlowPosition.getLeftViewIndex(state) + 1;
        return firstViewPos;
    }

    /**
     * While the selected child is off x=0, the scroller is asked to move it there. Once it is
     * aligned, the view redraws and onItemSelectedListener receives the position and its item id.
     */
    private void updateSelectedItem() {
        if (getChildCount() == 0) {
            return;
        }
        if (this.selectedView == null) {
            return;
        }
        final int deltaX = 0 - this.selectedView.getLeft();
        /** if the selected item is not aligned to the left edge, slide it there. */
        if (deltaX != 0) {
            this.scroller.scrollBy(deltaX);
        } else {
            this.invalidate();
            if (this.onItemSelectedListener != null) {
                this.onItemSelectedListener.onItemSelected(this, this.selectedView, this.selectedPosition,
                        this.listAdapter.getItemId(this.selectedPosition));
            }
            if (this.selectionListener != null) {
                SelectionListener listener = this.selectionListener;
            }
        }
    }

    /**
     * Picks the child whose left edge is closest to x=0 on either side: with left edges of -40 and
     * 360 it picks index 0. The loop runs from the last child with a strict comparison, so a tie
     * such as -200 and 200 keeps the right-hand child.
     */
    private void findCenterChild() {
        int leftDistance = Integer.MAX_VALUE;
        int selectedIndex = 0;
        for (int index = getChildCount() - 1; index >= 0; index--) {
            final View child = getChildAt(index);
            final int childLeft = child.getLeft();
            final int childCenter = childLeft + 0;
            final int distance = Math.abs(childCenter);
            if (distance < leftDistance) {
                leftDistance = distance;
                selectedIndex = index;
            }
        }
        this.selectedView = getChildAt(selectedIndex);
        /** here we get the index of selected view in current screen. then calculate the index of selected view
         * in the whole data source. */
        this.selectedPosition = selectedIndex + getFirstVisiblePosition();
    }

    private GestureDetector.OnGestureListener gestureListener = new FlowGestureListener(this);

    private DataSetObserver dataObserver = new FlowViewDataObserver(this);

    private SelectionListener selectionListener;

}
