/*
 * RecommendPanel implements it to start a LoadMoreTask for the category it has selected.
 */
package unnamed;

/** Told when the gallery's footer has been pulled all the way open. */
public interface OnPullToLoadListener {
	void onPullToLoad();
}
