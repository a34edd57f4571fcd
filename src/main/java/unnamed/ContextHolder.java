package unnamed;

import android.content.Context;

/** mutable holder class of a context. see {@link WaterSoundTask} */
public final class ContextHolder {
	/**
	 * Mutable so the holder can be filled in after the task is made.
	 */
	public Context context;
}
