/*
 * After a successful web login, opens the share dialog on the panel.
 */
package unnamed;

final class ShareOpenListener implements OnLoginSucceededListener {
	final AudioControlPanel outer;

	ShareOpenListener(AudioControlPanel panel) {
		this.outer = panel;
	}

	@Override
	public final void onSucceeded() {
		outer.setShareVisible(true);
	}
}
