/*
 * Lays out adapter views in a horizontal row whose first child starts at layoutOffset, keeping
 * nextPosition == leftIndex + 1 + child count, so child i shows adapter position leftIndex + 1 +
 * i. Each layout or scroll step runs fillGallery to add views on either side, layoutChildren to
 * position them, and recycleOffscreenViews to remove those past the edges and queue them as
 * convert views for the adapter. Touches feed a GestureDetector built on GalleryGestureListener,
 * while onScroll, onDown and centerSelection hand scrolling to GalleryFlinger; adjustScroll clamps
 * each shift at the ends. Optional modes add a pull-to-load footer after the last item and a pager
 * layout where each item takes one full width.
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

import unnamed.AnimationCallback;
import unnamed.DrawerControl;
import unnamed.GalleryDataObserver;
import unnamed.GalleryFlinger;
import unnamed.GalleryGestureListener;
import unnamed.OnGalleryFinishedListener;
import unnamed.OnPullToLoadListener;
import unnamed.RefreshHeaderView;

/**
 * Gallery control, displays a horizontal series of views supplied by an adapter.
 * It supports left-right sliding and item clicks.
 * In ALIGN_CENTER mode the item nearest to the center is centered when scrolling settles
 * and becomes the current selected one.
 * You can get current selected item via: getSelectedView(), getSelectedItemPosition().
 * To use it, you should provide an adapter first.
 */
public class CustomGallery extends AdapterView {
    /** No alignment after scrolling, no item will be selected */
    public static final int ALIGN_NONE = -1;
    /** Left alignment mode */
    public static final int ALIGN_LEFT = 1;
    /** Right alignment mode */
    public static final int ALIGN_RIGHT = 2;
    /** Items in the gallery will be aligned center after drag */
    public static final int ALIGN_CENTER = 3;
    
    /** ListAdapter for the gallery */
    public ListAdapter adapter;
    /**
     * spacing between sibling items
     */
    private int spacing = 0;
    /**
     * align mode,support following mode eg:ALING_CENTER
     */
    private int align = ALIGN_CENTER;
    /** Adapter index just before the leftmost View displayed */
    private int leftIndex = -1;
    /** Position for the next item of end in current viewed items */
    private int nextPosition = 0;
    /** Left offset of child View 0 */
    private int layoutOffset = 0;
    /** Recycle Queue */
    private Queue recycleQueue = new LinkedList();
    /** Tracks if this is the first layout call */
    private boolean firstLayout = true;
    /** Tracks if we are in onLayout() */
    private boolean inLayout = false;
    /** Current item count */
    private int itemCount = 0;
    /** Flinger to fling and settle the views */
    private GalleryFlinger scroller = new GalleryFlinger(this);
    /** Handles the detected gestures */
    private GestureDetector gestureDetector;
    /** Detects gestures to pass on to the gesture detector */
    private GestureDetector.OnGestureListener gestureListener;
    /** Listens to the gallery's state change */
    private OnGalleryFinishedListener onFinishedMovementListener;
    /** duration of a scroll animation, in milliseconds */
    private int animationDuration = 400;
    /** To indicate if the fling event is in progress */
    private boolean flinging;
    /** Whether pulling left to load more is enabled */
    private boolean pullLeftToLoad = false;
    /** Whether view pager mode is enabled */
    private boolean viewPagerMode = false;
    /** Extra distance outside the gallery within which views are kept */
    private int scrollBound = 0;
    /** The scroll distance accumulated in the current movements */
    private int scrollDistance = 0;
    /** Fling threshold of the view passes to seek the next view */
    private static int flingThreshold = 150;

