/*
 * Holds the recommend page's views and state: categories in channels, programmes in items, and
 * indexes into each. Loads run in async tasks started here: RefreshTask on the first show,
 * TimerUpdateTask when a category is picked, LoadMoreTask on a pull past the end, LoadListTask on
 * every show, and add, remove and reserve-state tasks for the buttons. Programme selection feeds
 * refreshFavState, which keeps currentItem and the keep button in step.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import galmevel.customWidget.CustomGallery;
import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

import java.util.ArrayList;

/**
 * The recommend page: the recommend categories in the lower gallery (channels), the recommended
 * programmes of the chosen category in the upper gallery (items), the notices, and the button to
 * keep a programme. Built on the home layout.
 */
public final class RecommendPanel extends BaseView implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, OnPullToLoadListener {
	MainActivity activity;
	GalmevelApplication app;
	Context context;
	AnalyticsReporter analytics;
	HomeConfig settings;
	NetworkManager pageCache;
	ReserveManager reserveStore;
	public RelativeLayout rootView;
	/**
	 * Despite its name, it shows the programmes in items through galleryAdapter, and its positions
	 * index items.
	 */
	CustomGallery channelGallery;
	/**
	 * Shows the categories in channels through channelAdapter; a tap calls showChannel with that
	 * position.
	 */
	CustomGallery categoryGallery;
	RecommendAdapter galleryAdapter;
	CpAdapter channelAdapter;
	RelativeLayout buttonBar;
	Button favButton;
	Button listButton;
	TextView noticeText;
	Bitmap loadingBitmap;
	public ArrayList items = new ArrayList();
	public ArrayList channels = new ArrayList();
	Selection channelGroup;
	ArrayList noticeList;
	int noticeIndex;
	long pendingTime = -1L;
	ProgramState currentItem;
	/**
	 * Index into items of the selected programme; refreshFavState treats a value past the end as
	 * no selection.
	 */
	int selectedIndex;
	/**
	 * Index into channels of the category shown; it starts at 0 and changes only in showChannel.
	 */
	int selectedChannel;
	int unusedCount;
	boolean unusedFlag;
	boolean layoutPositioned;
	/**
	 * Set true by reloadRecommend and read by show, so a second RefreshTask is not started while
	 * the list is empty.
	 */
	boolean loading;
	boolean programOpened;
	public RefreshTask refreshTask;
	/** Message 1: the programmes are in place, so the button bar shows. */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				layoutPositioned = true;
				buttonBar.setVisibility(View.VISIBLE);
			}
		}
	};

	public RecommendPanel(MainActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		this.app = (GalmevelApplication) activity.getApplication();
		this.analytics = app.getDataManager();
		this.settings = app.getDeviceInfo();
		this.pageCache = app.getEpgLoader();
		this.reserveStore = app.getReserveManager();
		this.loadingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.loading_cnl);
		rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_home, null);
		buttonBar = (RelativeLayout) rootView.findViewById(R.id.btnbar_layout);
		// Stays hidden until the handler receives message 1.
		buttonBar.setVisibility(View.INVISIBLE);
		noticeText = (TextView) rootView.findViewById(R.id.noticetext);
		favButton = (Button) rootView.findViewById(R.id.btn_favchannel);
		favButton.setOnClickListener(this);
		listButton = (Button) rootView.findViewById(R.id.btn_list);
		channelGallery = (CustomGallery) rootView.findViewById(R.id.gallery_channellist);
		galleryAdapter = new RecommendAdapter(this, (byte) 0);
		channelGallery.setAdapter(galleryAdapter);
		channelGallery.setOnItemClickListener(new ItemClickListener(this));
		channelGallery.setOnItemSelectedListener(this);
		channelGallery.setOnPullToLoadListener(this);
		categoryGallery = (CustomGallery) rootView.findViewById(R.id.cp_listview);
		channelAdapter = new CpAdapter(context);
		categoryGallery.setAdapter(channelAdapter);
		categoryGallery.setOnItemClickListener(this);
	}

	@Override
	public View getView() {
		return rootView;
	}

	@Override
	public void setVisible(boolean visible) {
		rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (!visible) {
			// Dropping every pending message keeps a queued message 1 from showing the button bar
			// on a hidden page.
			handler.removeCallbacksAndMessages(null);
		}
	}

	/** Loads the categories (and so the programmes) the first time, and the notices each time. */
	@Override
	public void show() {
		// Example: with an empty channel list and no load running, RefreshTask starts; with 4
		// categories already loaded, the gallery is redrawn and the button state refreshed
		// instead.
		if ((channels == null || channels.size() == 0) && !loading) {
			reloadRecommend(this);
		} else {
			galleryAdapter.notifyDataSetChanged();
			refreshFavState();
		}
		// Runs on every show, after either branch above.
		new LoadListTask(this, (byte) 0).execute(new Object[0]);
	}

	static void reloadRecommend(RecommendPanel panel) {
		// Set before the task starts, so a show arriving meanwhile takes the redraw branch instead
		// of starting another load.
		panel.loading = true;
		panel.activity.showLoading(true);
		panel.refreshTask = new RefreshTask(panel, (byte) 0);
		panel.refreshTask.execute(new Object[0]);
	}

	/** Takes the cached icon of each category; runs on the worker thread. */
	static void applyChannels(RecommendPanel panel, ArrayList channels) {
		if (channels == null) {
			return;
		}
		for (int i = 0; i < channels.size(); i++) {
			BaseItem tab = (BaseItem) channels.get(i);
			// Only tabs still without an icon are looked up, so a later pass skips tabs already
			// done; a null or empty result leaves the icon null.
			if (tab.icon == null) {
				Drawable[] icons = panel.app.getRequestQueue().loadDrawables(17, tab);
				if (icons != null && icons.length > 0) {
					tab.icon = icons[0];
				}
			}
		}
	}

	/** Selects the category and loads its programmes. */
	void showChannel(int index) {
		// A negative or too-large index is ignored, keeping the current selection and programmes.
		if (channels == null || index < 0 || index >= channels.size()) {
			return;
		}
		selectedChannel = index;
		channelAdapter.setSelectedIndex(index);
		channelAdapter.notifyDataSetChanged();
		// The category goes to the task as a one-element array.
		new TimerUpdateTask(this, (byte) 0).execute(new BaseItem[] {(BaseItem) channels.get(index)});
	}

	static void showNotice(RecommendPanel panel, int index) {
		// With a null list or an index at or past its end, the text is left as it was.
		if (panel.noticeList != null && index < panel.noticeList.size()) {
			panel.noticeText.setText(((ContentLink) panel.noticeList.get(index)).content);
		}
	}

	/** The keep button shows whether the selected programme's column is kept; the list button its reserve. */
	void refreshFavState() {
		// Example: with 3 items and selectedIndex 3, currentItem becomes null and the button
		// backgrounds are left as they were.
		if (items == null || selectedIndex >= items.size()) {
			currentItem = null;
			return;
		}
		currentItem = (ProgramState) items.get(selectedIndex);
		if (currentItem.epg != null && DbOperator.getInstance().isFavColumn(currentItem.epg.id)) {
			favButton.setBackgroundResource(R.drawable.fav_part_selected);
		} else {
			favButton.setBackgroundResource(R.drawable.fav_part);
		}
		// The reserve lookup needs a slot, so a programme with no currentSlot starts no
		// ReserveStateTask.
		if (currentItem.currentSlot != null) {
			new ReserveStateTask(this, (byte) 0).execute(new ProgramState[] {currentItem});
		}
	}

	@Override
	public void onClick(View view) {
		// The programme the gallery shows selected: the position it last told the listener can be stale.
		int shown = channelGallery.indexOfChild(channelGallery.getSelectedView());
		// indexOfChild gives -1 when no view is selected, and the last selectedIndex then stands.
		if (shown >= 0) {
			// Example: first visible position 4 with the selected view at child 1 gives
			// selectedIndex 5.
			selectedIndex = channelGallery.getFirstVisiblePosition() + shown;
			refreshFavState();
		}
		if (currentItem == null || currentItem.epg == null) {
			return;
		}
		// The database, not the button's background, decides between removing and adding.
		if (DbOperator.getInstance().isFavColumn(currentItem.epg.id)) {
			new RemoveFavoriteColumnTask(this, (byte) 0).execute(new Object[0]);
		} else {
			new AddFavoriteColumnTask(this, (byte) 0).execute(new Object[0]);
		}
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		selectedIndex = position;
		refreshFavState();
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}

	/** A tap on a category. */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		showChannel(position);
	}

	/** Pulling the programmes past their end loads the next page of the category. */
	@Override
	public void onPullToLoad() {
		// Uses the category last picked through showChannel, or index 0 if none was picked yet.
		if (channels != null && selectedChannel < channels.size()) {
			new LoadMoreTask(this, (byte) 0).execute(new BaseItem[] {(BaseItem) channels.get(selectedChannel)});
		}
	}
}
