/*
 * Dispatches activity messages on the handler's thread by their what code and ignores every
 * message once the activity reports it is stopped. Every handled case except 1111 first removes
 * other queued messages with the same code from the activity's handler. Repeated posts therefore
 * collapse into one action.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import galmevel.player.camera.MainActivity;

public final class MainHandler extends Handler {
    final MainActivity activity;
    
    public MainHandler(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        if (!activity.isStopped()) {
            super.handleMessage(msg);
            switch (msg.what) {
            
            case -6:
                activity.handler.removeMessages(-6);
                MainActivity.resetToHome(activity);
            break;
        
            // Codes 9 and 10 switch the sidebar's reserved background on and off; both do nothing
            // while no sidebar exists.
            case 9:
                activity.handler.removeMessages(9);
                if (MainActivity.getSidebar(activity) != null) {
                    MainActivity.getSidebar(activity).setReservedBackground(true);
                }
                break;
    
            case 10:
                activity.handler.removeMessages(10);
                if (MainActivity.getSidebar(activity) != null) {
                    MainActivity.getSidebar(activity).setReservedBackground(false);
                }
                break;
            
            // Message -10, as sent by InitThread, shows the loading-done state only the first
            // time; after the loaded flag is set, later -10 messages do nothing.
            case -10:
                activity.handler.removeMessages(-10);
                if (!MainActivity.isDataLoaded(activity)) {
                    MainActivity.showLoadingDone(activity);
                    MainActivity.markDataLoaded(activity);
                }
                break;
    
            case 5:
                activity.handler.removeMessages(5);
                MainActivity.enterMainScreen(activity);
                break;
                
            case 3:
                activity.handler.removeMessages(3);
                activity.setContentVisible(true);
                break;
                
            // Sent by SkipLibDownloadClickListener.
            case 1111:
            	// Unlike the other cases, queued duplicates of 1111 are not removed, so each one
            	// starts the menu helper.
            	activity.startMenuHelper();
            	break;
    
            default:
                break;
            }
        }
    }
}
