/*
 * Handles a tap on a channel's favourite icon. It asks CloudSync whether the channel is already
 * recorded, then removes or adds the record. The outcome is reported in a short toast whose text
 * is read from the adapter owner's context. The clicked view's selected state stands for the
 * icon's on or off state.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import galmevel.player.camera.R;

/**
 * Toggles the channel's favourite record and shows a toast with the result.
 */
final class ChannelFavoriteClickListener implements View.OnClickListener {
    final ChannelListAdapter adapter;
    final VideoInfo channel;

    ChannelFavoriteClickListener(ChannelListAdapter adapter2, VideoInfo channel2) {
        adapter = adapter2;
        channel = channel2;
    }

    @Override
    public final void onClick(View v) {
        String promptMsg = "";
        // The icon's selected state changes only when the add or remove succeeds, so a failure
        // leaves it matching the stored state.
        if (CloudSync.isVideoRecorded(channel)) {
            boolean succeed = CloudSync.removeVideoRecord(channel);
            if (succeed) {
                v.setSelected(false);
                promptMsg = adapter.owner.context.getString(R.string.delfav_sucess);
            } else {
                promptMsg = adapter.owner.context.getString(R.string.delfav_failed);
            }
        } else {
            boolean succeed = CloudSync.addVideoRecord(channel);
            if (succeed) {
                v.setSelected(true);
                promptMsg = adapter.owner.context.getString(R.string.addfav_success);
            } else {
                promptMsg = adapter.owner.context.getString(R.string.addfav_fail);
            }
        }
        // The toast is shown after both success and failure, in every branch.
        Toast.makeText(adapter.owner.context, promptMsg, 
                Toast.LENGTH_SHORT).show();
    }
}
