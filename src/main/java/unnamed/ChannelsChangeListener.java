/*
 * Stores each EPG update reference on the controller. It redraws the channels and the list button
 * only while the home view is visible and the activity is not stopped.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

final class ChannelsChangeListener extends EpgCallback{
	final HomeController home ;
	
	ChannelsChangeListener(HomeController controller){
		home = controller ;
	}
	
	@Override
	public void onEpgUpdate(WeakReference ref) {
        home.jsonRef = ref;
        if (home.homeView.getVisibility() == View.VISIBLE && !home.activity.isStopped()) {
            home.onEpgChanged();
        }
		
	}

}
