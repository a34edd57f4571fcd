/*
 * Builds and drives the home screen: a provider gallery, that provider's channel gallery, a
 * scrolling notice line and a button bar with favorite and programme-guide buttons. selectCp
 * stores the chosen provider id under cpIdLock, blanks the channels and starts a load task.
 * loadChannelList shows a cached channel file or queues a network request answered by
 * ChannelResponseListener. Because results can arrive after the user has moved on, each stage
 * compares its provider id with getCurrentCpId and drops stale data. UI changes from other threads
 * go through runOnUiThread or HomeHandler messages, and channelParser is shared under configLock.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import galmevel.customWidget.CustomGallery;
import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public final class HomeController extends BaseView {
    /**
     * Provider id whose channels all get streamMode 3 when loaded, whether from cache or network.
     */
    public static final int RECOMMENDED_CP = 999999;
    /**
     * Provider id for which selectCp runs PreloadTask instead of CpListUpdateTask, and the only
     * provider that can show the local-channel guide.
     */
    public static final int LOCAL_CP_ID = 888888;
    public static boolean isActive = false;
    private InfoPanel mainController;
    Animation scrollAnimation;
    /**
     * Channel list read by showLoadedChannels; it is separate from channelItems, which backs the
     * gallery.
     */
    ArrayList channels;
    /**
     * Provider gallery index restored by HomeHandler message 4.
     */
    int selectedIndex;
    DetailPanel detailPanel;
    MainActivity activity;
    /**
     * Notice entries (ContentLink) for the marquee, distinct from cpItems; they are cleared and
     * nulled when home is hidden.
     */
    ArrayList cpList;
    /**
     * Index of the next notice that HomeHandler message 5 passes to showNotice.
     */
    int marqueeLoops = 0;
    /**
     * Private lock object; within this class only reset() synchronizes on it when dropping
     * cpItems.
     */
    private Object[] cpLock = new Object[0];
    /**
     * Provider id (ProgrammeInfo.position) of the selection, -1 until selectCp runs. It is read
     * and written only under cpIdLock because other threads compare replies against it.
     */
    private int currentCpId = -1;
    /**
     * Weak reference to the latest EPG JSON; its target can be collected, so onEpgChanged checks
     * get() before redrawing.
     */
    WeakReference jsonRef;
    boolean initialized;

    boolean listShown = false;
    /**
     * Gallery index last passed to selectCp, -1 before any selection; setVisible reports it to
     * stats only while it is still below the cpItems size.
     */
    int selectedCpPosition = -1;
    private Object cpIdLock = new Object();
    ChannelListParser xmlParser;
    Animation.AnimationListener showAnimListener = new ShowAnimationListener(this);
    Animation.AnimationListener scrollAnimListener = new ScrollAnimationListener(this);
    private AdapterView.OnItemClickListener channelClickListener = new ChannelClickListener(this);
    View.OnClickListener detailClickListener = new RefreshClickListener(this);
    private EpgCallback channelsWatcher = new ChannelsChangeListener(this);
    Context context;
    ContentLink currentCpInfo;
    GalmevelApplication app;
    ChannelXmlParser channelParser;
    Handler handler = new HomeHandler(this);
    /**
     * Provider entries (ProgrammeInfo) behind the provider gallery; selectCp reads their position
     * and title.
     */
    ArrayList cpItems;
    VideoInfo currentChannel;
    /**
     * Guards channelParser, which reset() can null while another thread is parsing.
     */
    Object configLock = new Object();
	DataCallback responseCallback = new ChannelResponseListener(this);

    ProgrammeInfo cpHolder;
	DrawableCallback loadCallback = new ChannelIconCallback(this);
	RecommendCpAdapter cpAdapter;

	ImageView clockwiseImage;

	HomeChannelAdapter channelAdapter;
 
    ArrayList pendingList = null;
	LinearLayout btnBarBg;

    private LinearLayout textLayout;
    TextView noticeText;
	TextView channelCount;

	RelativeLayout btnBarLayout;
	
	Animation showAnim;

	/**
     * 预加载bmp
     */
    Bitmap loadingBitmap;

    /**
     * True from queuing a channel-list request until ChannelResponseListener gets the reply; while
     * it is set, setVisible leaves the progress indicator up.
     */
    boolean fetching;
    /**
     * loadPending marks a channel selection still to apply once channels load; pendingPosition is
     * the VideoInfo.index to select, and HomeHandler ignores 0 or less.
     */
    boolean loadPending;
    int pendingPosition;
    boolean firstRun = true;
    /**
     * Backing list of the channel adapter, which holds it only through a weak reference, so code
     * mutates it in place. reset() nulls it, after which updateChannelItems and clearChannels do
     * nothing.
     */
    volatile ArrayList channelItems;

    RelativeLayout homeView;

	RelativeLayout rootLayout;

	CustomGallery channelGallery;
	CustomGallery cpGallery;
	
	boolean favorite;
	Button favButton;
	Button listButton;

	AnalyticsReporter statsTracker;

    void showLoadedChannels() {
        // Clears the loader queues, makes the first channel current, refreshes the gallery on the
        // UI thread and shows the button bar. A null list changes nothing, and an empty one only
        // clears the queues.
        if (this.channels != null) {
            this.app.getEpgLoader().clearQueues();
            if (this.channels != null && this.channels.size() > 0) {
                this.currentChannel = (VideoInfo) this.channels.get(0);
                this.activity.runOnUiThread(new ChannelRefreshRunnable(this));
                setProgressVisible(false);
                this.handler.sendEmptyMessage(1);
            }
        }
    }

    void setButtonBarMargin(int left) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(left, 0, 0, 0);
        this.btnBarLayout.setLayoutParams(params);
        // The bar is moved on every call, but it is made visible only once at least one channel is
        // loaded.
        if (this.channelItems != null && this.channelItems.size() > 0) {
            this.btnBarLayout.setVisibility(View.VISIBLE);
        }
    }

    void updateChannelItems(ArrayList list) {
        // Copies into the existing list instead of replacing it, because the adapter's weak
        // reference points at that exact list; a null argument or a reset controller leaves it
        // unchanged.
        if (list != null && this.channelItems != null) {
            this.channelItems.clear();
            this.channelItems.addAll(list);
            this.channelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 先读取本地缓存的频道列表，没有则从网络获取
     */
    void loadChannelList(ProgrammeInfo info) {
        this.app.getEpgLoader().clearQueues();
        String message = "read xml from local. begin . cp.id=" + info.position + " currentCP=" + getCurrentCpId();
        byte[] data = FileUtils.readChannelListBytes(this.app.getRequestQueue().context, info);
        // The provider id is re-checked before use, after parsing and before queuing, because
        // selectCp can change the current provider meanwhile; for example, if it moves from 5 to
        // 7, the data for 5 is dropped.
        if (getCurrentCpId() != info.position) {
            Log.w("HomeController", "getCurrentChannelList(): data do not match current cp.");
        } else {
            if (data != null && data.length > 0) {
                ArrayList list;
                synchronized (this.configLock) {
                    if (this.channelParser != null) {
                        list = this.channelParser.parse(data);
                    } else {
                        list = null;
                    }
                }
                if (getCurrentCpId() != info.position) {
                    Log.w("HomeController", "getCurrentChannelList(): data do not match current cp.");
                    return;
                }
                if (list != null && list.size() > 0) {
                    // The recommended provider's channels are all forced to streamMode 3, matching
                    // the network path.
                    if (info.position == RECOMMENDED_CP) {
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            ((VideoInfo) it.next()).streamMode = 3;
                        }
                    }
                    this.currentChannel = (VideoInfo) list.get(0);
                    this.activity.runOnUiThread(new ChannelsUpdateRunnable(this, list));
                    setProgressVisible(false);
                    this.handler.sendEmptyMessage(1);
                    return;
                }
            }
            // Set before the request is built so setVisible keeps the progress indicator up until
            // ChannelResponseListener clears it.
            this.fetching = true;
            NetworkRequest request = new NetworkRequest(2, info.summary, this.responseCallback);
            // The payload carries the provider id, which ChannelResponseListener uses to name the
            // cache file and to discard stale replies.
            request.payload = info.position;
            if (getCurrentCpId() != info.position) {
                Log.w("HomeController", "getCurrentChannelList(): data do not match current cp.");
                setProgressVisible(false);
            } else {
                this.app.getEpgLoader().enqueue(request);
            }
        }
    }

    void showDetail(Token token) {
        // The detail panel is created lazily: it is added full-size over the root layout with the
        // refresh click listener. The token's details are then shown with no list, and a list can
        // arrive later through DetailUpdateRunnable while the panel is showing.
        if (this.detailPanel == null) {
            this.detailPanel = new DetailPanel(this.activity);
            this.detailPanel.epgLoader = this.app.getEpgLoader();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            this.rootLayout.addView(this.detailPanel.view, params);
            this.detailPanel.clickListener = this.detailClickListener;
        }
        this.detailPanel.update(null, token);
        this.homeView.setVisibility(View.GONE);
        this.detailPanel.show();
    }

    void selectPendingChannel(int index) {
        // Selects the channel whose VideoInfo.index equals the pending index; for example, index 7
        // found at list position 2 selects gallery position 2. The loop continues after a match,
        // so a repeated index ends on its last match, and loadPending is cleared only when
        // something matches.
        if (this.channelItems != null && this.channelItems.size() > 0) {
            for (VideoInfo videoInfo : (ArrayList<VideoInfo>) this.channelItems) {
                if (index == videoInfo.index) {
                    int pos = this.channelItems.indexOf(videoInfo);
                    this.channelGallery.setSelection(pos);
                    if (this.jsonRef != null && EpgController.hasPrograms(videoInfo, (JSONObject) this.jsonRef.get())) {
                        this.listButton.setVisibility(View.VISIBLE);
                    } else {
                        this.listButton.setVisibility(View.GONE);
                    }
                    new FavoriteCheckTask(this, videoInfo).execute(new Void[0]);
                    this.loadPending = false;
                    setProgressVisible(false);
                }
            }
        }
    }

    /**
     * 滚动显示公告
     */
    void showNotice(int index) {
        // Shows notice number index, which must be below the cpList size, and scrolls it from
        // screen width minus 53 px to fully off the left edge. The duration is 20 ms per pixel of
        // the longer of text and screen; for example, 1500 px of text on a 1080 px screen takes 30
        // s. marqueeLoops advances by one and wraps to 0 after the last notice.
        if (this.cpList != null && this.cpList.size() != 0) {
            this.currentCpInfo = (ContentLink) this.cpList.get(index);
            this.noticeText.setText(this.currentCpInfo.content);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                    .getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            Paint paint = new Paint();
            paint.setTextSize(this.noticeText.getTextSize());
            float measureText = paint.measureText(this.noticeText.getText().toString());
            this.scrollAnimation = new TranslateAnimation((float) (screenWidth - 53), -measureText, 0.0F, 0.0F);
            this.scrollAnimation.setAnimationListener(this.scrollAnimListener);
            if (measureText > ((float) screenWidth)) {
                this.scrollAnimation.setDuration(((long) measureText) * 20L);
            } else {
                this.scrollAnimation.setDuration(((long) screenWidth) * 20L);
            }
            this.scrollAnimation.setInterpolator(new LinearInterpolator());
            this.noticeText.setAnimation(this.scrollAnimation);
            this.scrollAnimation.startNow();
            this.noticeText.setOnClickListener(new NoticePlayClickListener(this));
            this.marqueeLoops++;
            if (index == this.cpList.size() - 1) {
                this.marqueeLoops = 0;
            }
        }
    }

    void hideDetail() {
        // Creates the panel too if needed, so hiding works even before the panel was ever shown,
        // then restores the home view.
        if (this.detailPanel == null) {
            this.detailPanel = new DetailPanel(this.activity);
            this.detailPanel.epgLoader = this.app.getEpgLoader();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            this.rootLayout.addView(this.detailPanel.view, params);
            this.detailPanel.clickListener = this.detailClickListener;
        }
        this.homeView.setVisibility(View.VISIBLE);
        this.detailPanel.hide();
    }

    /**
     * The notice line shows once there are notices.
     */
    void showNoticeLayout() {
        this.textLayout.setVisibility(this.cpList != null && this.cpList.size() > 0 ? View.VISIBLE : View.GONE);
    }

    void onEpgChanged() {
        // Redraws only while the weakly held EPG data is still alive; otherwise the old display
        // stays.
        if (this.jsonRef != null && this.jsonRef.get() != null) {
            this.channelAdapter.notifyDataSetChanged();
            updateListButton();
        }
    }

	/**
	 * Registers for EPG updates, then inflates view_home and wires the button bar, notice line,
	 * channel gallery and provider gallery. The button bar starts invisible and the notice line
	 * gone until data arrives.
	 */
	public HomeController(MainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        app = ((GalmevelApplication) this.activity.getApplication());
        // 获取节目列表的XML文件解析器
        channelParser = new ChannelXmlParser();
        statsTracker = app.getDataManager();
        app.getEpgUpdateManager().addListener(channelsWatcher);
        if (cpItems == null) {
            cpItems = new ArrayList();
        }
        if (channelItems == null) {
            channelItems = new ArrayList();
        }
        
        // 加载图片
		loadingBitmap = BitmapFactory.decodeResource(this.context.getResources(),
                R.drawable.loading_cnl);
        //主界面布局
        rootLayout = new RelativeLayout(this.context);
        new RelativeLayout.LayoutParams(
			     RelativeLayout.LayoutParams.WRAP_CONTENT,
			       RelativeLayout.LayoutParams.WRAP_CONTENT).addRule(RelativeLayout.ALIGN_PARENT_TOP);
         //加载动画文件
		 
		  showAnim = (AnimationSet)AnimationUtils.loadAnimation(this.context, R.anim.anim_show);
		  showAnim.setAnimationListener(showAnimListener);
		  
		  
		  homeView = (RelativeLayout) LayoutInflater.from(
				  this.context).inflate(R.layout.view_home, null);
		    //按钮区域
		  btnBarLayout = (RelativeLayout)homeView.findViewById(R.id.btnbar_layout);
		  btnBarLayout.setVisibility(View.INVISIBLE);
		  btnBarBg = (LinearLayout)homeView.findViewById(R.id.btnbar_bg);
		  clockwiseImage = (ImageView)homeView.findViewById(R.id.clockwise);
		  clockwiseImage.setImageResource(R.drawable.smile1);
		  RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		  
	        
	        textLayout = (LinearLayout)homeView.findViewById(R.id.textlayout);
	        
	        textLayout.setVisibility(View.GONE);
	        channelCount = (TextView)homeView.findViewById(R.id.channel_count);
	        noticeText = (TextView) homeView.findViewById(R.id.noticetext);
		  
	        rootLayout.addView(homeView, params); 

	        favButton = (Button) homeView.findViewById(R.id.btn_favchannel);
	        favButton.setOnClickListener(new HomeButtonClickListener(this));
	       

	        listButton = (Button) homeView.findViewById(R.id.btn_list);
	        listButton.setBackgroundResource(R.drawable.btn_epg_home_selector);
	        listButton.setOnClickListener(new EpgClickListener(this));
	        //换台按钮的实现
	        channelGallery = (CustomGallery) homeView.findViewById(R.id.gallery_channellist);
	        channelGallery.setSpacing(30);
	        channelGallery.setOnItemSelectedListener(new ChannelSelectedListener(this));
	        channelGallery.setOnItemClickListener(channelClickListener);
	        // The adapter receives only a weak reference to channelItems, which is why other
	        // methods mutate that list instead of reassigning it.
	        channelAdapter = new HomeChannelAdapter(this, this.context,
	                new WeakReference<ArrayList>(channelItems));
	        channelGallery.setAdapter(channelAdapter);
	        channelGallery.setOnDownListener(new SmileAnimationListener(this));
	        
	        cpGallery = (CustomGallery) homeView.findViewById(R.id.cp_listview);
	        cpGallery.setAlign(-1);
	        // 底部节目CP按钮
	        cpAdapter = new RecommendCpAdapter(this.context, cpItems);
	        cpAdapter.setImageLoader(app.getRequestQueue());
	        cpGallery.setAdapter(cpAdapter);
	        cpGallery.setOnItemClickListener(new ChannelItemClickListener(this));
	        cpGallery.setSelection(0);
	        
	        //默认选中第一个
	        channelGallery.setSelection(0);
        }

    @Override
    public View getView() {
        return rootLayout;
    }
    
    public ArrayList getCpItems() {
        return cpItems;
    }

    
  /**
   * 清空频道相关数据 
   */
    final void clearChannels() {
        // Empties the shared list in place and redraws it; after reset() this does nothing.
        if (channelItems != null) {
            channelItems.clear();
            channelAdapter.notifyDataSetChanged();
        }
    }

    public final int getCurrentCpId() {
        // Synchronized so that other threads see the id selectCp last stored.
        synchronized (this.cpIdLock) {
            return this.currentCpId;
        }
    }

    public final void reset() {
        // Afterwards channel updates are ignored and any parse returns null, which sends replies
        // to the failure toast.
        this.channelItems = null;
        synchronized (this.cpLock) {
            this.cpItems = null;
        }
        synchronized (this.configLock) {
            this.channelParser = null;
        }
    }

    public final void setPendingList(ArrayList pendingList) {
        // Provider items are emptied in place because RecommendCpAdapter was given this same list;
        // LocalCpLoadTask then runs.
        this.pendingList = pendingList;
        if (this.cpItems != null) {
            this.cpItems.clear();
        }
        new LocalCpLoadTask(this).execute(new Void[0]);
    }

    @Override
    public final void refresh() {
        // When the home root is visible, the redraw is posted to its UI queue. Otherwise, with the
        // detail panel up, it tries once to load a missing channel logo, keeps the first drawable
        // returned and falls back to the loading image.
        if (this.rootLayout.getVisibility() == View.VISIBLE) {
            this.rootLayout.post(new RefreshRunnable(this));
        } else if (this.detailPanel != null && this.detailPanel.isShowing()) {
            DetailPanel panel = this.detailPanel;
            if (panel.channel != null && panel.channel.logo == null) {
                Drawable[] drawables = ((GalmevelApplication) panel.context.getApplicationContext()).getRequestQueue()
                        .loadDrawables(2, panel.channel);
                if (drawables != null && drawables.length > 0) {
                    panel.channel.logo = drawables[0];
                }
                if (panel.channel.logo != null) {
                    panel.iconView.setImageDrawable(panel.channel.logo);
                } else {
                    panel.iconView.setImageResource(R.drawable.loading_cnl);
                }
            }
            setProgressVisible(false);
        }
    }

    @Override
    public final void setVisible(boolean isShown) {
        // On show, a non-empty type-4 content page takes over and home stays hidden. Otherwise
        // home is shown, the channel list task starts, and the favorite check runs for the current
        // channel unless a pending selection will run it. On hide, a running marquee is ended
        // through its listener, the notices are dropped and all queued handler work is removed.
        if (isShown) {
        	this.mainController = activity.getContentPage();
            if (mainController.currentType == 4 && !mainController.isBackStackEmpty()) {
                mainController.setVisible(true);
                activity.showLoading(false);
            } else {
                mainController.setVisible(false);
                rootLayout.setVisibility(View.VISIBLE);
                activity.showLoading(true);

                new ChannelListLoadTask(this, (byte) 0).execute(new Void[0]);
                
        		rootLayout.setVisibility(View.VISIBLE);
        		 // The loading indicator shown above stays up only while a channel-list request is
        		 // outstanding.
        		 if(!fetching){
         			setProgressVisible(false);
         		}
        		if (!loadPending && this.currentChannel != null) {
                    new FavoriteCheckTask(this, this.currentChannel).execute(new Void[0]);
                }
        		
        		if (this.statsTracker != null) {
                    this.statsTracker.startPlay(app.cpList, "application", null);
              
    		        if (this.selectedCpPosition != -1 && this.selectedCpPosition < this.cpItems.size()) {
        		        // selectedCpPosition is only set by selectCp, but cpItems may have been
        		        // cleared since, so it is checked against the current size.
        		        ProgrammeInfo info = (ProgrammeInfo) this.cpItems.get(this.selectedCpPosition);
                        if (info != null) {
                            RequestState requestState = new RequestState();
                            // RequestState fields are reused as in selectCp: errorCode carries the
                            // gallery position and retryCount carries the provider id.
                            requestState.errorCode = this.selectedCpPosition;
                            requestState.retryCount = info.position;
                            requestState.text = info.title;
                            this.statsTracker.startPlay("Cp", "application", requestState);
                        }
    			    }
        		}
                this.handler.sendEmptyMessage(1);
            }   
        } else {
            // Calling the listener directly runs its end handling for a marquee still in motion.
            if (this.scrollAnimation != null && !this.scrollAnimation.hasEnded()) {
            	this.scrollAnimListener.onAnimationEnd(this.scrollAnimation);
            }
            this.rootLayout.setVisibility(View.GONE);
            this.btnBarBg.setVisibility(View.GONE);
            
            if (this.cpList != null) {
                this.cpList.clear();
                this.cpList = null;
                this.noticeText.setText("");
            }
            // Passing null removes every pending message and runnable for this handler, so nothing
            // queued updates the hidden view.
            this.handler.removeCallbacksAndMessages(null);
            this.app.getStatsCollector().dismissAll();
    		if (this.statsTracker != null) {
    			this.statsTracker.stopPlay("Cp");
    		}
        }
    }

    final void updateListButton() {
        // The programme-guide button is shown only when an EPG reference exists and hasPrograms
        // accepts the current channel.
        if (this.jsonRef == null || !EpgController.hasPrograms(this.currentChannel, (JSONObject) this.jsonRef.get())) {
            this.listButton.setVisibility(View.GONE);
        } else {
            this.listButton.setVisibility(View.VISIBLE);
        }
    }
    
    public boolean selectCp(int position) {
        // Choosing the provider that is already current returns false and only updates
        // selectedCpPosition. Otherwise it restyles the cells, restarts stats, blanks the channel
        // area with progress shown, stores currentCpId under cpIdLock and starts PreloadTask for
        // LOCAL_CP_ID or CpListUpdateTask otherwise. It returns true only when a load starts, and
        // position must be a valid cpItems index.
        boolean isItemSelected = false;
        ProgrammeInfo obj = (ProgrammeInfo) this.cpItems.get(position);
        this.selectedCpPosition = position;
        if (obj.position != getCurrentCpId()) {
            int firstVisiblePosition = this.cpGallery.getFirstVisiblePosition();
            // Gallery children are only the visible cells, so the child index is the position
            // minus the first visible one; for example, position 5 with first visible 3 is child
            // 2. An off-screen cell gives null and skips restyling.
            View childAt = this.cpGallery.getChildAt(position - firstVisiblePosition);
            if (childAt != null) {
                CpViewHolder selectedHolder = this.cpAdapter.getSelectedHolder();
                CpViewHolder tag = (CpViewHolder) childAt.getTag();
                // The previously selected holder is unstyled first unless it is the same holder as
                // the new cell.
                if (selectedHolder != tag) {
                    RecommendCpAdapter.updateHolder(false, selectedHolder, obj);
                }
                RecommendCpAdapter.updateHolder(true, tag, obj);
                this.cpAdapter.setSelectedHolder(tag);
            }
            if (this.statsTracker != null) {
                RequestState requestState = new RequestState();
                requestState.errorCode = position;
                requestState.retryCount = obj.position;
                requestState.text = obj.title;
                this.statsTracker.stopPlay("Cp");
                this.statsTracker.startPlay("Cp", "application", requestState);
            }
            this.listButton.setVisibility(View.GONE);
            this.btnBarBg.setVisibility(View.INVISIBLE);
            this.clockwiseImage.setImageResource(R.drawable.smile2);
            this.channelCount.setText("");

            if (this.cpItems != null) {
                if (this.cpItems.size() != 0) {
                    this.cpAdapter.setSelectedPosition(position);
                    int i = obj.position;
                    synchronized (this.cpIdLock) {
                        this.currentCpId = i;
                    }
                    this.channelGallery.setVisibility(View.INVISIBLE);
                    setProgressVisible(true);
                    this.channelGallery.setSelection(0);
                    clearChannels();
                  
                    if (obj.position == LOCAL_CP_ID) {
                        new PreloadTask(this).execute(new Void[0]);
                    } else {
                        new CpListUpdateTask(this).execute(new ProgrammeInfo[]{obj});
                    }
                    isItemSelected = true;
                }
            }
        }
        return isItemSelected;
    }
    
    final void setProgressVisible(boolean visible) {
        // The change is posted through ActivityVisibleRunnable to the UI thread, so worker threads
        // may call this.
        if (this.activity != null) {
            this.activity.runOnUiThread(new ActivityVisibleRunnable(this, visible));
        }
    }
    
    synchronized void showGuides(TipPopupManager tipPopupManager) {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("galmevel.player", Context.MODE_PRIVATE);
        // Each guide shows only while its stored count, keyed by the resource id's decimal string,
        // is below 2. The favorite and guide anchors must also be on screen.
        if (sharedPreferences.getInt(String.valueOf(R.string.fav_channel_guide), 0) < 2 && this.favButton.isShown()) {
            tipPopupManager.show(new GuideItem(this.favButton, R.drawable.guide_land, R.string.fav_channel_guide, 0), this.context);
        }
        if (sharedPreferences.getInt(String.valueOf(R.string.epg_guide), 0) < 2 && this.listButton.isShown()) {
            tipPopupManager.show(new GuideItem(this.listButton, R.drawable.guide_portrait, R.string.epg_guide, 3), this.context);
        }
        int i = sharedPreferences.getInt(String.valueOf(R.string.loc_channel_guide), 0);
        View childAt = this.cpGallery.getChildAt(0);
        // The local-channel guide also needs the first visible provider to be LOCAL_CP_ID with its
        // first cell's centre right of the gallery's left edge.
        if (i < 2 && ((ProgrammeInfo) this.cpGallery.getItemAtPosition(this.cpGallery.getFirstVisiblePosition())).position == LOCAL_CP_ID) {
            if (childAt != null && childAt.getRight() - childAt.getWidth() / 2 > 0) { 
           	tipPopupManager.show(new GuideItem(this.cpGallery.getChildAt(0), R.drawable.guide_land, R.string.loc_channel_guide, 0), this.context);
            }
        }
    }
  
    @Override
    public boolean onKeyEvent(KeyEvent keyEvent) {
    	this.mainController = activity.getContentPage();
        // A type-4 content page gets the key first; any key it declines goes to BaseView.
        if (this.mainController != null && this.mainController.currentType == 4 && this.mainController.onKeyEvent(keyEvent)) {
            return true;
        }
        return super.onKeyEvent(keyEvent);
    }
}