    /**
     * The selectedPosition could be changed with the layout changing,
     * Get the info via getChildAt( ... )
     */
    private int selectedPosition;
    /**
     * selectedView for the current gallery,for the current view could be recycled in some cases
     * it's should be cached.
     */
    private View selectedView;
    /** Touch listener of the AdapterView */
    private OnItemClickListener onItemClickListener;
    /** Long-touch listener of the AdapterView */
    private OnItemLongClickListener onItemLongClickListener;
    /** Listener which will be fired when item selected */
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * If the number of Children is unenough to fill the bounds of clientView
     */
    private boolean reachedEnd = false;
    /**
     * Pull to load more ...
     */
    private DrawerControl footer;
    /**
     * Listener for pull-to-load events
     */
    private OnPullToLoadListener onPullToLoadListener;
    /** Current pull state */
    private int pullState = 1;

    private AnimationCallback onDownListener;

    public CustomGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        reset();
    }

    public CustomGallery(Context context) {
        super(context);
        reset();
    }

    /**
     * Used at the next fill and layout; in view pager mode onLayout forces spacing back to 0.
     */
    public void setSpacing(int spacing) {
        if (spacing < 0) {
            throw new IllegalArgumentException(
                    "spacing is allow to be negative.");
        }
        this.spacing = spacing;
    }

    /**
     * Only validates and stores the mode; nothing is re-aligned until the next centerSelection.
     * ALIGN_LEFT and ALIGN_RIGHT have no centre, because getViewCenter and getCenterX return -1
     * for them, so centering in those modes never scrolls and just notifies.
     */
    public void setAlign(int align) {
        if (align != ALIGN_NONE && align != ALIGN_LEFT && align != ALIGN_RIGHT
                && align != ALIGN_CENTER) {
            throw new IllegalArgumentException(
                    "align value is not valid ,should be one of ALIGN_NONE ,ALIGN_LEFT ,ALIGN_RIGHT ,ALIGN_CENTER");
        }
        this.align = align;
    }

    /**
     * Read by onLayout, which in this mode keeps one extra gallery width on each side, sets
     * spacing to 0 and turns pull-to-load off; no layout is requested here.
     */
    public void setViewPagerModeEnabled(boolean enabled) {
        this.viewPagerMode = enabled;
    }

    /**
     * Disabling first settles any pulled footer and hides it; the footer reference is dropped
     * later, when recycleOffscreenViews removes it past the left edge while pull-to-load is off.
     */
    public void setPullLeftToLoadEnabled(boolean enabled) {
        this.pullLeftToLoad = enabled;
        if (!pullLeftToLoad) {
            settleFooter();
            if (footer != null) {
                footer.getHandle().setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setOnPullToLoadListener(OnPullToLoadListener l) {
        this.onPullToLoadListener = l;
    }

    /**
     * Resets the layout state and recreates the gesture detector.
     */
    private synchronized void reset() {
        // Children and the recycle queue are left alone here; reload removes the children. The
        // detector is rebuilt from the current gestureListener, which the instance initializer
        // sets before any constructor body calls this.
        leftIndex = -1;
        nextPosition = 0;
        layoutOffset = 0;
        firstLayout = true;
        selectedView = null;
        selectedPosition = INVALID_POSITION;

        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public void setOnFinishedMovementListener(
            OnGalleryFinishedListener listener) {
        onFinishedMovementListener = listener;
    }

    public void setOnDownListener(AnimationCallback listener) {
        onDownListener = listener;
    }

    /**
     * Note: not available in ALIGN_NONE
     */
    @Override
    public View getSelectedView() {
        if (align == ALIGN_NONE) {
            throw new UnsupportedOperationException(
                    "no view will be selected in ALIGN_NONE");
        }
        return selectedView;
    }

    /**
     * Note: not available in ALIGN_NONE
     */
    @Override
    public int getSelectedItemPosition() {
        if (align == ALIGN_NONE) {
            throw new UnsupportedOperationException(
                    "no view will be selected in ALIGN_NONE");
        }
        return selectedPosition;
    }

    /**
     * Provide an adapter to the gallery
     */
    @Override
    public void setAdapter(Adapter adapter) {
        // An adapter that is not a ListAdapter fails this cast with a ClassCastException.
        setAdapter((ListAdapter) adapter);
    }

    public void setAdapter(ListAdapter adatper) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        // The new adapter must not be null, since its count is read at once. An empty adapter sets
        // reachedEnd so no footer is offered; a non-empty one leaves reachedEnd as it was.
        this.adapter = adatper;
        itemCount = this.adapter.getCount();
        if (itemCount == 0) {
            reachedEnd = true;
        }
        this.adapter.registerDataSetObserver(dataObserver);
        reload();
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * Reset and reload
     */
    private synchronized void reload() {
        // Once reset sets leftIndex to -1 and nextPosition to 0, removing every child keeps the
        // position bookkeeping consistent, and the requested layout refills from position 0 with
        // firstLayout set.
        reset();
        removeAllViewsInLayout();
        requestLayout();
    }

    /**
     * @param position start from 0
     */
    @Override
    public void setSelection(int position) {
        if (position < 0) {
            throw new IllegalArgumentException(
                    "position must be equeal to or larger than 0.");
        }
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        if (position >= adapter.getCount()) {
            throw new IllegalArgumentException("position must be less than data count " + adapter.getCount());
        }
        // With leftIndex = position - 1 and no children, the next layout adds the requested item
        // as child 0 at x = 0, and the firstLayout branch of onLayout selects and centres it
        // without animation; for setSelection(5), leftIndex becomes 4 and child 0 shows item 5.
        nextPosition = position;
        leftIndex = nextPosition - 1;
        selectedView = null;
        selectedPosition = INVALID_POSITION;
        layoutOffset = 0;
        firstLayout = true;
        removeAllViewsInLayout();
        requestLayout();
    }

    /**
     * Selects the next item if it is laid out
     */
    public final void selectNext() {
        if (selectedView != null) {
            int index = selectedPosition + 1;
            // The child index is the adapter position minus the position of child 0: with
            // leftIndex 2 and selectedPosition 5, position 6 maps to child 3. getChildAt gives
            // null outside the attached range, so nothing changes when the neighbour is not laid
            // out.
            View tmp = getChildAt(index - (leftIndex + 1));
            if (tmp != null) {
                selectedPosition = index;
                selectedView = tmp;
                this.centerSelection(false);
            }
        }
    }

    /**
     * Selects the previous item if it is laid out
     */
    public final void selectPrevious() {
        if (selectedView != null) {
            int index = selectedPosition - 1;
            // When item 0 is selected the child index is -1, which getChildAt answers with null,
            // so the selection stays.
            View tmp = getChildAt(index - (leftIndex + 1));
            if (tmp != null) {
                selectedPosition = index;
                selectedView = tmp;
                centerSelection(false);
            }
        }
    }

    /**
     * Adds the view at the given child index and measures it.
     */
    private void addAndMeasureView(View view, int index) {
        // Views without layout params get FILL_PARENT in both dimensions.
        ViewGroup.LayoutParams layoutParams = (view.getLayoutParams() != null) ? view
                .getLayoutParams() : new ViewGroup.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        int widthMeasureSpec, heightMeasureSpec;
        // The footer is measured at exactly a third of the gallery width, items at up to the full
        // width; heights are exact only for FILL_PARENT.
        if (footer != null && view == footer.getHandle()) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(this.getWidth() / 3,
                    MeasureSpec.EXACTLY);
        } else {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(this.getWidth(),
                    MeasureSpec.AT_MOST);
        }
        if (layoutParams.height == LayoutParams.FILL_PARENT) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(this.getHeight(),
                    MeasureSpec.EXACTLY);
        } else {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(this.getHeight(),
                    MeasureSpec.AT_MOST);
        }
        // With preventRequestLayout true the child is attached without requesting another layout,
        // so calls from onLayout or adjustScroll do not loop; index -1 appends and 0 prepends.
        addViewInLayout(view, index, layoutParams, true);
        view.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected synchronized void onLayout(boolean changed, int l, int t, int r,
            int b) {
        super.onLayout(changed, l, t, r, b);
        if (adapter == null) {
            return;
        }
        // Reapplied on every layout, overriding setSpacing and setPullLeftToLoadEnabled while
        // pager mode is on.
        if (viewPagerMode) {
            scrollBound = this.getWidth();
            spacing = 0;
            pullLeftToLoad = false;
        } else {
            scrollBound = 0;
        }

        // inLayout stops re-entry, makes adjustScroll return early during a layout, and is checked
        // by fillGallery before it sets reachedEnd.
        if (!inLayout) {
            inLayout = true;
            fillGallery(0);
            layoutChildren(0);
            recycleOffscreenViews();
            // The first layout after reset or setSelection selects child 0 and centres it without
            // animation; later layouts pick whichever child is nearest the centre.
            if (firstLayout) {
                firstLayout = false;
                selectedView = getChildAt(0);
                selectedPosition = leftIndex + 1;
                this.centerSelection(false);
            } else {
                selectNearestCenter();
            }
            inLayout = false;
        }
    }

    /**
     * 1.fill up the current viewGroup to make a group of items on the right,assume
     * the first view's index is nextPosion.
     * 2.initial pull-to-refresh label.
     * 3.fill up the current viewGroup to make a group of items on the left,assume
     * the last view's index is leftIndex.
     */
    private synchronized void fillGallery(int adjustment) {
        // adjustment is the shift layoutChildren is about to apply, so both loops test where the
        // edges will be after it. The right loop starts at the last child's right edge, or
        // layoutOffset with no children, and appends while future + spacing + adjustment is within
        // the limit: width 480, last right 400, spacing 10 and adjustment -50 give 360 <= 480, so
        // another item is added.
        int dx = spacing;
        int past, future = layoutOffset, tmp;

        View current = getChildAt(getChildCount() - 1);
        if (current != null) {
            future = getViewRight(current);
        }

        int galleryRight = getWidth();
        // In pager mode both limits lie one width beyond the edges, so a full page is ready on
        // each side.
        if (viewPagerMode) {
            galleryRight = getWidth() * 2;
        }
        View view;
        while (future + dx + adjustment <= galleryRight) {
            if (nextPosition < adapter.getCount()) {
                view = adapter.getView(nextPosition, (View) recycleQueue.poll(),
                        this);
            } else if (pullLeftToLoad && !reachedEnd) {
                if (nextPosition == adapter.getCount() && nextPosition > 0) {
                    if (footer == null) {
                        footer = new RefreshHeaderView(this.getContext());
                    }
                    view = footer.getHandle();
                    view.setVisibility(View.VISIBLE);
                } else {
                    view = null;
                }
            } else {
                view = null;
            }
            if (view == null) {
                break;
            } else {
                addAndMeasureView(view, -1);
            }

            future += getItemWidth(view) + dx;

            // During layout, reachedEnd is set when the last item has just been added, its right
            // edge plus spacing is still left of the gallery width, and nothing lies to the left,
            // so every item fits on screen and no footer is used.
            if (inLayout && nextPosition == adapter.getCount() - 1
                    && future < getWidth() && leftIndex == -1) {
                reachedEnd = true;
            }
            nextPosition++;
        }

        // past is the left edge of child 0, or 0 when the gallery had no children at the start of
        // this call.
        past = (current == null || getChildAt(0) == null) ? 0 : getViewLeft(getChildAt(0));
        int galleryLeft = 0;
        if (viewPagerMode) {
            galleryLeft = -getWidth();
        }
        // Each prepend moves layoutOffset left by the new view's width plus spacing so it stays
        // the left edge of child 0: with child 0 at x 20, spacing 10 and no adjustment, 20 - 10 >
        // 0 adds item leftIndex, and if it is 100 wide past and layoutOffset both drop by 110.
        while (past - dx + adjustment > galleryLeft && leftIndex >= 0) {
            view = adapter.getView(leftIndex, (View) recycleQueue.poll(), this);
            addAndMeasureView(view, 0);
            tmp = getItemWidth(view);
            past -= tmp + dx;
            leftIndex--;
            layoutOffset -= tmp + dx;
        }
    }

    /**
     * Views whose right edge is at or left of -scrollBound leave from the left, each moving
     * layoutOffset right by its width plus spacing and raising leftIndex; views whose left edge
     * reaches width + scrollBound leave from the right and lower nextPosition. The footer is never
     * queued, so the adapter never receives it as a convert view.
     */
    private void recycleOffscreenViews() {
        View child = getChildAt(0);
        while (child != null && getViewRight(child) <= -scrollBound) {
            layoutOffset += getItemWidth(child) + spacing;
            if (footer != null && child == footer.getHandle()) {
                if (!pullLeftToLoad) {
                    // Dropping the reference makes fillGallery build a new footer if pull-to-load
                    // is enabled again.
                    footer = null;
                }
            } else {
                recycleQueue.offer(child);
            }
            removeViewInLayout(child);
            leftIndex++;
            child = getChildAt(0);
        }

        child = getChildAt(getChildCount() - 1);
        while (child != null && getViewLeft(child) >= getWidth() + scrollBound) {
            if (footer == null || child != footer.getHandle()) {
                recycleQueue.offer(child);
            }
            nextPosition--;
            removeViewInLayout(child);
            child = getChildAt(getChildCount() - 1);
        }
    }

    /**
     * Adds adjustment to layoutOffset, then places children left to right from it. Normal items
     * take a slot as wide as their measured width; in pager mode each slot is one gallery width
     * with the child centred in it, so a 400 wide child in a 480 wide gallery sits 40 in. Children
     * are centred vertically but never placed above the top.
     */
    private void layoutChildren(int adjustment) {
        if (getChildCount() > 0) {
            layoutOffset += adjustment;// current item bound
            int oldX = 0;
            int currentX = layoutOffset;
            int itemWidth = getWidth();
            int currentTop, measuredHeight, measuredWidth;
            View child;
            for (int i = 0; i < getChildCount(); i++) {
                child = getChildAt(i);
                measuredHeight = child.getMeasuredHeight();
                measuredWidth = child.getMeasuredWidth();
                if (viewPagerMode) {
                    oldX = (getWidth() - measuredWidth) / 2;
                } else {
                    itemWidth = measuredWidth;
                }
                currentTop = (getHeight() - measuredHeight) / 2;
                if (currentTop < 0) {
                    currentTop = 0;
                }
                child.layout(currentX + oldX, currentTop, currentX + oldX
                        + measuredWidth, currentTop
                        + child.getMeasuredHeight());
                currentX += itemWidth + spacing;

                // Only the last child sets the pull state, and never while loading (state 4): 3
                // when the footer's right edge is inside the gallery, 2 when only its left edge
                // is, 1 when the footer is further right or not last.
                if (pullLeftToLoad && i == getChildCount() - 1
                        && footer != null && pullState != 4) {
                    int newPullState = 1;
                    if (child == footer.getHandle()) {
                        if (child.getRight() < getWidth()) {
                            newPullState = 3;
                        } else if (child.getLeft() < getWidth()) {
                            newPullState = 2;
                        }
                    }
                    if (newPullState != pullState) {
                        updatePullState(newPullState);
                    }
                }
            }
        }
    }

    /**
     * get child item's width ,affected by viewPagerMode
     */
    private int getItemWidth(View view) {
        return (viewPagerMode) ? getWidth() : view.getMeasuredWidth();
    }

    /**
     * In pager mode these return the edges of the child's full-width slot rather than of the
     * child, undoing the centring offset from layoutChildren so fill and recycle compare slot
     * positions.
     */
    private int getViewLeft(View view) {
        return (viewPagerMode) ? view.getLeft() - (getWidth() - view.getMeasuredWidth()) / 2 : view.getLeft();
    }

    private int getViewRight(View view) {
        return (viewPagerMode) ? view.getRight() + (getWidth() - view.getMeasuredWidth()) / 2 : view.getRight();
    }

    /**
     * Each state maps to one call on the footer drawer; only state 4, entered on release from
     * state 3, notifies the pull-to-load listener.
     */
    private void updatePullState(int newState) {
        pullState = newState;
        if (newState == 3) {
            footer.close();
        } else if (newState == 2) {
            footer.open();
        } else if (newState == 1) {
            footer.open();
            if (onPullToLoadListener != null) {
                OnPullToLoadListener listener = onPullToLoadListener;
            }
        } else if (newState == 4) {
            footer.toggle();
            if (onPullToLoadListener != null) {
                onPullToLoadListener.onPullToLoad();
            }
        }
    }

    public final void settleFooter() {
        // Without alignment, the row scrolls so the last real item's right edge meets the
        // gallery's right edge, e.g. by 180 at width 480 with that edge at 300; other modes
        // re-select the nearest item and centre it with animation.
        if (adapter != null && nextPosition == adapter.getCount() + 1) {
            if (align == ALIGN_NONE) {
                View child = getChildAt(getChildCount() - 2);
                int distance = getWidth() - child.getRight();
                if (distance != 0) {
                    scroller.scrollBy(distance);
                } else {
                    notifySelection();
                }
            } else {
                centerSelection(true);
            }
        }
        // The reset to state 1 runs even when the footer is not attached.
        if (pullState != 1) {
            updatePullState(1);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base class sees the event first; the result is true if either it or the gesture
        // detector handled it.
        boolean retry = super.onTouchEvent(event);
        retry = gestureDetector.onTouchEvent(event) || retry;

        int action = event.getAction();
        if ((action == MotionEvent.ACTION_UP)
                || action == MotionEvent.ACTION_CANCEL) {
            // Release handling waits until the flinger's scroller reports finished. In pager mode
            // a drag totalling more than 150 pixels turns the page, negative totals moving to the
            // next item; shorter drags, and all drags outside pager mode, re-centre on the nearest
            // item.
            if (GalleryFlinger.getScroller(scroller).isFinished()) {
                if (viewPagerMode
                        && Math.abs(scrollDistance) > flingThreshold) {
                    if (scrollDistance < 0) {
                        selectNext();
                    } else {
                        selectPrevious();
                    }
                    scrollDistance = 0;
                } else {
                    centerSelection(true);
                }
            }
            if (pullState == 2) {// footer partly pulled in
                settleFooter();
            } else if (pullState == 3) { // footer fully pulled in, start loading
                // Lines the footer's right edge up with the gallery's right edge, then enters
                // state 4, which notifies the pull-to-load listener.
                int distance = getWidth() - footer.getHandle().getRight();
                if (distance != 0) {
                    scroller.scrollBy(distance);
                } else {
                    notifySelection();
                }
                if (pullState != 4) {
                    updatePullState(4);
                }
            }
        }

        return retry;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    public final boolean onScroll(float dx) {
        scroller.fling(-(int) dx);
        return true;
    }

    public final boolean onDown() {
        // A touch stops any running scroll before the down listener is told.
        scroller.stop();
        if (onDownListener != null) {
            onDownListener.onDown();
        }
        return true;
    }

    public final void adjustScroll(int adjustment) {
        // Ignored when empty or during onLayout. The row is filled for the pending shift and laid
        // out at its current offset first, so new views have positions before the end checks
        // below.
        if (getChildCount() == 0 || inLayout) {
            return;
        }

        fillGallery(adjustment);
        layoutChildren(0);
        int requested = adjustment;
        int alignCondition;
        
        // Only while the flinger's scroller reports finished, with pull-to-load on and the end not
        // reached, does the footer slot count, raising the limit to count + 1.
        boolean temp = GalleryFlinger.getScroller(scroller).isFinished();
        if (!reachedEnd && pullLeftToLoad && temp) {
            alignCondition = adapter.getCount() + 1;
        } else {
            alignCondition = adapter.getCount();
        }

        if (adjustment < 0) {
            if (nextPosition >= alignCondition) {
                // Pulling toward the footer is damped to half, so -40 becomes -20, until loading
                // starts.
                if (!reachedEnd && pullLeftToLoad && pullState != 4 && temp) {
                    adjustment /= 2;
                } else {
                    // Otherwise the shift is clamped so the last counted child's centre, or its
                    // right edge outside ALIGN_CENTER, stops at the centre or the right padding
                    // edge: centre 240, last centre 260 and adjustment -50 give offset -20, so the
                    // shift becomes -20. A negative helper result counts as no centre, and an
                    // offset above 0 becomes 0 so the clamp never reverses direction.
                    View lastChild = getChildAt(alignCondition - 1 - (leftIndex + 1));
                    int lastCenter = getViewCenter(lastChild);
                    int centerX = getCenterX();
                    if (lastCenter < 0) {
                        lastCenter = lastChild.getRight();
                    }
                    if (centerX < 0) {
                        centerX = getWidth() - getPaddingRight();
                    }
                    int offset = centerX - lastCenter;
                    if (offset > 0) {
                        offset = 0;
                    }
                    adjustment = Math.max(offset, adjustment);
                }
            }
        } else {
            // Moving right while item 0 is attached mirrors the clamp: child 0's centre, or its
            // left edge, may not pass the centre or the left padding, and a negative offset
            // becomes 0.
            if (leftIndex < 0) {
                View firstChild = getChildAt(0);
                int firstCenter = getViewCenter(firstChild);
                int centerX = getCenterX();
                if (firstCenter < 0) {
                    firstCenter = firstChild.getLeft();
                }
                if (centerX < 0) {
                    centerX = getPaddingLeft();
                }
                int offset = centerX - firstCenter;
                if (offset < 0) {
                    offset = 0;
                }
                adjustment = Math.min(offset, adjustment);
            }
        }

        // When the shift was cut, the flinger's scroll ends without selecting.
        if (adjustment != requested) {
            GalleryFlinger.endScrollWithoutSelect(scroller);
        }
        layoutChildren(adjustment);
        recycleOffscreenViews();
        // onScrollChanged gets all zeros because the row moves by re-layout, not by changing this
        // view's scroll position.
        onScrollChanged(0, 0, 0, 0);
        invalidate();
    }

    /**
     * The adapter position of child 0, which in pager mode may lie up to one width off-screen.
     */
    @Override
    public int getFirstVisiblePosition() {
        return leftIndex + 1;
    }

    private int getViewCenter(View view) {
        int viewCenter = -1;
        switch (align) {
            case ALIGN_CENTER:
                viewCenter = view.getLeft() + view.getWidth() / 2;
                break;
            default:
                break;
        }
        return viewCenter;
    }

    /**
     * Middle of the padded area: width 480 with padding 20 left and 40 right gives 420 / 2 + 20 =
     * 230. Modes other than ALIGN_CENTER get -1.
     */
    private int getCenterX() {
        int centerX = -1;
        switch (align) {
            case ALIGN_CENTER:
                int space = getWidth() - getPaddingLeft()
                        - getPaddingRight();
                centerX = space / 2;
                centerX += getPaddingLeft();
                break;
            default:
                break;
        }
        return centerX;
    }

    private void centerSelection(boolean hasAnimation) {
        // With animation the selection first moves to the child nearest the centre; without it the
        // current selectedView is centred as it is. Views already centred, and every view in
        // ALIGN_LEFT or ALIGN_RIGHT, are notified at once instead of scrolled.
        if (hasAnimation) {
            selectNearestCenter();
        }
        if (align != ALIGN_NONE && (getChildCount() != 0) && selectedView != null) {
            int viewCenter = getViewCenter(selectedView);
            int centerX = getCenterX();
            int distance = centerX - viewCenter;
            if (distance != 0) {
                scroller.scrollByAndSelect(distance, hasAnimation);
            } else {
                notifySelection();
            }
        }
    }

    /**
     * The footer is never reported as a selected item.
     */
    private void notifySelection() {
        invalidate();
        if (onItemSelectedListener != null
                && (footer == null || footer.getHandle() != selectedView)) {
            onItemSelectedListener.onItemSelected(this, selectedView,
                    selectedPosition, adapter.getItemId(selectedPosition));
        }
        if (onFinishedMovementListener != null) {
            OnGalleryFinishedListener listener = onFinishedMovementListener;
        }
    }

    private void selectNearestCenter() {
        if (align != ALIGN_NONE) {
            int centerX = getCenterX();
            View child = null;
            int index = 0;
            int minOffset = Integer.MAX_VALUE;
            int tmp;
            // Scans from the rightmost child: the first child spanning centerX wins at once;
            // otherwise the child whose nearer edge is closest to centerX is kept, ties going to
            // the child further right because the comparison is strict.
            for (int i = getChildCount() - 1; i >= 0; i--) {
                child = getChildAt(i);
                if (child.getLeft() <= centerX && child.getRight() >= centerX) {
                    index = i;
                    break;
                } else {
                    tmp = Math.min(Math.abs(child.getLeft() - centerX), Math
                            .abs(child.getRight() - centerX));
                    if (tmp < minOffset) {
                        index = i;
                        minOffset = tmp;
                    } else {
                        continue;
                    }
                }
            }
            // After the loop, child is the one that stopped the scan, or child 0 when none spanned
            // the centre; if that is the footer, the item to its left is chosen instead.
            if (footer != null && footer.getHandle() == child) {
                index -= 1;
            }

            selectedView = getChildAt(index);
            // leftIndex 3 and child index 2 give adapter position 6.
            selectedPosition = leftIndex + 1 + index;
        }
    }

    /**
     * Observes when the data of the current list changes
     */
    private DataSetObserver dataObserver = new GalleryDataObserver(this);
    /**
     * Detects user gestures
     */
    {
        // Field initializers and this block run before any constructor body, so gestureListener is
        // set when the constructors call reset, which builds the detector from it.
        gestureListener = new GalleryGestureListener(this);
    }

    /**
     * These static accessors take the gallery as a parameter, so its helper classes (the flinger,
     * the data observer and the gesture listener) can read and change its private state.
     */
    public static int getAnimationDuration(CustomGallery g) {
        return g.animationDuration;
    }

    public static void centerSelection(CustomGallery g, boolean hasAnimation) {
        g.centerSelection(hasAnimation);
    }

    public static void clearFlinging(CustomGallery g) {
        g.flinging = false;
    }

    public static boolean isFlinging(CustomGallery g) {
        return g.flinging;
    }

    public static int getItemCount(CustomGallery g) {
        return g.itemCount;
    }

    public static void setItemCount(CustomGallery g, int count) {
        g.itemCount = count;
    }

    public static void reset(CustomGallery g) {
        g.reset();
    }

    public static void reload(CustomGallery g) {
        g.reload();
    }

    /**
     * Makes the next onLayout select child 0 and centre it without animation.
     */
    public static void requestFirstLayout(CustomGallery g) {
        g.firstLayout = true;
    }

    /**
     * Lets fillGallery offer the footer again.
     */
    public static void clearReachedEnd(CustomGallery g) {
        g.reachedEnd = false;
    }

    public static GalleryFlinger getScroller(CustomGallery g) {
        return g.scroller;
    }

    public static int getLeftIndex(CustomGallery g) {
        return g.leftIndex;
    }

    /**
     * Callers must keep nextPosition equal to leftIndex + 1 plus the child count, or the
     * child-to-position mapping breaks.
     */
    public static void setNextPosition(CustomGallery g, int position) {
        g.nextPosition = position;
    }

    public static void clearSelectedView(CustomGallery g) {
        g.selectedView = null;
    }

    public static boolean isViewPagerMode(CustomGallery g) {
        return g.viewPagerMode;
    }

    /**
     * The total is read on release in pager mode; this class clears it only when it turns a page.
     */
    public static void addScrollDistance(CustomGallery g, int distance) {
        g.scrollDistance += distance;
    }

    public static DrawerControl getFooter(CustomGallery g) {
        return g.footer;
    }

    public static OnItemClickListener getOnItemClickListener(CustomGallery g) {
        return g.onItemClickListener;
    }

    public static OnItemLongClickListener getOnItemLongClickListener(CustomGallery g) {
        return g.onItemLongClickListener;
    }
}
