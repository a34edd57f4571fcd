/*
 * Turns the end of the panel's countdown into a press of the shortcut button, which toggles the
 * menu while the navigation view is visible.
 */
package unnamed;

final class ShortcutTimeoutListener implements TimeoutListener {
	final MyTvPanel panel;

	ShortcutTimeoutListener(MyTvPanel panel) {
		this.panel = panel;
	}

	@Override
	final public void onTimeout() {
		// The press is skipped when the shortcut button reference is null.
		if (this.panel.shortcutButton != null) {
			this.panel.onClick(this.panel.shortcutButton);
		}
	}

}
