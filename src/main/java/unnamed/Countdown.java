package unnamed;

import android.os.CountDownTimer;

/**
 * A {@link CountDownTimer} object is capsulated and used as a timeout trigger.
 * Timeout event would be sent to {@link TimeoutListener TimeoutListener} when
 * trigger time out.
 */
public final class Countdown extends CountDownTimer {

	/**
	 * May be null; the timeout is then silently ignored.
	 */
	private TimeoutListener listener;

	/**
	 * The constructor sets up the
	 * {@link CountDownTimer#CountDownTimer(long, long) CountDownTimer} that
	 * is the base of a {@link Countdown Countdown}.
	 * 
	 * @param timeoutInMills
	 *            The timeout interval in milliseconds.
	 */
	public Countdown(long timeoutInMills) {
		// The tick interval equals the timeout, so the timer only matters for its finish.
		this(timeoutInMills, timeoutInMills);
	}

	/**
	 * @see CountDownTimer#CountDownTimer(long, long)
	 */
	private Countdown(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	/**
	 * An implementation of
	 * {@link CountDownTimer#onTick(long) CountDownTimer.onTick(long)}
	 * 
	 * @param millisUntilFinished
	 *            The amount of time until finished.
	 */
	@Override
	public final void onTick(long millisUntilFinished) {
	}

	/**
	 * An implementation of
	 * {@link CountDownTimer#onFinish() CountDownTimer.onFinish()} which
	 * notifies the listener of the timeout.
	 */
	@Override
	public final void onFinish() {
		if (this.listener != null) {
			this.listener.onTimeout();
		}
	}

	/**
	 * Sets up the the timeout trigger listener.
	 * 
	 * @param listener
	 *            The object would be send message when the trigger is time out.
	 */
	public final void setListener(TimeoutListener listener) {
		// Set before start, or a finish that fires first reaches no one.
		this.listener = listener;
	}
}
