/*
 * Shows a long channel-list failure toast, posted to the UI thread when the channel response is
 * not 200 or is empty.
 */
package unnamed;

import android.widget.Toast;

import galmevel.player.camera.R;

final class ChannelFailToastRunnable implements Runnable {
	final ChannelResponseListener home ;
	ChannelFailToastRunnable(ChannelResponseListener listener){
		home = listener ;
	}

	@Override
	public void run() {
		ToastUtil.makeToast(home.home.context, R.string.failed_to_get_channel_list, Toast.LENGTH_LONG).show();
	}

}
