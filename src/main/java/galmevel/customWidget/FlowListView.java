/*
 * Builds a vertical widget made of a header row and a list: the header row holds a title bar (a
 * navigation icon and a text) that is one column wide and a FlowView that shows the top header
 * adapter, and below it sits a FlowTouchListView whose adapter is a FlowListAdapter built around
 * this view. Column adapters, a left header adapter and a top header adapter are stored in fields
 * and checked together by hasSameItemCount whenever one is set; a mismatch clears the field just
 * set and throws IllegalArgumentException. The public static accessors read or write private
 * fields of a given view, and the helper objects constructed with this view receive it for that
 * purpose. addGuides shows guide popups based on counters kept in shared preferences.
 */
package galmevel.customWidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import galmevel.player.camera.R;

import unnamed.FlowChildrenNotifier;
import unnamed.FlowTouchListView;
import unnamed.FlowScrollListener;
import unnamed.FlowViewClickListener;
import unnamed.FlowItemClickListener;
import unnamed.FlowViewSelectListener;
import unnamed.FlowListAdapter;
import unnamed.ItemClickCallback;
import unnamed.OnFlowListener;
import unnamed.TipPopupManager;
import unnamed.GuideItem;

public class FlowListView extends LinearLayout {
    /**
     * Used as the tag of the header FlowView in init.
     */
    public static final int HEADER_COLUMN = -1;
    public static final int HEADER_ROW = -1;
    /**
     * Pixel width of the left column, read from a dimension resource in init; the title bar is
     * given exactly this width.
     */
    private int columnWidth;
    /**
     * Column adapters; every one must report the same item count, which hasSameItemCount enforces.
     */
    private ListAdapter[] adapters;
    /**
     * Its item count must equal the item count of the column adapters.
     */
    private ListAdapter leftHeaderAdapter;
    /**
     * Its item count must equal the number of column adapters, because it supplies one header cell
     * per column.
     */
    private ListAdapter topHeaderAdapter;
    private ViewGroup container;
    private LinearLayout headerContainer;
    private LinearLayout titleBar;
    private ImageView titleIcon;
    private TextView titleText;
    private ListView listView;
    private FlowView flowView;
    private ItemClickCallback itemClickListener;
    private AbsListView.OnScrollListener scrollListener;
    private boolean scrollable = true;

    /**
     * -1 means no selection; the code shown writes it only through setSelectedPosition.
     */
    private int selectedPosition = -1;

    /**
     * Static accessors for the helper objects that are given this view; each setter returns the
     * value it stored, so the caller can use the assignment as an expression.
     */
    public static int setSelectedPosition(FlowListView view, int selectedPosition) {
        view.selectedPosition = selectedPosition;
        return selectedPosition;
    }

    public static ViewGroup setContainer(FlowListView view, ViewGroup container) {
        view.container = container;
        return container;
    }

    public static ListView getListView(FlowListView view) {
        return view.listView;
    }

    public static boolean setScrollable(FlowListView view, boolean scrollable) {
        view.scrollable = scrollable;
        return scrollable;
    }

    public static FlowView getFlowView(FlowListView view) {
        return view.flowView;
    }

    public static TextView getTitleText(FlowListView view) {
        return view.titleText;
    }

    public static ViewGroup getContainer(FlowListView view) {
        return view.container;
    }

    public static OnFlowListener getFlowViewListener(FlowListView view) {
        return view.flowViewListener;
    }

    public static AbsListView.OnScrollListener getScrollListener(FlowListView view) {
        return view.scrollListener;
    }

    public static ListAdapter getLeftHeaderAdapter(FlowListView view) {
        return view.leftHeaderAdapter;
    }

    public static ListAdapter[] getAdapters(FlowListView view) {
        return view.adapters;
    }

    public static int getColumnWidth(FlowListView view) {
        return view.columnWidth;
    }

    public static OnClickListener getHeaderClickListener(FlowListView view) {
        return view.headerClickListener;
    }

    public static ItemClickCallback getItemClickListener(FlowListView view) {
        return view.itemClickListener;
    }

    public static int getSelectedPosition(FlowListView view) {
        return view.selectedPosition;
    }

    public static boolean isScrollable(FlowListView view) {
        return view.scrollable;
    }

    public FlowListView(Context context) {
        super(context);
        init();
    }

