package unnamed;

/** Set on a web view for the URLs it loads; the view calls none of its methods. */
public interface OnUrlOverrideListener {
}
