/*
 * Plain data holder for a couplet ad: the URL and cached file name of each of its two images.
 */
package unnamed;

/**
 * Couplet ad: two images shown as a pair, each cached under its own file name.
 */
public final class CoupletInfo extends AdItem {
	public String firstUrl;
	public String firstFileName;
	public String secondUrl;
	public String secondFileName;
}
