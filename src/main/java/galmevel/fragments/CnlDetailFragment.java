/*
 * Shows the detail screen for one live channel: a title bar, the current and next programme rows,
 * and a horizontal gallery of hot topics. onCreateView inflates the layout and looks up every row
 * widget; onResume starts a CnlDetailLoadTask for channel.index and attaches the row click
 * listeners; updateEpg then fills the two rows from the first two entries of programList. The
 * static getters and setters let code that holds only a fragment reference read and write its
 * private state, such as programList, dialog and isFavorite. onStop writes the topic list into the
 * arguments bundle with the images cleared, and onResume reads it back.
 */
package galmevel.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import galmevel.customWidget.CustomGallery;
import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.AnalyticsReporter;
import unnamed.ColumnItemClickListener;
import unnamed.CnlDetailLoadTask;
import unnamed.ColumnListAdapter;
import unnamed.DateUtils;
import unnamed.DbOperator;
import unnamed.EpgProgram;
import unnamed.NextReserveClickListener;
import unnamed.GuideItem;
import unnamed.InfoPanel;
import unnamed.MessageDialog;
import unnamed.NetworkManager;
import unnamed.ChannelPlayClickListener;
import unnamed.SubscribeClickListener;
import unnamed.TipPopupManager;
import unnamed.TitleBarView;
import unnamed.Topic;
import unnamed.VideoInfo;

/**
 * 直播频道详情界面fragment
 */
public class CnlDetailFragment extends Fragment {	
	private LinearLayout rootView = null;
	private VideoInfo channel;
	private TitleBarView titleView;
	private LinearLayout currentEpgLayout, nextEpgLayout;
	private LinearLayout hotColumnLayout;
	private LinearLayout hotColumnContainer;
	private TextView currentEpgName, currentEpgTime;
	private TextView nextEpgName, nextEpgTime;
	private ImageView currentReserveButton, nextReserveButton;
	private TextView nextRecordButton;
	/**
	 * Holds the second entry of programList, set by updateEpg; it stays null until a list with at
	 * least two entries has been shown.
	 */
	private EpgProgram nextProgram;
	private CnlDetailLoadTask loadTask;
	private MessageDialog dialog;
	private AnalyticsReporter tracker;
	private MainActivity activity;
	private CustomGallery columnGallery;
	private ColumnListAdapter galleryAdapter;
	private GalmevelApplication app;
	private ArrayList<Topic> columnList = new ArrayList<Topic>();
	/**
	 * Raw list in which entry 0 is the programme now playing and entry 1 is the next one; onStop
	 * clears it and sets it to null.
	 */
	private ArrayList programList;
	private InfoPanel info;
	/**
	 * Whether a reservation exists for the next programme; updateEpg sets it from DbOperator and
	 * setFavorite can overwrite it.
	 */
	private boolean isFavorite;
	private ImageView noEpgImage;
	private NetworkManager channelManager;
	private ViewGroup contentLayout = null;
	private AdapterView.OnItemClickListener itemClickListener = new ColumnItemClickListener(this);
	/**
	 * Set true by onDestroy and reset by onCreateView; isDestroyed exposes it to callers that hold
	 * the fragment.
	 */
	private boolean destroyed = false;
	/**
	 * Only updateEpg writes this, setting it to true when the list has entries; nothing in this
	 * class sets it back to false.
	 */
	public boolean hasProgram = false;	// 标志是否存在节目单
	
