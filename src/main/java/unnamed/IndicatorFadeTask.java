package unnamed;

import android.os.AsyncTask;
import android.view.animation.AnimationUtils;

import galmevel.customWidget.viewflow.CircleFlowIndicator;

/**
 * A task responsible for fading out the indicator after a configurable amount
 * of time. Resetting the task restarts the count.
 */
public final class IndicatorFadeTask extends AsyncTask<Void, Void, Void> {

	/**
	 * The counter for the number of milliseconds waited.
	 */
	private int fadeCounter;

	/**
	 * When true then running the thread will make the counting continue.
	 */
	private boolean running;

	/**
	 * The indicator that gets faded out when a certain amount of time passed
	 * by.
	 */
	final CircleFlowIndicator indicator;

	/**
	 * Create fading task for the indicator. {@link #reset()} restarts the
	 * count from zero.
	 * @param circleFlowIndicator the indicator to fade out.
	 */
	private IndicatorFadeTask(final CircleFlowIndicator circleFlowIndicator) {

		// The count is in milliseconds of sleep, not wall time, so the real delay can be longer.
		fadeCounter = 0;
		running = true;
		indicator = circleFlowIndicator;
	}

	/**
	 * marker is never read; it only tells this constructor apart from the private one.
	 */
	public IndicatorFadeTask(final CircleFlowIndicator circleFlowIndicator, final byte marker) {

		this(circleFlowIndicator);
	}

	/**
	 * Return true when fading task is running.
	 * @param indicatorFadeTask the fading task in question.
	 * @return true if running otherwise false.
	 */
	public static boolean isRunning(final IndicatorFadeTask indicatorFadeTask) {

		return indicatorFadeTask.running;
	}

	/**
	 * Waits until the fade time has passed.
	 */
	@Override
	protected Void doInBackground(final Void... params) {

		return waitForFade();
	}

	/**
	 * Runs on the UI thread after the wait, so starting the animation here is on the view's
	 * thread.
	 */
	@Override
	protected void onPostExecute(final Void nothing) {

		/*
		 * Load the fade-out animation and keep it on the indicator.
		 */
		CircleFlowIndicator.setFadeAnimation(indicator, AnimationUtils.loadAnimation(
				indicator.getContext(), android.R.anim.fade_out));

		// Fade the indicator out with that animation.
		CircleFlowIndicator.getFadeAnimation(indicator).setAnimationListener(indicator.animationListener);
		indicator.startAnimation(CircleFlowIndicator.getFadeAnimation(indicator));
	}

	/**
	 * Restarts the fade count from zero.
	 */
	public void reset() {

		// fadeCounter is a plain field written here and read by the background loop, with no
		// synchronization between them.
		fadeCounter = 0;
	}

	/**
	 * Loop and add to the counter every millisecond until the fade time of the
	 * indicator has passed. If the counter is reset then the counting starts
	 * over.
	 * @return {@link Void}.
	 */
	private Void waitForFade() {

		while (running) {
			try {
				// The counter advances once per sleep. An interrupt skips the increment, logs the
				// exception and keeps looping.
				Thread.sleep(1);
				fadeCounter++;
				// An exact == check: if the fade time is zero or below, the counter never matches
				// and the loop runs on.
				if (fadeCounter == CircleFlowIndicator.getFadeOutTime(indicator)) {
					running = false;
				}
			} catch (final InterruptedException exception) {
				exception.printStackTrace();
			}
		}
		return null;
	}
}
