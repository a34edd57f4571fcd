/*
 * Runs off the UI thread to share the text in shareText[0] for the player's current media. It
 * builds two message variants, appending the ShareInfo that CloudSync returns when there is one.
 * Then, for each of accounts 1 to 4 that is logged in, it starts a WeiboShareTask thread that
 * reports to the player's shareResultHandler. For accounts 1 and 2 it first asks the request queue
 * to save a sign image when the info has one and the rating is 2.
 */
package unnamed;

import android.os.AsyncTask;

import galmevel.player.camera.GalmevelApplication;

final class ShareTask extends AsyncTask<String, Void, Void> {
	final AudioControlPanel player;
	private ShareTask(AudioControlPanel player) {
		this.player = player;
	}

	ShareTask(AudioControlPanel player, byte marker) {
		this(player);
	}

	@Override
	protected final Void doInBackground(String... shareText) {
		String shareTextA, shareTextB = null;
		GalmevelApplication appContext = (GalmevelApplication)player.context.getApplicationContext();
		// A space is always appended, so without ShareInfo both variants are the text plus a
		// trailing space; for example, "Hi" becomes "Hi ".
		final String programText = shareText[0] + " ";
		shareTextB = programText;
		ShareInfo adInfo = CloudSync.getCurrWeiboInfo(appContext.getDeviceInfo().volume, player.mediaInfo.index, appContext.getEpgLoader());
        if (adInfo != null) {
            shareTextA = shareTextB + adInfo.shareMsg;
            shareTextB = shareTextB + adInfo.shareMsgQq;
        } else {
            shareTextA = shareTextB;
        }
        
        if (ApiManager.getInstance().getAccount(1).isLoggedIn()) {
        	if (adInfo != null && adInfo.signUrl != null && player.mediaInfo.rating == 2) {
    		 	// saveToFile is called before this account's share thread is started.
    		 	appContext.getRequestQueue().saveToFile(adInfo.signUrl, "SignPic.png");
    		}
		    new Thread(new WeiboShareTask(player.context, 1)
		    .setContent(shareTextA)
			.setWithImage(player.mediaInfo.rating == 2)
			.setAction(0)
			.setShareData(player.mediaInfo)
			.setCallback(player.shareResultHandler)).start();
        }
		
		if (ApiManager.getInstance().getAccount(2).isLoggedIn()) {
			if (adInfo != null && adInfo.signUrlQq != null && player.mediaInfo.rating == 2) {
			 	appContext.getRequestQueue().saveToFile(adInfo.signUrlQq, "SignPic_QQ.png");
			}
	        new Thread(new WeiboShareTask(player.context, 2)
	        .setContent(shareTextB)
		 	.setWithImage(player.mediaInfo.rating == 2)
			.setAction(0)
			.setShareData(player.mediaInfo)
			.setCallback(player.shareResultHandler)).start();
		}
		
		// Accounts 3 and 4 receive no share data, unlike accounts 1 and 2.
		if (ApiManager.getInstance().getAccount(3).isLoggedIn()) {
			new Thread(new WeiboShareTask(player.context, 3)
	    	.setContent(shareTextA)
	    	.setWithImage(player.mediaInfo.rating == 2)
		 	.setAction(0)
		 	.setCallback(player.shareResultHandler)).start();
		}
		
		if (ApiManager.getInstance().getAccount(4).isLoggedIn()) {
			new Thread(new WeiboShareTask(player.context, 4)
	    	.setContent(shareTextA)
	    	.setWithImage(player.mediaInfo.rating == 2)
		 	.setAction(0)
		 	.setCallback(player.shareResultHandler)).start();
		}
		
		// Returns nothing; results reach the player only through shareResultHandler.
		return null;
	}
}