	/**
	 * No arguments bundle is set here, so the save and restore in onStop and onResume do nothing
	 * unless a caller calls setArguments.
	 */
	public CnlDetailFragment(InfoPanel info, VideoInfo channel) {		
		this.info = info;
		this.channel = channel;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
		rootView = (LinearLayout) inflater.inflate(R.layout.info_channel, group, false);
		
		hotColumnLayout = (LinearLayout) rootView.findViewById(R.id.info_hotcolumn);
		// The cast throws ClassCastException unless the host is a MainActivity; the EPG loader and
		// data manager are fetched once per view creation.
		activity = (MainActivity) getActivity();
		app = MainActivity.getGalmevelApplication(activity);
		channelManager = app.getEpgLoader();
		tracker = app.getDataManager();
		contentLayout = (ViewGroup) rootView.findViewById(R.id.layout_content);
		// 标题栏
		LinearLayout rootTitleView = (LinearLayout) rootView.findViewById(R.id.root_title);
		titleView = new TitleBarView(activity, info);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rootTitleView.addView(titleView.getView(), params);
		// 节目单
		noEpgImage = (ImageView) rootView.findViewById(R.id.iv_noepg);
		currentEpgLayout = (LinearLayout) rootView.findViewById(R.id.layout_curepg_include);
		// Both included rows reuse the same child ids, so each lookup is scoped to its own
		// include; the status label becomes "playing" or "will play" and the day label is hidden.
		TextView state = (TextView) currentEpgLayout.findViewById(R.id.info_epg_time);
		state.setText(R.string.isplaying);
		currentEpgLayout.findViewById(R.id.info_day).setVisibility(View.GONE);
		currentEpgName = (TextView) currentEpgLayout.findViewById(R.id.item_epgname);
		currentEpgTime = (TextView) currentEpgLayout.findViewById(R.id.item_epgtime);
		currentReserveButton = (ImageView) currentEpgLayout.findViewById(R.id.item_reserve);
		// In the current row the reserve slot shows a play icon; its click listener is attached in
		// onResume.
		currentReserveButton.setImageResource(R.drawable.selector_epg_item_play);
		nextEpgLayout = (LinearLayout) rootView.findViewById(R.id.layout_nextepg_include);
		TextView state2 = (TextView) nextEpgLayout.findViewById(R.id.info_epg_time);
		state2.setText(R.string.willplay);
		nextEpgLayout.findViewById(R.id.info_day).setVisibility(View.GONE);
		nextEpgName = (TextView) nextEpgLayout.findViewById(R.id.item_epgname);
		nextEpgTime = (TextView) nextEpgLayout.findViewById(R.id.item_epgtime);
		nextRecordButton = (TextView) nextEpgLayout.findViewById(R.id.item_record);
		nextReserveButton = (ImageView) nextEpgLayout.findViewById(R.id.item_reserve);
		// 热点专题
		hotColumnContainer = (LinearLayout) rootView.findViewById(R.id.info_hotcolumn);
		columnGallery = (CustomGallery) hotColumnContainer.findViewById(R.id.column_listview);
		columnGallery.setAlign(-1);		
		if (columnList == null) {
			columnList = new ArrayList<Topic>();
		}
		galleryAdapter = new ColumnListAdapter(this, (byte) 0);
		columnGallery.setAdapter(galleryAdapter);
		columnGallery.setOnItemClickListener(itemClickListener);		
		
		// Clears the flag for the newly created view.
		destroyed = false;
		return rootView;
	}

