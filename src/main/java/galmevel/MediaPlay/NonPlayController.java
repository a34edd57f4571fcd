/*
 * Overlay for a video screen that fills its container and shows an ad banner with a loading label
 * until hide is called. The banner is loaded by BannerLoadTask into backgroundLayout through a
 * VideoAdvertController. That controller also holds the timing, drawable and browser state that
 * this class reads and clears. hide reports how long the banner was shown and drops its images.
 * The timer, watch-time and dismiss methods pass straight through to the advert controller.
 */
package galmevel.MediaPlay;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.R;

import unnamed.BannerLoadTask;
import unnamed.BannerShowStatTask;
import unnamed.VideoAdvertController;
import unnamed.VideoInfo;

public class NonPlayController extends RelativeLayout
{	
	private Context						context;
	private ProgressController			progressView;
	private VideoInfo					channelInfo;
	private Button						backButton;
	private VideoAdvertController		player;
	private boolean           			enabled     = false;
	private VideoActivity				activity;
	RelativeLayout						backgroundLayout;
	public NonPlayController(Context context, VideoActivity activity,  RelativeLayout container, VideoInfo info)
	{
		super(context);
		this.channelInfo = info;
		this.context = context;
		this.activity = activity;
        GalmevelApplication app = (GalmevelApplication) this.activity.getApplication();

		// player must exist before setBackground, which writes player.parentLayout and starts the
		// banner load.
		this.player = new VideoAdvertController(context, activity);
		player.statsReporter = app.getRequestQueue(); 
		player.requestInfo 	=  app.getEpgLoader();
		
		// 将自身追加到主窗口
		container.addView(this, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		setBackground();
		
		// Despite the name, the rules place the progress view at the bottom right.
		LayoutParams centerInParent = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		centerInParent.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		centerInParent.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		progressView = new ProgressController(this.context);
		addView(progressView, centerInParent);
		
		LayoutParams leftTop = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		leftTop.leftMargin = 5;
		leftTop.topMargin = 5;
		this.backButton = new Button(this.context);
		backButton.setText(this.context.getString(R.string.back));
		backButton.setBackgroundResource(R.drawable.bt_fav_edit);
		backButton.setTextColor(Color.WHITE);
		backButton.setPadding(5, 5, 5, 5);
		backButton.setTextSize(15.0f);
		// Stays hidden until showBackButton is called.
		backButton.setVisibility(View.GONE);
		addView(backButton, leftTop);
	}

	/**
	 * Only isBuffering checks player for null, so no other method that reads player may be called
	 * after this.
	 */
	public final void release()
	{
		if(player != null)
		{
			if(player.adBrowser != null)
			{
				player.adBrowser.destroy();
				player.adBrowser = null;
			}
			if(player.rootLayout != null)
			{
				player.rootLayout.setBackgroundDrawable(null);
			}
			player = null;
		}
	}
	/**
	 * This constructor sets only context; player, progressView and backButton stay null, so the
	 * other methods cannot be used on an instance built this way.
	 */
	public NonPlayController(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	public void setBackButtonListener(OnClickListener back)
	{	
		this.backButton.setOnClickListener(back);
	}
	
	public final void showBackButton()
	{
		backButton.setVisibility(VISIBLE);
	}

	public final void hide()
	{
		if(getVisibility() == VISIBLE)
		{		
			this.setVisibility(GONE);
			// 已显示的秒数（向上取整）
			int shownSeconds = (int) ((System.currentTimeMillis() - player.shownAt + 999.0F) / 1000.0F);
			// Stats are sent only when an image was ready and ad info exists; a non-empty
			// third-party URL is loaded first.
			if(player.imageReady && player.advertInfo != null)
			{
				if(player.advertInfo.thirdSta != null && player.advertInfo.thirdSta.length() > 0)
				{
					player.adBrowser.loadUrlInBackground(player.advertInfo.thirdSta);
				}
				new BannerShowStatTask(player, (byte) 0).execute(new Integer[]{Integer.valueOf(shownSeconds)});
			}
			if(player.drawables != null)
			{
				// Entries are nulled before the array is dropped.
				for(int index = 0; index < player.drawables.length; index++)
				{
					player.drawables[index] = null;
				}
			}
			player.imageReady = false;
			player.drawables = null;
			player.adPaused = false;
			player.rootLayout.setBackgroundDrawable(null);
			if(player.adImage != null)
			{
				player.adImage.setImageDrawable(null);
			}
			// A null token removes every pending callback and message on the handler.
			player.handler.removeCallbacksAndMessages(null);
		}
	}
	
	public final int getRemainingSeconds()
	{
		int shownSeconds = (int) ((System.currentTimeMillis() - player.shownAt + 999.0F) / 1000.0F);
		// Example: a 5 s ad shown for 1200 ms gives 5 − 2 = 3. With no ready image the duration is
		// 0, so the result is zero or negative.
		return (player.imageReady && player.advertInfo != null ? player.advertInfo.duration : 0) - shownSeconds;
	}
	
	public final boolean isActive()
	{
		return player.imageReady;
	}
	
	public final boolean isPaused(){
		return player.adPaused;
	}
	
	public final void show()
	{
		this.setVisibility(VISIBLE);
	}
	
	public final boolean isShowing()
	{
		return getVisibility() == VISIBLE;
	}
	
	public void setProgressText(String progressText)
	{
		progressView.setText(progressText);
	}
	
	public void setBackground()
	{
		// The layout is created and added once; later calls reuse it but start another
		// BannerLoadTask.
		if(backgroundLayout==null)
		{
			backgroundLayout = new RelativeLayout(context);
			addView(backgroundLayout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		}
		player.parentLayout = backgroundLayout;
		new BannerLoadTask(player, backgroundLayout, backgroundLayout, channelInfo).execute(new Void[0]);
	}
	
	public final boolean isBuffering()
	{ 
		boolean buffering = false;
		if(player != null && player.adBrowser != null)
		{ 
			// True only when an ad browser exists and is shown.
			buffering = player.adBrowser.isShown();
		}
		return buffering;
	}
	
	/** Closes the ad page opened by a click and shows the loading ad again. */
	public final void dismiss()
	{
		player.restartAd();
	}

	public final void saveWatchTime()
	{
		player.saveWatchTime();
	}
	
	public final void startTimer()
	{
		player.startTimer();
	}
	
	public final void stopTimer()
	{
		player.stopTimer();
	}
	
}
