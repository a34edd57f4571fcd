/*
 * Shows the programme list of one topic: a title bar and a ListView whose ColumnEpgAdapter is
 * built over programList, while each onResume starts a ColumnEpgLoadTask for the topic. The
 * constructor runs before the fragment is attached, so it uses the passed activity to reach the
 * application, resolve the three text colours, and, when the topic is missing or its id is not
 * positive, show a message dialog with a back button. The static getters and setters expose
 * private fields to code that holds the fragment. showVideoGuide puts a guide popup on the first
 * visible record button among the early list rows.
 */
package galmevel.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

import java.util.ArrayList;

import unnamed.ColumnEpgAdapter;
import unnamed.ColumnEpgDataCallback;
import unnamed.ColumnEpgItemClickListener;
import unnamed.ColumnEpgLoadTask;
import unnamed.ColumnEpgRetryListener;
import unnamed.GuideItem;
import unnamed.InfoPanel;
import unnamed.ListCallback;
import unnamed.MessageDialog;
import unnamed.TipPopupManager;
import unnamed.TitleBarView;
import unnamed.Topic;

public class ColumnEpgFragment extends Fragment {
	private Topic column = null;
	private View rootView = null;
	private Context context = null;
	private ListView listView = null;
	private ArrayList programList = null;
	private ColumnEpgAdapter adapter = null;
	private GalmevelApplication app;
	private MessageDialog dialog;
	private Bitmap defaultBitmap;
	/**
	 * Resolved once in the constructor as packed ARGB ints through the application context, then
	 * exposed by the colour getters.
	 */
	private int redColor, grayColor, blackColor;
	private ArrayList columnList;
	/**
	 * Built at field initialisation with this fragment, before the constructor body runs.
	 */
	private ListCallback loadListener = new ColumnEpgDataCallback(this);
	private TitleBarView titleView;
	private InfoPanel info;	
	private MainActivity activity;
	
	public ColumnEpgFragment(MainActivity context, Topic column, InfoPanel info) {
		this.activity = context;
		this.column = column;
		this.info = info;
		app = MainActivity.getGalmevelApplication(activity);
		this.context = app.getApplicationContext();
		redColor = this.context.getResources().getColor(R.color.red);
		grayColor = this.context.getResources().getColor(R.color.text_gray);
		blackColor = this.context.getResources().getColor(R.color.text_black);		
		// Example: a null topic, or one with id 0, shows the dialog while the fragment is still
		// being constructed.
		if (this.column == null || this.column.id <= 0) {
			// 尚未关联到界面，使用传入的activity
			dialog = new MessageDialog(activity, 1, (byte) 0);
			dialog.setMessage(activity.getString(R.string.recommend_info_null));
			dialog.setOkButton(activity.getString(R.string.back), new ColumnEpgRetryListener(this));
			dialog.show();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.view_column_details, group, false);
		LinearLayout rootTitleView = (LinearLayout) rootView.findViewById(R.id.layout_title);
		titleView = new TitleBarView(activity, info);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rootTitleView.addView(titleView.getView(), params);
		listView = (ListView) rootView.findViewById(R.id.list_column_details);
		// Each view creation gets a new empty list, and the adapter is constructed with this same
		// list object.
		programList = new ArrayList();
		adapter = new ColumnEpgAdapter(this, context, programList);
		listView.setAdapter(adapter);		
		// Decoded on each view creation and exposed through getDefaultBitmap.
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cnldefault_allchannel);
		listView.setOnItemClickListener(new ColumnEpgItemClickListener(this));
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();		
	}

	@Override
	public void onResume() {
		super.onResume();		
		// Dismisses whatever dialog the field holds, whether the constructor created it or
		// setDialog assigned it.
		if (dialog != null) {
			dialog.dismiss();
		}
		titleView.setContent(4, column);
		// A new task is needed on each resume because an AsyncTask runs only once; the topic is
		// passed as the execute parameter.
		new ColumnEpgLoadTask(this, (byte) 0).execute(column);
	}	
	
	public static MainActivity getMainActivity(ColumnEpgFragment work) {		
		return work.activity;
	}

	public static MessageDialog getDialog(ColumnEpgFragment work) {		
		return work.dialog;
	}
	
	public static ListCallback getLoadListener(ColumnEpgFragment columnepgfragment) {		
		return columnepgfragment.loadListener;
	}
	
	public static ArrayList getColumnList(ColumnEpgFragment columnepgfragment) {		
		return columnepgfragment.columnList;
	}
	
	public static ArrayList getProgramList(ColumnEpgFragment columnepgfragment) {		
		return columnepgfragment.programList;
	}
	
	/**
	 * Returns the list it assigned, as the assignment expression yields it.
	 */
	public static ArrayList setColumnList(ColumnEpgFragment columnepgfragment, ArrayList list) {		
		return columnepgfragment.columnList = list;
	}
	
	public static InfoPanel getInfo(ColumnEpgFragment columnepgfragment) {		
    	return columnepgfragment.info;
    }	
	
	public static MessageDialog setDialog(ColumnEpgFragment columnfragment, MessageDialog dialog) {		
    	return columnfragment.dialog = dialog;
    }

	public static void showGuide(ColumnEpgFragment columnfragment, TipPopupManager guide) {		
		columnfragment.showVideoGuide(guide);
	}
	
	public static ColumnEpgAdapter getAdapter(ColumnEpgFragment columnfragment) {		
    	return columnfragment.adapter;
    }
	
	public static Bitmap getDefaultBitmap(ColumnEpgFragment columnfragment) {		
    	return columnfragment.defaultBitmap;
    }
	
	public static ListView getListView(ColumnEpgFragment columnfragment) {		
    	return columnfragment.listView;
    }
	
	public static int getGrayColor(ColumnEpgFragment columnfragment) {		
    	return columnfragment.grayColor;
    }
	
	public static int getBlackColor(ColumnEpgFragment columnfragment) {		
    	return columnfragment.blackColor;
    }
	
	public static int getRedColor(ColumnEpgFragment columnfragment) {		
    	return columnfragment.redColor;
    }
	
	public static GalmevelApplication getApp(ColumnEpgFragment work) {		
		return work.app;
	}
	
	/**
	 *	显示视频指南 
	 */
	private synchronized void showVideoGuide(TipPopupManager guide) {
		// Uses the same preferences file and key as the channel detail screen, so both screens
		// share one count.
		SharedPreferences sp = context.getSharedPreferences("galmevel.player", Context.MODE_PRIVATE);
		String key = String.valueOf(R.string.column_video_guide);
		int count = sp.getInt(key, 0);
		if (count < 2) {
			ListView mlistView = this.listView;
			int nBottom = 5;
			View anchor = null;
			// Checks child views 1 to 4, which are on-screen rows rather than adapter positions,
			// and skips child 0; getChildAt returns null past the last child. Only the record
			// button's own visibility is checked, and the break limits the popup to one anchor.
			for (int i = 1; i < nBottom; i++) {
				View view = mlistView.getChildAt(i);
				if (view != null) {
					anchor = view.findViewById(R.id.item_record);
					if (anchor != null && anchor.getVisibility() == View.VISIBLE) {
						GuideItem item = new GuideItem(anchor,
								R.drawable.guide_portrait, R.string.column_video_guide, 3);
						guide.show(item, getActivity());
						break;
					}
				}
			}
		}
	}
}
