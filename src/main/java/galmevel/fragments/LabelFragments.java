/*
 * Shows three horizontal galleries (column, channel and label) under a title panel. Each gallery
 * has its own list and LabelAdapter, and all three share one item click listener. onCreateView
 * builds the views and empty lists, and onActivityCreated restores the saved SearchResult from the
 * arguments and starts a LabelLoadTask. The task, adapters and listener reach the fragment's
 * private fields through the static accessors at the end of the class, which take the fragment as
 * their first argument. onStop releases the result's images and writes the result back into the
 * arguments for the next onActivityCreated.
 */
package galmevel.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import galmevel.customWidget.CustomGallery;
import galmevel.customWidget.CustomScrollView;
import galmevel.player.camera.GalmevelActivity;
import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.R;

import java.util.ArrayList;

import unnamed.MessageDialog;
import unnamed.ErrorInfo;
import unnamed.InfoPanel;
import unnamed.LabelAdapter;
import unnamed.LabelItemClickListener;
import unnamed.LabelLoadTask;
import unnamed.SearchResult;
import unnamed.TitleBarView;

public class LabelFragments extends Fragment{

	private GalmevelApplication app;
	private RelativeLayout rootLayout;
	private CustomGallery columnGallery;
	private CustomGallery channelGallery;
	private CustomGallery labelGallery;
	
	private TitleBarView detailPanel;
	private InfoPanel provider;
	private ErrorInfo config;
	private SearchResult labelInfo;
	/**
	 * Bundle key for labelInfo; onActivityCreated reads it and onStop writes it, so both must keep
	 * using this same key.
	 */
	private String detailsKey = "details";
	
	private GalmevelActivity activity;
	
	private ArrayList columnItems;
	private ArrayList channelItems;
	private ArrayList labelItems;
	/**
	 * One listener instance serves all three galleries; it is handed this fragment, whose state it
	 * can read through the static accessors below.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new LabelItemClickListener(this);
	
	private LabelAdapter columnAdapter;
	private LabelAdapter channelAdapter;
	private LabelAdapter labelAdapter;
	
	private MessageDialog loadingDialog;
	private Bitmap defaultBitmap;
	
	private CustomScrollView scrollView;
	
	private DisplayMetrics metrics;
	
	public LabelFragments(InfoPanel provider,ErrorInfo config,GalmevelActivity activity){
		this.provider=provider;
		this.config=config;
		this.activity=activity;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
	    // Inflated without a parent; the fragment manager attaches the returned view to the
	    // container.
	    rootLayout = (RelativeLayout) View.inflate(getActivity(), R.layout.view_labeldetails, null);
		
		LinearLayout detailLayout = (LinearLayout) rootLayout.findViewById(R.id.root_title);
		scrollView = (CustomScrollView) rootLayout.findViewById(R.id.customscrollview);
		// Decoded again on each view creation and handed out by getDefaultBitmap.
		defaultBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.cnldefault_allchannel);
		
		metrics = getActivity().getResources().getDisplayMetrics();
		
		detailPanel = new TitleBarView(getActivity(),provider);
		detailPanel.setContent(3, config);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// The title panel's view fills the width of root_title and takes only the height it needs.
		detailLayout.addView(detailPanel.getView(),layoutParams);	
		
		columnGallery=(CustomGallery) rootLayout.findViewById(R.id.column_listview);
		channelGallery=(CustomGallery) rootLayout.findViewById(R.id.channel_listview);
		labelGallery=(CustomGallery) rootLayout.findViewById(R.id.label_listview);
		
		columnGallery.setAlign(-1);
		channelGallery.setAlign(-1);
		labelGallery.setAlign(-1);
	
		// The lists start empty on every view creation; each is given to its own adapter below and
		// exposed through getColumnItems, getChannelItems and getLabelItems.
		columnItems = new ArrayList();
		channelItems = new ArrayList();
		labelItems = new ArrayList();
		
		columnAdapter = new LabelAdapter(this,getActivity(), columnItems);
		channelAdapter = new LabelAdapter(this,getActivity(), channelItems);
		labelAdapter = new LabelAdapter(this,getActivity(), labelItems);

		columnGallery.setAdapter(columnAdapter);
		channelGallery.setAdapter(channelAdapter);
		labelGallery.setAdapter(labelAdapter);
		
		columnGallery.setOnItemClickListener(itemClickListener);
		channelGallery.setOnItemClickListener(itemClickListener);
		labelGallery.setOnItemClickListener(itemClickListener);
		
		// The scroll view starts hidden; getScrollView gives other classes access to it.
		scrollView.setVisibility(View.GONE);
		return rootLayout;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Read here and not in onCreateView; before this point getGalmevelApplication returns null.
		app =  (GalmevelApplication)getActivity().getApplication();
		
		Bundle args = getArguments();
        if (args != null) {
        	// labelInfo stays null when there are no arguments, or when onStop stored a null
        	// result.
        	labelInfo = (SearchResult) args.getSerializable(detailsKey);
        }
        // A load task starts on every activity creation, even when a saved result was just
        // restored.
        new LabelLoadTask(this, (byte) 0).execute(0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Closes a dialog handed in through setLoadingDialog; the field keeps the dialog
		// afterwards, so each later resume dismisses it again.
		if(this.loadingDialog!=null) this.loadingDialog.dismiss();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Bundle args = getArguments();
		// Without arguments nothing is saved and the result's images are not released either.
		if(args!=null){
			if (labelInfo != null) {
				// Images are released first, and the same object is then stored under detailsKey
				// for the next onActivityCreated.
				labelInfo.releaseImages();
			}
			args.putSerializable(detailsKey, labelInfo);
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}
	
	/**
	 * Each accessor takes the fragment as its first argument; fields set in onCreateView or
	 * onActivityCreated read as null before those calls run.
	 */
	public static CustomGallery getColumnGallery(LabelFragments fragment){
		return fragment.columnGallery;
	}