    public FlowListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Adds the header row first and the list second, so the vertical layout places the header on
     * top. The listener fields passed to flowView are already set at this point, because Java runs
     * field initializers before the constructor body calls init.
     */
    private void init() {
        this.setOrientation(VERTICAL);
        // getDimension returns pixels already scaled for the display, and the cast truncates any
        // fraction.
        columnWidth = (int) getContext().getResources().getDimension(R.dimen.minicnl_layout_width);
        headerContainer = new LinearLayout(getContext());
        titleBar = new LinearLayout(getContext());
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setBackgroundResource(R.drawable.allchannel_topleft);

        //the navigation icon at the top-left column is created here.
        titleIcon = new ImageView(getContext());
        titleIcon.setBackgroundResource(R.drawable.selector_bt_navigation);
        // The 35dp icon width is converted to pixels, so at a density of 2.0 it becomes 70px; its
        // height wraps the drawable.
        LayoutParams ivParam = new LayoutParams((int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35,
                        getContext().getResources().getDisplayMetrics()),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleBar.addView(titleIcon, ivParam);
        //the text at top-left column is created here.
        titleText = new TextView(getContext());
        titleText.setText(R.string.vmain_channel);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(0xFF585858);
        titleText.setTextSize(13);

        LayoutParams ltParam = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ltParam.gravity = Gravity.CENTER_VERTICAL;
        // The negative margin pulls the text 5px to the left, toward the icon.
        ltParam.leftMargin = -5;
        titleBar.addView(titleText, ltParam);
        // The title bar takes columnWidth, and the FlowView added after it fills the rest of the
        // header row.
        LayoutParams itParam = new LayoutParams(columnWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        headerContainer.addView(titleBar, itParam);
        flowView = new FlowView(getContext());
        flowView.setOnItemClickListener(flowItemClickListener);
        flowView.setFlowViewListener(flowViewListener);
        flowView.setTag(HEADER_COLUMN);
        // Sets a 1-pixel gap between the items of the header strip.
        flowView.setDefaultSpacing();
        // The header strip reports index changes back to this view through the notifier
        // constructed with it.
        flowView.setScrollListener(new FlowChildrenNotifier(this));
        LayoutParams fvParam = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        headerContainer.addView(flowView, fvParam);
        // The header row height is 40dp, which is 80px at a density of 2.0.
        LayoutParams hcParam = new LayoutParams(
                LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 40, getContext()
                        .getResources().getDisplayMetrics()));

        addView(headerContainer, hcParam);
        listView = new FlowTouchListView(this, getContext());
        listView.setAdapter(new FlowListAdapter(this, (byte) 0));
        // A transparent cache color hint and a null divider let row backgrounds show through with
        // no separator lines.
        listView.setCacheColorHint(0);
        listView.setDivider(null);
        listView.setOnScrollListener(new FlowScrollListener(this));
        LayoutParams lvParam = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(listView, lvParam);
    }

    /**
     * Copies the caller's elements into an array this view owns and reuses that array when the
     * length matches, so later writes to the caller's array do not reach this view. Passing null
     * clears the columns and skips validation.
     */
    public void setAdapters(ListAdapter[] adapters) {
        if (adapters == null) {
            this.adapters = null;
        } else {
            if (this.adapters == null || this.adapters.length != adapters.length) {
                this.adapters = new ListAdapter[adapters.length];
            }
            for (int i = 0; i < adapters.length; i++) {
                this.adapters[i] = adapters[i];
            }

            // Validation runs after the copy. On failure the field is set to null before throwing,
            // so no partly invalid set stays in place; for example, counts of 10, 10 and 9 are
            // rejected.
            if (!hasSameItemCount()) {
                this.adapters = null;
                throw new IllegalArgumentException("not all the adapters have the same item count.");
            }
        }
    }

    /**
     * Returns the inner list's adapter, which is the FlowListAdapter installed in init. It is not
     * one of the column adapters.
     */
    public final ListAdapter getAdapter() {
        return ((ListView) listView).getAdapter();
    }

    /**
     * The adapter is stored before the check so that hasSameItemCount sees it. While no column
     * adapters are set the check always passes, and a later setAdapters call checks this header
     * again.
     */
    public void setLeftHeaderViewAdapter(ListAdapter adaper) {
        this.leftHeaderAdapter = adaper;
        if (!hasSameItemCount()) {
            leftHeaderAdapter = null;
            throw new IllegalArgumentException("not all the adapters have the same item count.");
        }
    }

    /**
     * The check compares this adapter's count with the number of columns, so three column adapters
     * need a three-item top header. The adapter must extend BaseAdapter because it is cast in
     * order to call notifyDataSetChanged.
     */
    public void setTopHeaderViewAdapter(ListAdapter adaper) {
        this.topHeaderAdapter = adaper;
        if (!hasSameItemCount()) {
            topHeaderAdapter = null;
            throw new IllegalArgumentException("not all the adapters have the same item count.");
        }

        flowView.setListAdapter(topHeaderAdapter);

        if (topHeaderAdapter != null) ((BaseAdapter) topHeaderAdapter).notifyDataSetChanged();
    }

    /**
     * Moves only the inner list; the header strip and selectedPosition are left as they are.
     */
    public void setSelection(int selectedPosition) {
        listView.setSelection(selectedPosition);
    }

    /**
     * Only stored here; it is exposed through getItemClickListener.
     */
    public void setOnItemClickListener(ItemClickCallback listener) {
        this.itemClickListener = listener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    public void setLeftHeaderTitleText(String str) {
        titleText.setText(str);
    }

    private final OnClickListener headerClickListener = new FlowViewClickListener(this);

    /**
     * The listener is attached to the whole title bar, so a tap anywhere on the bar reaches it.
     */
    public void setHeaderButtonListener(OnClickListener headerListener) {
        titleBar.setOnClickListener(headerListener);
    }

    //the callback for the click event of the flowview
    private final AdapterView.OnItemClickListener flowItemClickListener = new FlowItemClickListener(this);

    private final OnFlowListener flowViewListener = new FlowViewSelectListener(this);

    /**
     * Passes when there are no column adapters. Otherwise the first column's count becomes the
     * reference: three columns of 10 items accept a left header of 10 and a top header of 3. An
     * empty column array makes the reference 0, so any header must then be empty.
     */
    private boolean hasSameItemCount() {
        if (adapters != null) {
            int size = 0;
            if (adapters.length > 0) {
                size = adapters[0].getCount();
            }
            for (ListAdapter adapter : adapters) {
                if (size != adapter.getCount()) {
                    return false;
                }
            }
            if (leftHeaderAdapter != null) {
                if (size != leftHeaderAdapter.getCount()) {
                    return false;
                }
            }
            if (topHeaderAdapter != null) {
                if (adapters.length != topHeaderAdapter.getCount()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Offers up to three guides in turn, and each one is gated by its own counter in the
     * "galmevel.player" preferences. Because the list rows are looked up among the attached
     * children, this should run after the list has been laid out.
     */
    public final void addGuides(TipPopupManager popupManager) {
        SharedPreferences sharedPreferences = this.getContext().getSharedPreferences("galmevel.player",
                Context.MODE_PRIVATE);
        // A guide is offered only while its stored counter is below 2.
        int guidePrompt = 2;
        // the preference keys are the string resource ids written as text
        int shown = sharedPreferences.getInt(String.valueOf(R.string.pre_open_guide), 0);
        // The title guide also requires titleText to be on screen.
        if (shown < guidePrompt && titleText.isShown()) {
            GuideItem guideItem = new GuideItem(titleText, R.drawable.guide_top,
                    R.string.pre_open_guide, 2);
            popupManager.show(guideItem, this.getContext());
        }
        shown = sharedPreferences.getInt(String.valueOf(R.string.column_guide), 0);
        if (shown < guidePrompt) {
            ListView listView = ((ListView) this.listView);
            // getChildAt counts only the rows currently attached, so index 2 is the third visible
            // row, not adapter item 2. With fewer than three rows, no popup is shown.
            View child = listView.getChildAt(2);
            if (child != null) {
                View temp = child.findViewById(R.id.iv_channel);
                if (temp != null) {
                    GuideItem guideItem = new GuideItem(temp, R.drawable.guide_portrait,
                            R.string.column_guide, 3);
                    popupManager.show(guideItem, this.getContext());
                }
            }
        }
        shown = sharedPreferences.getInt(String.valueOf(R.string.column_details_guide), 0);
        if (shown < guidePrompt) {
            ListView listView = ((ListView) this.listView);
            // Visible rows 2 to 4 are searched for a shown icon_allchannelepg view; the return
            // after the first match limits this guide to one popup per call.
            for (int index = 2; index < 5; index++) {
                View child = listView.getChildAt(index);
                if (child != null) {
                    View temp = child.findViewById(R.id.icon_allchannelepg);
                    if (temp != null && temp.isShown()) {
                        GuideItem guideItem = new GuideItem(temp, R.drawable.guide_portrait,
                                R.string.column_details_guide, 3);
                        popupManager.show(guideItem, this.getContext());
                        return;
                    }
                }
            }
        }
    }
}
