/*
 * Shows the same long channel-list failure toast, posted to the UI thread when a 200 response
 * parses to no channels.
 */
package unnamed;

import android.widget.Toast;

import galmevel.player.camera.R;

final class ChannelFailToastRunnableAlt implements Runnable {
	final ChannelResponseListener home ;
	ChannelFailToastRunnableAlt(ChannelResponseListener listener){
		home = listener ;
	}

	@Override
	public void run() {
		ToastUtil.makeToast(home.home.context, R.string.failed_to_get_channel_list, Toast.LENGTH_LONG).show() ;
	}

}
