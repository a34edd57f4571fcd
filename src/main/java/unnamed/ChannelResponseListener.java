/*
 * Handles EPG loader responses for the home screen, choosing the work by the request's retryCount.
 * Value 1 parses a channel-detail XML with a lazily created ChannelListParser and passes the list
 * and token to the detail panel on the UI thread. Value 2 is the channel-list reply for
 * loadChannelList: it caches the raw bytes per provider, drops replies for a provider that is no
 * longer current, parses under configLock, and either pushes the channels to the UI or shows a
 * failure toast. Every case-2 path hides the progress indicator except the stale-provider return.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

final class ChannelResponseListener implements DataCallback {
	final HomeController home ;
	
	ChannelResponseListener(HomeController controller){
		home = controller ;
	}
	
	@Override
	public final void onData(NetworkRequest request, byte[] data, int errorCode) {	 
        switch (request.retryCount) {
            case 1 :

                if (home.xmlParser == null) {
                	home.xmlParser = new ChannelListParser();
                }

                ArrayList cpList = home.xmlParser.parse(data);

                home.app.getEpgLoader().clearQueues();
                
                Token currentToken = home.xmlParser.result.token;
                home.activity.runOnUiThread(new DetailUpdateRunnable(this, cpList, currentToken));
                return;
            case 2 :
                // fetching is cleared before any check, so setVisible stops treating a request as
                // outstanding even when the reply turns out to be stale.
                home.fetching = false;
                if (request.payload != null) {
                    int cpId = ((Integer) request.payload).intValue();
                    // Only 200 bodies longer than one byte are cached, as cnl_list_<provider
                    // id>.xml under cache/xml/cnl; for example, provider 42 gives cnl_list_42.xml.
                    if (errorCode == 200 && data != null && data.length > 1) {
                        ProgrammeInfo holder = new ProgrammeInfo();
                        holder.position = cpId;
                        // 缓存频道列表到本地
                        Context context =  home.app.getRequestQueue().context;
                        if (! (context == null || data == null)) {
                			String fileNameString = "cnl_list_" + holder.position + ".xml";
                			String dirPath = context.getCacheDir() + "/" + "xml" + "/" + "cnl" +"/";
                			FileUtils.writeFile(dirPath,fileNameString,data);
                		}                              
                    }
                    // A reply for a provider the user has already left is cached but never shown,
                    // so the gallery keeps the current provider's channels.
                    if (cpId != home.getCurrentCpId()) {
                        Log.w("HomeController", "onResponsed() :content doesn't match current cp.");
                        return;
                    }
                }
                if (errorCode == 200 && data != null && data.length > 0) {
                    ArrayList cnlParsedList;
                   
                    // Parsing takes configLock because reset() nulls channelParser under the same
                    // lock; a null parser yields a null list and leads to the failure toast.
                    synchronized (home.configLock) {
                        cnlParsedList = home.channelParser != null ? home.channelParser.parse(data) : null;
                    }
                   
                    if (cnlParsedList == null || cnlParsedList.size() <= 0) {
                        home.setProgressVisible(false);
                    	home.activity.runOnUiThread(new ChannelFailToastRunnableAlt(this));
                    } else {
                        // Channels of the recommended provider id 999999 all get streamMode 3, the
                        // same as on loadChannelList's cache path.
                        if (home.getCurrentCpId() == HomeController.RECOMMENDED_CP) {
                            Iterator it = cnlParsedList.iterator();
                            while (it.hasNext()) {
                                ((VideoInfo) it.next()).streamMode = 3;
                            }
                        }
                      
                        home.activity.runOnUiThread(new ChannelListUpdateRunnable(this, cnlParsedList));
                        
                        // currentChannel is set here on the calling thread, while the list itself
                        // is swapped later on the UI thread by the posted runnable.
                        home.currentChannel = (VideoInfo) cnlParsedList.get(0);
                       
                        home.setProgressVisible(false);
                        
                        // Message 1 makes HomeHandler animate the button bar in if it is hidden.
                        home.handler.sendEmptyMessage(1);
                    }
                    
                } else {
                    Log.w("HomeController", "failed to get channel list. responseCode=" + errorCode);
                    home.setProgressVisible(false);
                    home.activity.runOnUiThread(new ChannelFailToastRunnable(this)) ;
                }
                return;
            default :
                // Any other retryCount is only logged.
                Log.e("HomeController", "can not deal with this request : id=" + request.retryCount);
                return;
        }
    }

}
