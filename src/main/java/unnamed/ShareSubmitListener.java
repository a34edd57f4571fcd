/*
 * Sends the share text. Empty text only shows a prompt and keeps the dialog open; otherwise a
 * ShareTask runs with the text and the dialog closes.
 */
package unnamed;

import android.view.View;

import galmevel.player.camera.R;

final class ShareSubmitListener implements View.OnClickListener {
	final AudioControlPanel outer;

	ShareSubmitListener(AudioControlPanel panel) {
		this.outer = panel;
	}

	@Override
	public final void onClick(View view) {
		String text = outer.shareEdit.getText()
				.toString();
		if ((text == null) || (text.length() == 0)) {
			CloudSync.showPrompt(outer.context,
					outer.context.getString(R.string.shareMessageisEmpty));
			return;
		}
		// The task is started before the dialog closes, and closing does not wait for the task.
		new ShareTask(outer, (byte) 0).execute(new String[] { text });
		outer.shareLayout.setVisibility(View.GONE);
		outer.controlLayout.setVisibility(View.VISIBLE);
		outer.shareShown = false;
	}
}