	@Override
	public void onStop() {
		super.onStop();
		// The arguments bundle serves as storage across stop and resume; getArguments returns null
		// when none were set.
		Bundle savedInstanceState = this.getArguments();
		if (tracker != null) {
			// Matches the startPlay call in onResume, so each visible period is reported once.
			tracker.stopPlay("Channel_Info");
		}		
		if (savedInstanceState != null) {
			Iterator<Topic> iterator = columnList.iterator();
			Topic column;
			while (iterator.hasNext()) {
				column = iterator.next();
				// The image is nulled on the same Topic objects the gallery uses, so the live list
				// loses its images as well before the list goes into the bundle.
				column.image = null;
			}
			savedInstanceState.putSerializable("columnlist", columnList);
		}
		// After this, updateEpg finds no list and shows the no-EPG state, unless hasProgram is
		// already true.
		if (programList != null) {
			programList.clear();
			programList = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Closes a dialog still open from before the fragment was paused.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (tracker != null) {
			tracker.startPlay("Channel_Info", "application", null);
		}		
		Bundle savedInstanceState = getArguments();
		if (savedInstanceState != null) {
			// The stored list replaces columnList only when the key is present; otherwise the
			// current list is kept.
			ArrayList<Topic> temp = (ArrayList<Topic>) savedInstanceState.getSerializable("columnlist");
			if (temp != null) {
				columnList = temp;
			}
		}
		// A new task starts unless one is already running for this same index; for example, a task
		// running for index 3 blocks a restart when channel.index is 3, but index 5 starts a
		// second task and leaves the first as it is.
		if (loadTask == null || loadTask.getStatus() != AsyncTask.Status.RUNNING
				|| (loadTask.getStatus() == AsyncTask.Status.RUNNING && loadTask.getPosition() != channel.index)) {
			loadTask = new CnlDetailLoadTask(this, channel.index);
			// An AsyncTask instance can execute only once, so each reload builds a new one.
			loadTask.execute(new Void[0]);
		}
		if (channel != null) {
		    titleView.setContent(1, channel);		    
			currentReserveButton.setVisibility(View.VISIBLE);
			// New listeners are built on each resume, and each receives this fragment.
			currentReserveButton.setOnClickListener(new ChannelPlayClickListener(this));
			nextReserveButton.setOnClickListener(new NextReserveClickListener(this));
			nextRecordButton.setOnClickListener(new SubscribeClickListener(this));
		}
	}

	@Override
	public void onStart() {		
		super.onStart();		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();		
		destroyed = true;
	}	
	
	public static InfoPanel getInfo(CnlDetailFragment work) {		
    	return work.info;
    }

	/**
	 * Returns the list it assigned; it does not call updateEpg, so the rows change only when
	 * updateEpg runs.
	 */
	public static ArrayList setProgramList(CnlDetailFragment cnldetailfragment, ArrayList list) {		
		return cnldetailfragment.programList = list;
	}
	
	public static MessageDialog setDialog(CnlDetailFragment cnldetailfragment, MessageDialog dialog) {		
    	return cnldetailfragment.dialog = dialog;
    }

	public static void showGuide(CnlDetailFragment work, TipPopupManager guide) {		
		work.showVideoGuide(guide);
	}

	public static boolean setFavorite(CnlDetailFragment cnldetailfragment, boolean favorite) {		
		return cnldetailfragment.isFavorite = favorite;
	}
	
	public static ArrayList<Topic> getColumnList(CnlDetailFragment work) {    	
    	return work.columnList;
    }

	public static MainActivity getMainActivity(CnlDetailFragment work) {		
    	return work.activity;
    }
	
	public static GalmevelApplication getApp(CnlDetailFragment cnldetailfragment) {		
    	return cnldetailfragment.app;
    }

	public static VideoInfo getChannel(CnlDetailFragment cnldetailfragment) {		
		return cnldetailfragment.channel;
	}
	
	public static boolean isFavorite(CnlDetailFragment cnldetailfragment) {		
		return cnldetailfragment.isFavorite;
	}

	public static EpgProgram getNextProgram(CnlDetailFragment cnldetailfragment) {		
    	return cnldetailfragment.nextProgram;
    }
	
	public static ImageView getNextReserveButton(CnlDetailFragment work) {		
    	return work.nextReserveButton;
    }

	public static ViewGroup getContentLayout(CnlDetailFragment cnldetailfragment) {		
		return cnldetailfragment.contentLayout;
	}

	public static ArrayList getProgramList(CnlDetailFragment cnldetailfragment) {		
		return cnldetailfragment.programList;
	}
	
	public static NetworkManager getChannelManager(CnlDetailFragment work) {		
		return work.channelManager;
	}

	/**
	 * 显示当前和下一个节目
	 */
	public static void updateEpg(CnlDetailFragment work) {		
		if (work.channel != null) {			
			ArrayList list = work.programList;
			EpgProgram program;			
			if (list != null && list.size() > 0) {				
				// hasProgram is set for any non-empty list, even when entry 0 is null.
				work.hasProgram = true;			
				program = (EpgProgram) list.get(0);				
				if (program != null) {										
					// The next row's reserve button becomes visible once entry 0 is valid, even
					// when no second entry exists.
					work.nextReserveButton.setVisibility(View.VISIBLE);					
					work.currentEpgLayout.setVisibility(View.VISIBLE);
					work.noEpgImage.setVisibility(View.GONE);
					work.currentEpgName.setText(program.path);
					String buf = DateUtils.formatHourMinute(program.size) + "-" + DateUtils.formatHourMinute(program.lastModified);
					work.currentEpgTime.setText(buf);
				}
				if (list.size() > 1) {					
					program = (EpgProgram) list.get(1);
					if (program != null) {
						// The record button appears only when the next programme can be recorded and
						// belongs to a column.
						if (program.cached && program.programId > 0) {
							work.nextRecordButton.setVisibility(View.VISIBLE);
						} else {
							work.nextRecordButton.setVisibility(View.GONE);
						}
						work.nextProgram = program;
						work.nextEpgLayout.setVisibility(View.VISIBLE);
						work.nextEpgName.setText(program.path);
						String buf = DateUtils.formatHourMinute(program.size)
								+ "-" + DateUtils.formatHourMinute(program.lastModified);
						work.nextEpgTime.setText(buf);
						// The reservation is looked up by channel index plus the programme's start
						// value; the result is stored and shown as the button's selected state.
						work.isFavorite = DbOperator.getInstance().hasReserve(
								work.channel.index, program.size);
						if (work.isFavorite) {
							work.nextReserveButton.setSelected(true);
						} else {
							work.nextReserveButton.setSelected(false);
						}
					}
				}
			}
			// The empty state appears only while no earlier call has found entries; once
			// hasProgram is true, an empty list leaves the rows as they were.
			if (!work.hasProgram) {
				work.currentEpgLayout.setVisibility(View.GONE);				
				work.nextEpgLayout.setVisibility(View.GONE);
				work.noEpgImage.setVisibility(View.VISIBLE);
				work.nextReserveButton.setVisibility(View.INVISIBLE);
			}
		}		
	}

	public static LinearLayout getHotColumnLayout(CnlDetailFragment cnldetailfragment) {		
		return cnldetailfragment.hotColumnLayout;
	}

	public static ColumnListAdapter getGalleryAdapter(CnlDetailFragment work) {		
		return work.galleryAdapter;
	}

	public static CustomGallery getColumnGallery(CnlDetailFragment cnldetailfragment) {	
		return cnldetailfragment.columnGallery;
	}	

	public static boolean isDestroyed(CnlDetailFragment work) {
		return work.destroyed;
	}

	public static MessageDialog getDialog(CnlDetailFragment work) {		
		return work.dialog;
	}
	
	/**
	 *	显示视频指南 
	 */
	private synchronized void showVideoGuide(TipPopupManager guide) {
		// The guide is shown while the stored count is 0 or 1; the key is the decimal text of the
		// resource id, not the string's text, and this method only reads the count.
		SharedPreferences sp = app.getSharedPreferences("galmevel.player", Context.MODE_PRIVATE);
		String key = String.valueOf(R.string.column_video_guide);
		int count = sp.getInt(key, 0);
		if (count < 2) {
			View anchor = nextRecordButton;
			// isShown requires the button and all its ancestors to be visible, so the guide
			// appears only when updateEpg has revealed both the next row and its record button.
			if (anchor != null && anchor.isShown()) {
				GuideItem item = new GuideItem(anchor,
						R.drawable.guide_portrait, R.string.column_video_guide, 3);
				guide.show(item, getActivity());
			}
		}
	}
}