	/**
	 * Like setLabelInfo, this setter returns the value it just stored.
	 */
	public static MessageDialog setLoadingDialog(LabelFragments labelFragments, MessageDialog loadingDialog) {
		labelFragments.loadingDialog=loadingDialog;
		return labelFragments.loadingDialog;
	}

	public static SearchResult setLabelInfo(LabelFragments labelFragment,SearchResult result){
		labelFragment.labelInfo=result;
		return labelFragment.labelInfo;
	}
	
	public static ArrayList getColumnItems(LabelFragments labelFragments) {
		return labelFragments.columnItems;
	}

	public static InfoPanel getProvider(LabelFragments labelFragments) {
		return labelFragments.provider;
	}

	public static CustomGallery getChannelGallery(LabelFragments labelFragments) {
		return labelFragments.channelGallery;
	}

	public static ArrayList getChannelItems(LabelFragments labelFragments) {
		return labelFragments.channelItems;
	}

	public static CustomGallery getLabelGallery(LabelFragments labelFragments) {
		return labelFragments.labelGallery;
	}

	public static ArrayList getLabelItems(LabelFragments labelFragments) {
		return labelFragments.labelItems;
	}

	public static GalmevelActivity getGalmevelActivity(LabelFragments labelFragments) {
		return labelFragments.activity;
	}
	public static SearchResult getLabelInfo(LabelFragments labelFragments) {
		return labelFragments.labelInfo;
	}
	public static ErrorInfo getConfig(LabelFragments labelFragments) {
		return labelFragments.config;
	}
	public static GalmevelApplication getGalmevelApplication(LabelFragments labelFragments) {
		return labelFragments.app;
	}
	public static MessageDialog getLoadingDialog(LabelFragments labelFragments) {
		return labelFragments.loadingDialog;
	}
	public static CustomScrollView getScrollView(LabelFragments labelFragments) {
		return labelFragments.scrollView;
	}
	public static LabelAdapter getColumnAdapter(LabelFragments labelFragments) {
		return labelFragments.columnAdapter;
	}
	/**
	 * onCreateView assigns a new root view each time, so a reference held from an earlier call can
	 * point at a discarded layout.
	 */
	public static RelativeLayout getRootLayout(LabelFragments labelFragments) {
		return labelFragments.rootLayout;
	}
	public static LabelAdapter getChannelAdapter(LabelFragments labelFragments) {
		return labelFragments.channelAdapter;
	}
	public static LabelAdapter getLabelAdapter(LabelFragments labelFragments) {
		return labelFragments.labelAdapter;
	}
	public static DisplayMetrics getMetrics(LabelFragments labelFragments) {
		return labelFragments.metrics;
	}
	public static Bitmap getDefaultBitmap(LabelFragments labelFragments) {
		return labelFragments.defaultBitmap;
	}
	
}
