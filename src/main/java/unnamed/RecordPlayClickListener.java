/*
 * Click listener for one cloud record's play button that starts a PlayUrlTask on the adapter's
 * host.
 */
package unnamed;

import android.view.View;

/**
 * Starts loading the play address for one cloud record when its play button is tapped.
 */
final class RecordPlayClickListener implements View.OnClickListener {

	final RecordAdapter adapter;
	final RecordInfo record;

	RecordPlayClickListener(final RecordAdapter adapter,
			final RecordInfo record) {
		super();
		this.adapter = adapter;
		this.record = record;
	}

	public final void onClick(final View v) {
		// A new task starts on every tap, with the record as its single argument.
		new PlayUrlTask(adapter.host, (byte) 0).execute(record);
	}

}
