/*
 * Takes the result of a share post. Code 200 sets the shared shareEnabled flag and any other code
 * clears it; the result then goes to the panel's optional listener and the Share record is
 * stopped.
 */
package unnamed;

final class ShareResultHandler implements PostResultCallback {
	final AudioControlPanel outer;

	ShareResultHandler(AudioControlPanel panel) {
		this.outer = panel;
	}

	@Override
	public final void onResult(final int resultCode, final String message) {
		if (resultCode == 200) {
			AudioControlPanel.shareEnabled = true;
		} else {
			AudioControlPanel.shareEnabled = false;
		}
		if (outer.shareResultListener != null) {
			outer.shareResultListener.onResult(resultCode, message);
		}
		if (outer.statsReporter != null) {
			outer.statsReporter.stopPlay("Share");
		}
	}
}
