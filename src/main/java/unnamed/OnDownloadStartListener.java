package unnamed;

/** Set on a web view to take over its downloads; the view calls none of its methods. */
public interface OnDownloadStartListener {
}
