/*
 * Thread that hands url and the platform account's file name to the application's
 * FileCacheManager.saveToFile, then downloads the same url again into that account's headDrawable.
 */
package unnamed;

import android.content.Context;

import galmevel.player.camera.GalmevelApplication;

final class HeadImageDownloader extends Thread
{
	private int platform;
	private String url;
	private Context context;
	
	public HeadImageDownloader(Context context, int platform, String url)
	{
		this.platform = platform;
		this.url = url;
		this.context = context;
	}
	
	@Override
	public final void run()
	{
		super.run();
		
		AccountSlot account = ApiManager.getInstance().getAccount(platform).account;
		
		GalmevelApplication galmevelApplication = (GalmevelApplication)context.getApplicationContext();
		FileCacheManager requestQueue = galmevelApplication.getRequestQueue();
		
		requestQueue.saveToFile(url, account.getFileName());
		
		// Runs after saveToFile returns; a failed download or decode sets headDrawable to null.
		account.headDrawable = FileUtils.createDrawableFromUrl(url);
	}
}
