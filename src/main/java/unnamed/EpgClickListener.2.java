package unnamed;

import android.view.View;

import galmevel.player.camera.R;

import org.json.JSONObject;

/**
 * Opens the programme guide (104, mode 3) for a channel. A "no EPG" prompt is shown instead for
 * play type 3, when EPG data is missing, or when the channel has no programmes.
 */
final class EpgClickListener implements View.OnClickListener {
	final ChannelListAdapter adapter;
	final ChannelItem item;

	EpgClickListener(ChannelListAdapter adapter, ChannelItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		if (this.item.playType == 3 || this.adapter.owner.epgRef == null || !EpgController.hasPrograms(this.item, (JSONObject) this.adapter.owner.epgRef.get())) {
			final String noEpg = this.adapter.owner.context.getString(R.string.no_epg);
			CloudSync.showPrompt(this.adapter.owner.context, noEpg);

		} else {
			this.adapter.owner.activity.navigateTo(104, this.item, 3);
		}
	}
}
