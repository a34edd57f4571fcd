/*
 * Advances an AnalogClock's displayed hands one step toward its target time and schedules the next
 * step through the clock's handler. Stepping continues until the displayed hour and minute match
 * the target. Each run redraws from the current animated values before moving them, so the final
 * frame is drawn on the run that finds them equal. Nothing happens while the clock's dirty flag is
 * set.
 */
package unnamed;

import galmevel.customWidget.AnalogClock;

public final class ClockTicker implements Runnable {
    final AnalogClock clock;

    public ClockTicker(AnalogClock analogClock) {
        clock=analogClock;
    }

    @Override
    public final void run() {
        if (!clock.dirty) {
            // The hour hand is 30 degrees per hour plus the minute fraction of 30: animated 3:30
            // gives 105 degrees and a minute hand of 180.
            clock.hourAngle = AnalogClock.getAnimHour(clock) * 30.0F + (AnalogClock.getAnimMinute(clock) / 60.0F) * 30.0F;
            clock.minuteAngle = AnalogClock.getAnimMinute(clock) * 6.0F;

            clock.postInvalidate();

            if (AnalogClock.getAnimHour(clock) == AnalogClock.getHour(clock) && AnalogClock.getAnimMinute(clock) == AnalogClock.getMinute(clock)) {
                return;
            }

            if (AnalogClock.getAnimHour(clock) == AnalogClock.getHour(clock)) {
                // Within the target hour, a gap under 10 minutes snaps straight to the target;
                // larger gaps move one minute per tick.
                if (Math.abs(AnalogClock.getAnimMinute(clock) - AnalogClock.getMinute(clock)) < 10) {
                    AnalogClock.setAnimMinute(clock, AnalogClock.getMinute(clock));
                } else if (AnalogClock.getAnimMinute(clock) > AnalogClock.getMinute(clock)) {
                    AnalogClock.decrementAnimMinute(clock);
                } else if (AnalogClock.getAnimMinute(clock) < AnalogClock.getMinute(clock)) {
                    AnalogClock.incrementAnimMinute(clock);
                }
            } else if (AnalogClock.isForward(clock)) {
                AnalogClock.incrementAnimMinute(clock);
                if (AnalogClock.getAnimMinute(clock) >= 60) {
                    AnalogClock.incrementAnimHour(clock);

                    // On forward rollover the hour wraps to 0 at 24, or already at 12 when the
                    // target hour is below 12.
                    if ((AnalogClock.getAnimHour(clock) == 12) && (AnalogClock.getHour(clock) < 12)
                            || (AnalogClock.getAnimHour(clock) == 24)) {
                        AnalogClock.setAnimHour(clock, 0);
                    }

                    AnalogClock.setAnimMinute(clock, 0);
                }
            } else if (!AnalogClock.isForward(clock)) {
                AnalogClock.decrementAnimMinute(clock);
                if (AnalogClock.getAnimMinute(clock) <= 0) {
                    AnalogClock.decrementAnimHour(clock);

                    if (AnalogClock.getAnimHour(clock) < 0) {
                        AnalogClock.setAnimHour(clock, 23);
                    }

                    // Backward rollover sets the minute to 60, so a later decrement gives 59 in
                    // the new hour.
                    AnalogClock.setAnimMinute(clock, 60);
                }
            }
            // Rescheduling after 80 ms uses the clock's own tick task.
            clock.handler.postDelayed(AnalogClock.getTickTask(clock), 80);
        }
    }
}
