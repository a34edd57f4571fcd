/*
 * When the login dialog exits, hides it through setRadioVisible(false), which also shows the
 * control bar.
 */
package unnamed;

final class RadioHideListener implements ExitCallback {
	final AudioControlPanel outer;

	RadioHideListener(AudioControlPanel panel) {
		this.outer = panel;
	}

	@Override
	public final void onExit() {
		outer.setRadioVisible(false);
	}
}
