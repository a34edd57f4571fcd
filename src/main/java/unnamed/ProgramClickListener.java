package unnamed;

import android.view.View;

import galmevel.player.camera.MainActivity;

/**
 * Click listener for program item
 *
 */
final class ProgramClickListener implements View.OnClickListener {
	// the program
	final EpgProgram program;
	// the adapter
	final EpgListAdapter adapter;

	/**
	 * Initializes the listener
	 * @param adapter the adapter
	 * @param item the program
	 */
	ProgramClickListener(EpgListAdapter adapter, EpgProgram item) {
		this.adapter = adapter;
		this.program = item;
	}

	@Override
	public final void onClick(View v) {
		// Only programs with a positive id open a topic. The topic name comes from playUrl.
		if (program.programId > 0) {
			Topic topic = new Topic();
			topic.id = program.programId;
			topic.name = program.playUrl;
			((MainActivity) adapter.controller.activity).getContentPage().showColumn(topic);
		}

	}
}
