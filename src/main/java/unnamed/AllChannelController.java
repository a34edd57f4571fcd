/*
 * Channel-list page: a navigation view whose menu lists categories and whose content stacks the
 * channel flow list, a right-hand letter column and a hidden numeric keypad. show() fills the
 * channel and category lists from the application's list data, and starts an EPG task while either
 * sorted map is empty. selectTab() filters the channels by category, rebuilds the letters and
 * queues icons. setVisible(false) clears the data, so the next show() reloads it. The helper
 * listeners built in instance initializers hold this page and read its package-private fields, and
 * icon requests run one at a time through iconQueue and loadingChannel.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import galmevel.customWidget.FlowListView;
import galmevel.customWidget.NavigationView;
import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 频道列表页面
 *
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class AllChannelController extends BaseView implements View.OnClickListener,
		ChannelSelectListener, ChannelSelectController.TouchHandler {
	Context context;
	
	MainActivity activity;
	
	// Re-fetched from activity.getContentPage() each time it is used, so it only holds the latest
	// lookup.
	private InfoPanel currentController;
	
	GalmevelApplication application;
	
	// EPG loader keyed by the device position; release() releases it and sets it to null.
	AllChannelEpgLoader channelCache;
	
	//频道列表
	ArrayList channels;
	//滤过器用于存储过滤数据的存储
	ArrayList filteredChannels;
	//分类  (筛选列表)
	ArrayList tabs;
	
	
	
	long loadStartTime,lastRefreshTime;
	// Index into tabs of the current category; index 0 is the all-channels entry that show() adds.
	private int selectedTab;
	// Two header strings, reset to empty when the page is hidden.
	String[] headerLabels;
	
	TextListAdapter topHeaderAdapter;
	// show() and selectTab() skip their list refresh while this is null, as it is after release().
	private ChannelItemAdapter leftHeaderAdapter;
	//最上层的A-Z布局的数据
		ArrayList letters;
	//按照编号排序的频道的存放的数据
		HashMap channelsByTop = null;
		//已经A-Z的排序的数据
		HashMap channelsByLetter = null;
	//里边装的是channelsByTop(数字排序) channelsByLetter（A-Z排序）
	private ListAdapter[] adapters ;
	
	//布局页面对象
	FlowListView flowView;
	private RelativeLayout container;
	private LinearLayout classifyLayout ;
	private GroupNameAdapter groupAdapter;
	private ClassifyAdapter classifyAdapter;
	private ListView groupList;
	ListView classifyList;
	NavigationView navView;
	LinearLayout rootLayout;
	
	// Set once on the first visible layout to one fifth of the screen width left beside the
	// activity's side panel.
	private int columnWidth = 0;

	private boolean firstLayout = true;
	// Row the flow list scrolls to at the end of the next selectTab(), which then resets it to 0.
	// It is set from a channel's priority minus one or from a popup's position.
	int pendingSelection;

	// visibleToUser records the last setVisible() argument. show() calls setVisible(true) only
	// when it is already set, and digit keys open the keypad only while it is set.
	boolean hasChannels = false,needsRefresh = false,visibleToUser = false;
	// True while one icon request is in flight, so loadNextIcon() starts no second one;
	// ChannelScrollListener clears it when scrolling stops. It is volatile, so a change made on
	// another thread is seen here.
	volatile boolean loadingChannel = false;
	// Callers either cancel the current task before starting a new one, or start one only when the
	// previous task is null or finished.
	ChannelIconLoadTask iconLoadTask;
	EpgLoadTask loadTask;
	
	//缓存对象的数据
	BoundedQueue iconQueue,imageQueue ;
	
	// Makes the refresh timer start once per visible period; it is reset to false when the page is
	// hidden.
	private boolean timerStarted = false;

	PopupWindow popupWindow = null;
	boolean popupShown = false;
	// 3000 ms countdown; on timeout ChannelFilterListener calls hideFilterPopup().
	Countdown refreshTimer = new Countdown(3000L);
	
	//数据是否有变化
	boolean	dataDirty = false;

	StringBuffer headerTextBuffer, footerTextBuffer;

	// Channel by number: a digit key opens the keypad over the list with the digit typed.
	ChannelSelectController selectController;
	// Indexed by digit, so DIGIT_BUTTONS[d] is the keypad button for digit d.
	private static final int[] DIGIT_BUTTONS = { R.id.select_channel_controller_number_zero,
			R.id.select_channel_controller_number_one, R.id.select_channel_controller_number_two,
			R.id.select_channel_controller_number_three, R.id.select_channel_controller_number_four,
			R.id.select_channel_controller_number_five, R.id.select_channel_controller_number_six,
			R.id.select_channel_controller_number_seven, R.id.select_channel_controller_number_eight,
			R.id.select_channel_controller_number_nine };


	// The instance initializers run before this body, so every listener, both queues and the
	// handler already exist when they are wired up here.
	public AllChannelController(final Context context, final MainActivity activity) {
		this.context = context;
		this.activity = activity;
		this.application = this.activity.getGalmevelApp();
		
		
		
		this.reporter = this.application.getDataManager();
		
		
		this.channels = new ArrayList();
		this.filteredChannels = new ArrayList();
		this.tabs = new ArrayList();
		this.headerLabels = new String[2];
		
		this.topHeaderAdapter = new TextListAdapter(this, (byte) 0);
		this.letters = new ArrayList();
		this.channelsByTop = new HashMap();
		this.channelsByLetter = new HashMap();
	
		
		// The EPG cache is cleared on each construction, before any load starts.
		this.channelCache = new AllChannelEpgLoader(this.application.getDeviceInfo().position,this.context);
		this.channelCache.setListener(this.dataListener);
		CloudSync.clearEpgCache(this.context);
		
		this.flowView = new FlowListView(this.context);	// flow list view
		flowView.setOnItemClickListener(this.itemSelectListener);
		flowView.setOnScrollListener(this.scrollListener);
		flowView.setHeaderButtonListener(new HeaderButtonClickListener(this));//监听头部点击事件
		
		
		
		this.leftHeaderAdapter = new ChannelItemAdapter(this, (byte) 0);
		this.adapters=new ListAdapter[2];
		this.adapters[0]=new EpgAdapter(this, this.context, this.channelsByTop);
		this.adapters[1]=new EpgAdapter(this, this.context, this.channelsByLetter);
		
		flowView.setTopHeaderViewAdapter(this.topHeaderAdapter);
		flowView.setLeftHeaderViewAdapter(this.leftHeaderAdapter);
		
		this.groupList = new ListView(this.context);
		this.groupList.setScrollingCacheEnabled(false);
		
		
		this.groupAdapter=new GroupNameAdapter(this, (byte) 0);
		this.groupList.setAdapter(this.groupAdapter);
		
		this.groupList.setBackgroundResource(R.color.black);
		// An alpha of 122 out of 255 makes the letter column's black background roughly half
		// transparent.
		this.groupList.getBackground().setAlpha(122);
		this.groupList.setDivider(null);//禁用分割线
		this.groupList.setVerticalScrollBarEnabled(false);
		this.groupList.setOnItemClickListener(this.channelClickListener);
		
		
		this.container = new RelativeLayout(this.context);
		this.container.addView(this.flowView, -1, -1);
		// The letter column is 23 dp wide, pinned to the right edge, 40 dp from the top and 2 px
		// from the bottom; its height wraps its content.
		RelativeLayout.LayoutParams  rlp= new RelativeLayout.LayoutParams( (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23, this.context.getResources().getDisplayMetrics()),RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		rlp.topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, this.context.getResources().getDisplayMetrics());
		rlp.bottomMargin = 2;
		this.container.addView(this.groupList, rlp);
		this.navView = new NavigationView(this.context);
		this.navView.setBackgroundColor(-1);
		
		this.classifyLayout = (LinearLayout)View.inflate(this.context, R.layout.allcnllist_classifylist, null);
		this.classifyList = (ListView) this.classifyLayout.findViewById(R.id.list_allchannel_classify);
		this.classifyList.setOnTouchListener(this.touchListener);
		this.classifyAdapter=new ClassifyAdapter(this, (byte) 0);
		this.classifyList.setAdapter(this.classifyAdapter);
		this.classifyList.setOnItemClickListener(this.tabClickListener);
		
		
		this.navView.setMenuView(this.classifyLayout);
		this.navView.setContentView(this.container);

		// The keypad is added to the container last, so it draws above the flow list and the
		// letter column. It starts hidden until a digit key arrives.
		this.selectController = new ChannelSelectController(this.context);
		this.selectController.listener = this;
		this.selectController.touchHandler = this;
		this.selectController.getView().setVisibility(View.GONE);
		this.container.addView(this.selectController.getView(), -1, -1);
		
		this.refreshTimer.setListener(this.filterHideListener);
		
	this.rootLayout = new LinearLayout(this.context);
	LinearLayout.LayoutParams rlpr2= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	
		this.rootLayout.addView(this.navView, rlpr2);
	}

	// Returns the first cached icon of the channel, or null when there is none.
	Drawable getCachedIcon(final VideoInfo info){
		final Drawable[] drawables = this.application.getRequestQueue().loadDrawables(15, info);
		return drawables != null && drawables.length != 0 ? drawables[0] : null;
	}

	// Builds the popup listing the given items; showing it is left to the caller.
	void createPopup(final ArrayList items, final int backgroundResource, final int position){
		final View view = View.inflate(this.context, R.layout.view_popwindow, null);
		view.setBackgroundResource(backgroundResource);
		final ListView popupList = (ListView) view.findViewById(R.id.list_popwindow);
		popupList.setAdapter(new PopListAdapter(this, this.context, items));
		final DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager)this.context.getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
		// The popup is 250 by 120 dp and focusable, so its key listener receives Back. The
		// reference is kept in popupWindow, so the key and touch listeners and setVisible() can
		// dismiss it.
		this.popupWindow = new PopupWindow(view, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, metrics),
				(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, metrics), true);
		view.setOnTouchListener(new PopupTouchListener(this));
		view.setOnKeyListener(new PopupKeyListener(this));
		popupList.setOnItemClickListener(new PopupItemClickListener(this, items, position));
	}

	// Starts loading the next queued icon that has an address, unless one is already loading.
	void loadNextIcon(){
		// Entries with a null or blank category are dropped and the loop moves on. The break
		// leaves the remaining entries queued for later calls.
		while(!this.loadingChannel && !this.iconQueue.isEmpty()){
			final VideoInfo info = (VideoInfo)this.iconQueue.dequeue();
			if(info != null && info.category != null && !info.category.trim().equals("")){
				// Set before the request, so a second call starts nothing until
				// ChannelScrollListener clears the flag on idle.
				this.loadingChannel = true;
				this.application.getRequestQueue().requestImages(15, info, this.refreshListener);
				break;
			}
		}
	}


	// Tears the page down: it clears the collections, drops the adapters and listeners, removes
	// pending handler work and releases the EPG loader. The fields set to null here are assigned
	// only during construction.
	public final void release(){
		if(this.iconQueue != null){
			this.iconQueue.clear();
		}
		if(this.channels != null){
			this.channels.clear();
		}
		if(this.tabs != null){
			this.tabs.clear();
		}
		if(this.channelsByTop != null){
			this.channelsByTop.clear();
		}
		if(this.channelsByLetter != null){
			this.channelsByLetter.clear();
		}
	
		
		this.leftHeaderAdapter = null;
		this.classifyAdapter = null;
	
		this.imageQueue.clear();
		// Passing null removes every pending message and runnable of the handler.
		this.handler.removeCallbacksAndMessages(null);
		this.channelCache.release();
		
		
		this.channelCache = null;
		
		
		this.dataListener = null;
		this.flowView = null;
		this.navView = null;
		this.rootLayout.removeAllViews();
	}
	
	// With channels already loaded, it only hides the spinner. Otherwise it asks the application
	// for list data, passing adapterListener for a later callback, and builds the tabs from an
	// all-channels entry followed by the application's channel list.
	@Override
	public final void show() {

		super.show();
		if(this.channels != null && this.channels.size() > 0){
			this.activity.showLoading(false);
			if(this.visibleToUser){
				this.setVisible(true);
			}
		}else{
			final ArrayList channels;
			
			// A null or empty result means the data is not ready yet; the spinner is then shown
			// while the list is visible.
			if((channels = this.application.loadListData( this.adapterListener)) != null && channels.size() > 0){
				ArrayList channelList = this.application.getChannelList();
				this.tabs.clear();
				
				// Id -1 is the value selectTab() treats as no filter.
				IdNamePair topChannel = new IdNamePair();
				topChannel.name = "全部频道";
				topChannel.id = -1;
				this.tabs.add(topChannel);
				this.tabs.addAll(channelList);
				
				// Also requires leftHeaderAdapter, which is null after release().
				if(channels != null && channels.size() > 0 && this.leftHeaderAdapter != null){
					this.channels.clear();
					this.channels.addAll(channels);
					
					this.hasChannels = true;
					if(this.visibleToUser){
						this.setVisible(true);
					}

					// Re-applies the last chosen category, so the filtered list, letters and icon
					// queue match the new channels.
					this.selectTab(selectedTab);
					
					this.groupAdapter.notifyDataSetChanged();
					this.classifyAdapter.notifyDataSetChanged();
					
					if(this.navView.getVisibility() == View.VISIBLE){
						this.activity.showLoading(false);
						
					}
				}
				
			}else{
				if(this.navView .getVisibility() == View.VISIBLE){
					this.activity.showLoading(true);
				}
			}
		}
		

		
		// The EPG task starts when either sorted map is empty, and only when no earlier task is
		// still running.
		if(this.channelsByTop == null || this.channelsByLetter == null || this.channelsByTop.size() == 0 || this.channelsByLetter.size() == 0){
			if(this.navView .getVisibility() == View.VISIBLE){
				this.activity.showLoading(true);
			}
			if(this.loadTask == null || this.loadTask.getStatus() != AsyncTask.Status.RUNNING){
				this.loadTask = new EpgLoadTask(this, (byte) 0);
				this.loadTask.execute(new Integer[]{ Integer.valueOf(0)});
			}
		}	//end if
		
		// Queued icons get a fresh task; a task that already exists is cancelled first, so one
		// task works the queue.
		if(!this.iconQueue.isEmpty()){
			if(this.iconLoadTask == null){
				(this.iconLoadTask = new ChannelIconLoadTask(this, (byte) 0)).execute(new Void[0]);
			}else{
				this.iconLoadTask.cancel(true);
				(this.iconLoadTask = new ChannelIconLoadTask(this, (byte) 0)).execute(new Void[0]);
			}
		}
	}

	// Showing: a type-2 content page with a back stack takes over and the list is hidden;
	// otherwise the list is shown with its menu open. Hiding: the channel data is cleared, so the
	// next show() reloads it.
	@Override
	public final void setVisible(final boolean visible) {
		this.visibleToUser = visible;
		if(visible){
			this.currentController = this.activity.getContentPage();
			
			if(this.currentController.currentType == 2 && !this.currentController.isBackStackEmpty()){
				this.currentController.setVisible(true);
				this.activity.showLoading(false);
				this.navView.setVisibility(View.GONE);
			}else{
				this.currentController.setVisible(false);
				this.navView.setVisibility(View.VISIBLE);
				this.navView.openMenu();
				if(this.channels != null && this.channels.size() > 0){
					if(this.popupWindow != null && popupWindow.isShowing()){
						this.popupWindow.dismiss();
					}
					if(this.firstLayout){
						this.firstLayout = false;
						final DisplayMetrics dpMetrics;
						((WindowManager)this.context.getSystemService( "window")).getDefaultDisplay().getMetrics(dpMetrics = new DisplayMetrics());
						
						// E.g. 1920 px wide with a 320 px side panel gives (1920 - 320) / 5 = 320
						// px.
						this.columnWidth = (dpMetrics.widthPixels - this.activity.getSideWidth()) / 5;
						
					}
					if(this.navView.getVisibility() == View.VISIBLE){
						this.navView.setNavigationViewWidth(this.columnWidth);
					}
					
					// Both EPG adapters are refreshed, so their rows redraw once the list is
					// visible.
					for(int i = 0; i < this.adapters.length; i ++){
					final EpgAdapter adapter = (EpgAdapter)this.adapters[i];
					if(adapter != null){
						adapter.notifyDataSetChanged();
					}
				}
					
					this.rootLayout.setVisibility(View.VISIBLE);
					
					this.dataDirty = false;
					if(!this.timerStarted){
						this.refreshTimer.start();
						this.timerStarted = true;
					}
					
					// needsRefresh is honoured only when the content page is of type 2. The posted
					// runnable runs later on the UI thread, after this call returns.
					if(this.currentController.currentType != 2){
						this.needsRefresh = false;
					}
					if(this.needsRefresh ){
						this.classifyList.post(new SelectPositionRunnable(this));
						this.needsRefresh = false;
					}
			}
			}
		}else{
			if(this.channels != null && this.channels.size() == 0 && this.navView.getVisibility() == View.VISIBLE){
				this.activity.showLoading(false);
			}
			this.currentController = this.activity.getContentPage();
			if(this.currentController != null){
				if(!this.currentController.isBackStackEmpty()){
					this.currentController.setVisible(false);
				}

			}
			if(this.navView.getVisibility() == View.VISIBLE){
				this.navView.openMenu();
			}
			
			this.rootLayout.setVisibility(View.GONE);
			
			if(this.popupWindow != null && this.popupWindow.isShowing()){
				this.popupWindow.dismiss();
			}
			
			
			// Emptying these lists and maps makes the next show() take its loading path and start
			// a new EPG task.
			if(this.iconQueue != null){
				this.iconQueue.clear();
			}
			if(this.channels != null){
				this.channels.clear();
			}
		
			if(this.channelsByTop != null){
				this.channelsByTop.clear();
			}
			if(this.channelsByLetter != null){
				this.channelsByLetter.clear();
			}
		
			for(int i = 0; i < this.headerLabels.length; i++){
				this.headerLabels[i] = "";
			}
			this.timerStarted = false;
			this.hasChannels = false;
	
			this.refreshTimer.cancel();
			this.handler.removeCallbacksAndMessages(null);
			// Pending handler work is dropped first, so message 3 is the only one left queued.
			this.handler.sendEmptyMessage(3);
			
			((BaseAdapter)this.flowView.getAdapter()).notifyDataSetChanged();
			// Ends the "Channel_Type" report started in selectTab().
			this.reporter.stopPlay("Channel_Type");
		}
	}

	@Override
	public final View getView() {
		return this.rootLayout;
	}

	// index must be a valid position in tabs. The method stops the previous report and marks the
	// tab. It then filters the channels whose rates contain the tab id, or takes all of them for
	// id -1, and refreshes the headers and letters. It also queues icons for the first seven rows
	// and scrolls to pendingSelection.
	void selectTab(final int index) {
		
	
		this.reporter.stopPlay( "Channel_Type");
		
		if(this.classifyAdapter != null){
			this.classifyAdapter.setSelectedIndex(index);
			this.selectedTab = index;
			this.classifyAdapter.notifyDataSetChanged();
		}

		
		
		if(this.tabs != null && this.tabs.size() > 0){
			if(this.channels != null && this.channels.size() > 0){
				this.filteredChannels = new ArrayList();
				final IdNamePair tab;
				
				if((tab = ((IdNamePair)this.tabs.get(index))) != null){
					if(tab.id == -1){
						// For id -1 the filtered list is the channels list itself, not a copy.
						this.filteredChannels = this.channels;
					}else{
						
						for(Iterator filterTabiterator = this.channels.iterator();filterTabiterator.hasNext();){
							final VideoInfo info;
							final int[] rates;
							if((rates = (info = (VideoInfo)filterTabiterator.next()).rates) != null && rates.length > 0){
								Log.e("AllChannelController", "on item click tagid is " + rates[0]);
							}
							if( rates != null){
								// Each rates entry equal to the tab id adds the channel once; with
								// rates {3, 3} and tab id 3 it is added twice.
								for(int j = 0; j < rates.length; j++){
									if(tab.id == rates[j]){
										this.filteredChannels.add( info);
									}
								}
							}
						}
					}
					
					
					if(tab.name != null && tab.name.length() > 0 ){
						this.flowView.setLeftHeaderTitleText(tab.name + "");
					}

					// The report carries the tab name as its text and the tab index in errorCode.
					final RequestState state;
					(state=new RequestState()).text = tab.name;//category
					state.errorCode = index;//category position
					this.reporter.startPlay("Channel_Type", "application", state);
				}
				
				if(this.leftHeaderAdapter!= null){
					
					this.leftHeaderAdapter.setItems( this.filteredChannels );
					this.flowView.setAdapters(this.adapters);
					((BaseAdapter)this.flowView.getAdapter()).notifyDataSetChanged();	

					final ArrayList groupList = new ArrayList();
					
					// Letters are the upper-cased separators in first-seen order, without
					// duplicates. A null separator becomes "NULL" through string concatenation.
					for(int i = 0;i < this.filteredChannels .size(); i++){
						final String sparator;
						if(!groupList.contains(sparator = (((VideoInfo)this.filteredChannels .get(i)).separator + "").toUpperCase())){
							groupList.add(sparator);
						}if(i < 7){
							this.iconQueue.enqueue(this.filteredChannels .get(i));
						}
					}
					this.letters.clear();
					this.letters .addAll(groupList);
					
					this.groupAdapter.notifyDataSetChanged();
							
				}
			
				if(this.iconLoadTask == null || this.iconLoadTask.getStatus() == AsyncTask.Status.FINISHED){
					this.iconLoadTask = new ChannelIconLoadTask(this, (byte) 0);
					this.iconLoadTask.execute(new Void[0]);
				}
			}
		}
		
		
		
		// Runs even when nothing was filtered, and resets pendingSelection to 0 for the next call.
		this.flowView.setSelection(this.pendingSelection);
		this.pendingSelection = 0;
	}

	

	// Toggles the category menu while the list is visible. An open menu is closed and the refresh
	// timer cancelled; a closed menu is opened and true is returned. Activity input is disabled
	// while this runs.
	final boolean hideFilterPopup(){
		boolean hidden = false;
		if(this.activity != null){
			this.activity.inputEnabled = false;
		}
		if(this.navView.getVisibility() == View.VISIBLE){
			if(this.navView.isMenuOpen()){//如果菜单覆盖状态是true那么直接隐藏导航折叠菜单并且停止计时
				this.navView.closeMenu();
				this.refreshTimer.cancel();
			}else{
				this.navView.openMenu();
				this.popupShown = true;
				hidden = true;
			}
		}
		
		if(this.activity != null){
			this.activity.inputEnabled = true;
		}
		return hidden;
	}
	
	@Override
	public final void onClick(final View v){
		switch(v.getId()){
			case R.id.layout_label_allchannel:{
				hideFilterPopup();
				break;
			}
			default:
				break;
		}
	}

	private synchronized void setChannelData(final TipPopupManager buffer){
		this.flowView.addGuides(buffer);
	}

	// Posts to the root view's queue, so the HostedRunnable runs later on the UI thread with the
	// given code and object.
	public final void postMessage( final int what, final Object obj){
		this.rootLayout.post(new HostedRunnable(this, what, obj));
	}
	
	
	
	// Each listener below is built in an instance initializer with a back-reference to this page;
	// the constructor body then registers them.
	private View.OnTouchListener touchListener;
	{
		this.touchListener = new TimerTouchListener(this);
	}
	private LoadRequestListener dataListener;
	{
		this.dataListener = new LoadRequestCallback(this);
	}

	private TimeoutListener filterHideListener;
	{
		this.filterHideListener = new ChannelFilterListener(this);
	}
	
	
	
	DrawableCallback refreshListener;
	{
		this.refreshListener = new AllChannelImageLoadCallback(this);
	}

	private ListCallback adapterListener;
	{
		this.adapterListener = new ChannelListListener(this);
	}
	
	private ItemClickCallback itemSelectListener;
	{
		this.itemSelectListener = new ChannelItemListener(this);
	}
	
	private AdapterView.OnItemClickListener tabClickListener;
{
	this.tabClickListener=new ClassifyClickListener(this);
}
	private AdapterView.OnItemClickListener channelClickListener;
	{
		this.channelClickListener = new ChannelNameClickListener(this);
		
	}
	
	
	
	
	private AbsListView.OnScrollListener scrollListener;
	{
		this.scrollListener = new ChannelScrollListener(this);
	}
	
	
	{
		// The image queue is created with capacity 5 and the icon queue with capacity 10.
		this.imageQueue=new BoundedQueue(5);
	}
	
	{
		this.iconQueue = new BoundedQueue(10);
	}
	
	
	
	AnalyticsReporter reporter;

	// release() and setVisible(false) drop everything queued on this handler.
	Handler handler;
	
	{
		this.handler = new UpdateHandler(this);
	}
	
	
	
	/** The numbered channel chosen on the keypad plays, as a tap on its row does. */
	@Override
	public final void onChannelSelected(final VideoInfo channel){
		onTouched(this.selectController);
		// Rating 3 is set the same way ChannelItemListener sets it before playing a tapped row.
		channel.rating = 3;
		this.activity.playChannel(channel);
	}

	/** A touch beside the keypad closes it. */
	@Override
	public final void onTouched(final ChannelSelectController controller){
		controller.getView().setVisibility(View.GONE);
	}

	// A digit key-down, while the list is visible and has channels, opens the keypad and clicks
	// the matching button. The keypad is loaded with the channels and reset only when it opens.
	// Other keys go to a type-2 content page first, then to the base handler.
	@Override
	public final boolean onKeyEvent(final KeyEvent event){
		// Key codes 0 to 9 are consecutive, so KEYCODE_5 gives 5; codes below KEYCODE_0 give a
		// negative value and fall through.
		final int digit = event.getKeyCode() - KeyEvent.KEYCODE_0;
		if(digit >= 0 && digit <= 9 && event.getAction() == KeyEvent.ACTION_DOWN && this.visibleToUser && this.channels.size() > 0){
			if(this.selectController.getView().getVisibility() != View.VISIBLE){
				this.selectController.getView().setVisibility(View.VISIBLE);
				this.selectController.setChannels(this.channels);
				this.selectController.reset();
			}
			this.selectController.getView().findViewById(DIGIT_BUTTONS[digit]).performClick();
			return true;
		}
		boolean dispatched = false;
		this.currentController = this.activity.getContentPage();
		if(this.currentController != null){
			if(this.currentController.currentType == 2){
				if(this.currentController.onKeyEvent(event)){
					dispatched = true;
				}else{
					dispatched = super.onKeyEvent(event);
				}
			}else{
				dispatched = super.onKeyEvent(event);
			}
		}else{
			dispatched = super.onKeyEvent(event);
		}
		return dispatched;
	}

}
