/*
 * Runs home-screen work requested by message code. Each message first removes queued messages with
 * its own code, so a burst of the same request collapses into one run. The codes cover the
 * no-network prompt, the button-bar show animation, applying a pending channel selection,
 * restoring the provider gallery selection, advancing the notice marquee, dismissing stats and
 * refreshing the local provider.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import galmevel.player.camera.R;

final class HomeHandler extends Handler {
	final HomeController home ;
	
	HomeHandler(HomeController controller){
		home = controller ;
	}

	    @Override
	    public void handleMessage(Message msg) {
	    	removeMessages(msg.what);
	    	switch (msg.what) {
	            case 0:
	                if (!home.activity.isStopped()) {
	                    home.setProgressVisible(false);
	                    CloudSync.showPrompt(home.context, home.context.getString(R.string.no_network));
	                }
	                break;
	            case 1:
	                if (home.btnBarBg.getVisibility() != View.VISIBLE) {
	                	home.btnBarBg.setAnimation(home.showAnim);
	                	home.showAnim.start();
	                	home.btnBarBg.setVisibility(View.VISIBLE);
	                }
	                break;
	            case 2:
	                // pendingPosition is matched against VideoInfo.index, so 0 or less means
	                // nothing is pending.
	                if (home.pendingPosition > 0) {
	                    home.selectPendingChannel(home.pendingPosition);
	                }
	                break;
	            case 4:
	                home.cpGallery.setSelection(home.selectedIndex);
	                // Restoring the provider selection can be followed by the pending channel
	                // selection through message 2.
	                if (home.loadPending) {
	                    home.handler.sendEmptyMessage(2);
	                }
	                break;
	            case 5:
	                home.showNotice(home.marqueeLoops);
	                break;
	            case 6:
	            	home.app.getStatsCollector().dismissAll();
	            	break;
	            case 7:
	            	new LocalCpRefreshTask(home).execute(new Void[0]);
	            	break;
	        	default :
	        		break;
	    	}
	    }
}
