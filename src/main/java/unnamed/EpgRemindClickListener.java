/*
 * Handles a channel row's reminder click: when the channel has program guide data it asks the
 * owner's activity to open content for that channel, otherwise it shows a localized no-guide
 * prompt.
 */
package unnamed;

import android.view.View;

import galmevel.player.camera.R;

import org.json.JSONObject;

final class EpgRemindClickListener implements View.OnClickListener {
    final ChannelListAdapter adapter;
    final VideoInfo channel;

    EpgRemindClickListener(ChannelListAdapter adapter2, VideoInfo channel2) {
        adapter = adapter2;
        channel = channel2;
    }

    @Override
    public final void onClick(View v) {
        boolean hasEpg = false;
        // Guide data counts only if the play type is not 3, the owner still holds a guide
        // reference, and the JSON from that reference lists programs for this channel.
        if (channel.playType != 3
                && adapter.owner.epgRef != null
                && EpgController.hasPrograms(channel, (JSONObject) adapter.owner.epgRef.get())) {
            hasEpg = true;
        } else {
            hasEpg = false;
        }
        if (hasEpg) {
            // Request code 104 with argument 3 is passed through to the main activity
            // unchanged.
            adapter.owner.activity.showContent(
                    104, channel, 3);
        } else {
            String promptMsg = adapter.owner.context.getString(R.string.no_epg);
            CloudSync.showPrompt(adapter.owner.context, promptMsg);
        }
    }
}
