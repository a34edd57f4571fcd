package unnamed;

/**
 * Scroll states of the slider.
 */
public interface ScrollState {
    /**
     * The View is not currently scrolling.
     */
    int SCROLL_STATE_IDLE = 0;

    /**
     * The view is currently flinging.
     */
    int SCROLL_STATE_FLING = 2;

    /**
     * The user is currently dragging with a finger.
     */
    int SCROLL_STATE_TOUCH_SCROLL = 1;
}
