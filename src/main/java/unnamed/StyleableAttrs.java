/*
 * Integer identifiers grouped into one array per widget, each array paired with index constants
 * that name positions inside it. An array and its indexes must change together: an index past the
 * array's length, or one pointing at the wrong slot, selects the wrong entry.
 */
package unnamed;

public final class StyleableAttrs {
    /**
     * Seven entries with indexes 0 to 6: activeColor 0 picks the first entry and activeType 6 the
     * last.
     */
    public static final int[] CircleFlowIndicator = new int[]{2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985};
    public static final int CircleFlowIndicator_activeColor = 0;
    public static final int CircleFlowIndicator_activeType = 6;
    public static final int CircleFlowIndicator_centered = 3;
    public static final int CircleFlowIndicator_fadeOut = 4;
    public static final int CircleFlowIndicator_inactiveColor = 1;
    public static final int CircleFlowIndicator_inactiveType = 5;
    public static final int CircleFlowIndicator_radius = 2;

    /**
     * The index constants are listed alphabetically, not in array order: bottomOffset 0 and
     * topOffset 1 come first, and content 6 comes last.
     */
    public static final int[] CustomSlidingDrawer = new int[]{2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974};
    public static final int CustomSlidingDrawer_allowSingleTap = 2;
    public static final int CustomSlidingDrawer_animateOnClick = 3;
    public static final int CustomSlidingDrawer_bottomOffset = 0;
    public static final int CustomSlidingDrawer_content = 6;
    public static final int CustomSlidingDrawer_handle = 4;
    public static final int CustomSlidingDrawer_handle_layout = 5;
    public static final int CustomSlidingDrawer_topOffset = 1;

    /**
     * Eleven entries, so valid indexes run from 0 to 10, and customTypeface is the last.
     */
    public static final int[] TitleFlowIndicator = new int[]{2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996};
    public static final int TitleFlowIndicator_clipPadding = 1;
    public static final int TitleFlowIndicator_customTypeface = 10;
    public static final int TitleFlowIndicator_footerColor = 8;
    public static final int TitleFlowIndicator_footerLineHeight = 7;
    public static final int TitleFlowIndicator_footerTriangleHeight = 9;
    public static final int TitleFlowIndicator_selectedBold = 3;
    public static final int TitleFlowIndicator_selectedColor = 2;
    public static final int TitleFlowIndicator_selectedSize = 4;
    public static final int TitleFlowIndicator_textColor = 5;
    public static final int TitleFlowIndicator_textSize = 6;
    public static final int TitleFlowIndicator_titlePadding = 0;

    /**
     * A single entry, reached only through ViewFlow_sidebuffer 0.
     */
    public static final int[] ViewFlow = new int[]{2130771978};
    public static final int ViewFlow_sidebuffer = 0;

    /**
     * Three entries: src 0, delay 1, stop 2.
     */
    public static final int[] gifView = new int[]{2130771975, 2130771976, 2130771977};
    public static final int gifView_delay = 1;
    public static final int gifView_src = 0;
    public static final int gifView_stop = 2;
}
