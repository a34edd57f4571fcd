/*
 * Gives a SharePanel's slider a SliderListener that keeps a reference to the panel.
 */
package unnamed;

final class SliderClickListener implements SliderListener {
	final SharePanel shareView;

	SliderClickListener(SharePanel shareView) {
		this.shareView = shareView;
	}
}
