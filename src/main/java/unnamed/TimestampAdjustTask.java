/*
 * Background task that divides stored millisecond times by 1000 to get seconds, then uploads the
 * four lists through CloudSync, trying at most twice. The lists are the caller's own objects and
 * are changed in place, so running the task twice on them divides twice.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Iterator;

/** An {@link AsyncTask} that will convert all timestamps to unix epoch seconds instead of milliseconds, then upload my galmevel when certain condition met. */
final class TimestampAdjustTask extends AsyncTask {
	private long deadline;
	private long baseTime;
	private Context context;
	private ArrayList items;
	private ArrayList extraItems;
	private ArrayList moreItems;
	private ArrayList otherItems;

	public TimestampAdjustTask(Context context, long baseTime, long timeOfNow, ArrayList items, ArrayList extraItems,
			ArrayList moreItems, ArrayList otherItems) {
		this.context = context;
		this.baseTime = baseTime;
		this.items = items;
		this.extraItems = extraItems;
		this.moreItems = moreItems;
		this.otherItems = otherItems;
		this.deadline = timeOfNow;
	}

	@Override
	protected final Object doInBackground(Object[] objects) {
		/** convert timestamps to second format */
		long long_of_now = CloudSync.getCreditValue(baseTime, context);
		// The timeOfNow argument is kept as deadline; nothing is converted or uploaded unless it
		// is later than the value CloudSync.getCreditValue gives for baseTime.
		if (deadline <= long_of_now) { return null; }
		if (items != null) {
			final Iterator i = items.iterator();
			while (i.hasNext()) {
				final TimedRef element = (TimedRef) i.next();
				// Integer division drops the remainder, so 1500999 becomes 1500. Only this first
				// list also converts the size and lastModified of each element's current slot.
				element.time = element.time / 1000;
				if (element.ref != null && element.ref.currentSlot != null) {
					element.ref.currentSlot.size /= 1000;
					element.ref.currentSlot.lastModified /= 1000;
				}
			}
		}
		if (extraItems != null) {
			final Iterator i = extraItems.iterator();
			while (i.hasNext()) {
				final TimedRef element = (TimedRef) i.next();
				element.time = element.time / 1000;
			}
		}
		if (moreItems != null) {
			final Iterator i = moreItems.iterator();
			while (i.hasNext()) {
				final TimedRef element = (TimedRef) i.next();
				element.time = element.time / 1000;
			}
		}
		if (otherItems != null) {
			final Iterator i = otherItems.iterator();
			while (i.hasNext()) {
				final TimedRef element = (TimedRef) i.next();
				element.time = element.time / 1000;
			}
		}
		/** now upload my galmevel */
		for (int i = 2; i > 0; i--) {
			// If both attempts fail, the changed flag is left as it was, while the lists stay
			// converted.
			if (CloudSync.uploadMyGalmevel(context, baseTime, deadline, items, extraItems, moreItems, otherItems)) {
				CloudSync.setMyGalmevelChanged(false, context);
				break;
			}
		}
		return null;
	}
}
