package unnamed;

import android.view.View;
import android.widget.AdapterView;

import galmevel.player.camera.R;

/**
 * Plays a channel from the favourite, recent or reservation list. The rating value marks which
 * list started playback: 6, 5 or 12.
 */
final class ChannelItemClickListener implements AdapterView.OnItemClickListener {
	final MyTvPanel panel;

	ChannelItemClickListener(MyTvPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		if (this.panel.selectedButton.getId() == R.id.my_tv_channel || this.panel.selectedButton.getId() == R.id.my_tv_recent) {
			final VideoInfo item = (VideoInfo) adapterView.getItemAtPosition(position);

			if (item != null) {
				if (this.panel.selectedButton.getId() == R.id.my_tv_channel) {
					item.rating = 6;
				} else {
					item.rating = 5;
				}

				// Cached screenshot files are removed and any pending EPG load is cancelled before
				// the new item loads.
				this.panel.app.getRequestQueue().removeFile("HomeScreenshot.jpg");
				this.panel.app.getRequestQueue().removeFile("SignPic.png");

				this.panel.app.getEpgLoader().cancel();
				this.panel.activity.loadItem(item);
			}

		} else if (this.panel.selectedButton.getId() == R.id.my_tv_reservation) {
			// Reservation rows are TimedRef objects, and the channel is reached through their ref
			// field.
			final TimedRef ref = (TimedRef) adapterView.getItemAtPosition(position);
			final VideoInfo item = ref.ref.program;

			if (item != null) {
				item.rating = 12;
				this.panel.app.getRequestQueue().removeFile("HomeScreenshot.jpg");
				this.panel.app.getRequestQueue().removeFile("SignPic.png");

				this.panel.app.getEpgLoader().cancel();
				this.panel.activity.loadItem(item);
			}
		}
	}

}
