package unnamed;

/** Set on a slider for a tap; the slider calls none of its methods. */
public interface SliderListener {
}
