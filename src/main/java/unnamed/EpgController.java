/*
 * Shows a seven-day programme guide for one channel, with one tab per day, a programme list, a
 * favourite toggle and a back button. setChannel stores the channel, empties the old days and
 * starts a ChannelLoadTask. ProgramLoadTask later fills the shared days list, calls fillTabLabels
 * to build the captions in tabTexts, and calls selectTab. selectTab binds the chosen day's
 * programmes to EpgListAdapter, marks the programme on air in today's tab and posts a
 * ScrollToPositionTask to scroll there. The package-visible fields days, selectedTab, dataLoaded,
 * channel and listView are shared with the load task, adapter and scroll task.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import galmevel.player.camera.GalmevelActivity;
import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * The epg module
 *
 */
public final class EpgController extends BaseView implements View.OnClickListener {
    // channel name view
    private TextView epgNameView;
    // the listview
    ListView listView;
    // favorite channel button
    private ImageView favButton;
    // back button
    private ImageView backButton;
    // all tabs
    private TextView[] tabViews = new TextView[7];
    // store the selected tab
    int selectedTab = -1;
    // root view
    private View rootView;
    // saves tab labels
    private String[] tabTexts = new String[7];
    /**
     * False from the moment setChannel starts a new load until ProgramLoadTask delivers results
     * while the view is showing. selectTab uses it to choose between the loading indicator and the
     * no-EPG image when a day has no programmes.
     */
    boolean dataLoaded = false;
    // no epg view
    private ImageView noEpgView;
    // epg list adapter
    EpgListAdapter adapter;
    // context
    Context context;
    /**
     * Must be non-null, as the constructor checks. onClick and ProgramClickListener cast it to
     * MainActivity to reach the content page.
     */
    GalmevelActivity activity;
    // current channel
    VideoInfo channel;
    // epg schedule days
    ArrayList days = null;
    /**
     * First taken from the application in the constructor, then fetched again from app on every
     * setVisible(true). All reporting calls are skipped while it is null.
     */
    private AnalyticsReporter analytics;
    // base application
    GalmevelApplication app;
    // saves epg dates
    ArrayList dates = new ArrayList();

    /**
     * Initializes epg module
     *
     * @param context       context
     * @param activity            main activity
     */
    public EpgController(Context context, GalmevelActivity activity) {
        // Only the activity is checked; a null context would fail at the next line instead.
        if (activity == null) {
            throw new IllegalArgumentException("please check the aguments passed to EpgController constructor");
        }
        this.context = context;
        this.activity = activity;
        // The analytics object comes from the context's application, while app comes from the
        // activity's application; both are cast to GalmevelApplication.
        analytics = ((GalmevelApplication) context.getApplicationContext()).getDataManager();
        app = (GalmevelApplication) this.activity.getApplication();
        // The layout is inflated only here. Every view field is wired before the constructor
        // returns.
        initViews();
    }

    /**
     * Builds the formatted dates of today and the following six days
     *
     * @return list of seven date strings
     */
    static ArrayList getWeekDates() {
        // For i from 0 to 6, the time is now plus i whole 24-hour blocks. For example, i = 2 gives
        // now + 172800000 ms. Each value is formatted as yy/MM/dd in the default time zone.
        ArrayList result = new ArrayList(7);
        SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd");
        Date date = new Date();
        long now = date.getTime();
        for (int i = 0; i < 7; i++) {
            // The single Date object is moved forward before each format call, and format reads it
            // at once, so one instance serves all seven entries.
            date.setTime(i * 86400000L + now);
            result.add(format.format(date));
        }
        return result;
    }

    /**
     * Clears epg data
     */
    final void clearPrograms() {
        // The list is emptied in place rather than set to null, so ProgramLoadTask can addAll into
        // the same object afterwards.
        if (days != null) {
            days.clear();
        }
    }

    @Override
    public final void show() {
        super.show();
        // The favourite icon is read from the database on every show. The stored tab is then
        // applied again, so data that arrived while hidden gets bound.
        if (DbOperator.getInstance().channelExists(channel)) {
            favButton.setImageResource(R.drawable.fav_channel_selected);
        } else {
            favButton.setImageResource(R.drawable.fav_channel_home);
        }
        selectTab(selectedTab);
    }

    @Override
    public final void reset() {
        if (activity != null) {
            activity.showLoading(false);
        }
        // Hides the list and the root view first, then frees the data below.
        listView.setVisibility(View.GONE);
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
        // fillTabLabels builds each caption as a day name, a newline, then a date. Cutting at the
        // first newline leaves only the day name; a caption without a newline is kept unchanged.
        for (TextView element : tabViews) {
            element.setSelected(false);
            String text = (String) element.getText();
            int index = text.indexOf('\n');
            if (index != -1) {
                text = text.substring(0, index);
            }
            element.setText(text);
        }
        // free program data
        if (days != null && days.size() > 0) {
            // Each day's programme list is cleared and dropped before the days list itself is set
            // to null. Null entries, which ProgramLoadTask may store for days without data, are
            // skipped.
            for (Object element : days) {
                EpgDay element2 = (EpgDay) element;
                if (element2 != null) {
                    if (element2.programs != null) {
                        element2.programs.clear();
                        element2.programs = null;
                    }
                }
            }
            days.clear();
            days = null;
        }
        // With tabTexts all null, selectTab leaves the current tab text alone until fillTabLabels
        // runs again.
        for (int i = 0; i < tabTexts.length; i++) {
            tabTexts[i] = null;
        }
        noEpgView.setImageDrawable(null);
        // After this, getView returns null and isShowing is false. setVisible(true) only acts
        // while rootView is non-null, and nothing in this class inflates it again.
        rootView = null;
    }

    public final boolean isShowing() {
        boolean result = false;
        // ProgramLoadTask checks this before marking data as loaded and binding it. A root view
        // that exists but is hidden or gone counts as not showing.
        if (rootView != null && rootView.getVisibility() == View.VISIBLE) {
            result = true;
        }
        return result;
    }

    @Override
    public final void setVisible(boolean show) {
        if (show) {
            if (rootView != null) {
                rootView.setVisibility(View.VISIBLE);
                // Ends the record named by app.cpList before the "Epg" record starts, so the two
                // do not overlap.
                analytics = app.getDataManager();
                if (analytics != null) {
                    analytics.stopPlay(app.cpList);
                    analytics.startPlay("Epg",
                            "application",
                            null);
                }
            }
        } else {
            // Hiding ends the "Epg" record and then frees all view data through reset.
            if (analytics != null) {
                analytics.stopPlay("Epg");
            }
            reset();
        }
    }

    /**
     * Checks if epg data exists
     *
     * @param channel the channel
     * @param jsonObject  the json data
     * @return true, if exists otherwise false
     */
    public static boolean hasPrograms(VideoInfo channel, JSONObject jsonObject) {
        // Returns true only when both arguments are non-null and parseEpgItem yields an item with
        // a non-empty path. A null item, a null path or an empty path all give false.
        boolean result = true;
        if (jsonObject != null && channel != null) {
            FileInfo epgItem = CloudSync.parseEpgItem(channel.index, 1,
                    jsonObject);
            if (epgItem == null || epgItem.path == null
                    || epgItem.path.length() <= 0) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public final View getView() {
        return rootView;
    }

    /**
     * Initializes views
     */
    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.epg_ctl, null);
        listView = (ListView) rootView.findViewById(R.id.epg_list);
        favButton = (ImageView) rootView.findViewById(R.id.image_epg_fav);
        backButton = (ImageView) rootView.findViewById(R.id.image_epg_back);
        tabViews[0] = (TextView) rootView.findViewById(R.id.epg_tab_one);
        tabViews[1] = (TextView) rootView.findViewById(R.id.epg_tab_two);
        tabViews[2] = (TextView) rootView.findViewById(R.id.epg_tab_three);
        tabViews[3] = (TextView) rootView.findViewById(R.id.epg_tab_four);
        tabViews[4] = (TextView) rootView.findViewById(R.id.epg_tab_five);
        tabViews[5] = (TextView) rootView.findViewById(R.id.epg_tab_six);
        tabViews[6] = (TextView) rootView.findViewById(R.id.epg_tab_seven);
        epgNameView = (TextView) rootView.findViewById(R.id.text_epgname);
        noEpgView = (ImageView) rootView.findViewById(R.id.iv_noepg);
        // This controller is the single listener for the back, favourite and tab views; onClick
        // tells them apart by view id.
        backButton.setOnClickListener(this);
        favButton.setOnClickListener(this);
        for (TextView element : tabViews) {
            element.setOnClickListener(this);
        }
        adapter = new EpgListAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public final void onClick(View v) {
        // back button
        switch (v.getId()) {
            case R.id.image_epg_back:
                ((MainActivity) activity).getContentPage().popFragment();
                break;
            // add / delete fav channel
            case R.id.image_epg_fav:
                // delete - already a fav record
                if (DbOperator.getInstance().channelExists(channel)) {
                    CloudSync.removeVideoRecord(channel);
                    favButton.setImageResource(R.drawable.fav_channel_home);
                    // stats client
                    if (analytics != null) {
                        // The event is reported as an immediate start/stop pair, with the
                        // channel's logoUrl as its text; the same field is shown as the channel
                        // name in setChannel.
                        RequestState stats = new RequestState();
                        stats.text = channel.logoUrl;
                        analytics.startPlay("Del_Channel",
                                "application", stats);
                        analytics.stopPlay("Del_Channel");
                    }
                    Toast.makeText(context,
                            context.getString(R.string.delfav_sucess),
                            Toast.LENGTH_SHORT).show();

                    // add fav record
                } else {
                    // Only a true result turns the icon to the selected state and reports
                    // "Add_Channel".
                    boolean result = CloudSync.addVideoRecord(channel);
                    // - succeed
                    if (result) {
                        favButton
                                .setImageResource(R.drawable.fav_channel_selected);
                        // stats client
                        if (analytics != null) {
                            RequestState stats = new RequestState();
                            stats.text = channel.logoUrl;
                            analytics.startPlay("Add_Channel",
                                    "application", stats);
                            analytics.stopPlay("Add_Channel");
                        }
                        Toast.makeText(context,
                                context.getString(R.string.addfav_success),
                                Toast.LENGTH_SHORT).show();
                        // - failed
                    } else {
                        // On failure the icon stays unchanged. The content page is refilled with
                        // this channel's info.
                        Toast.makeText(context,
                                context.getString(R.string.addfavcnl_failed),
                                Toast.LENGTH_SHORT).show();
                        ((MainActivity) activity).getContentPage().fillChannelInfo(
                                channel);
                    }
                }
                break;
            // The seven tab ids map to indices 0 to 6, in the same order as tabViews.
            case R.id.epg_tab_one:
                selectTab(0);
                break;
            case R.id.epg_tab_two:
                selectTab(1);
                break;
            case R.id.epg_tab_three:
                selectTab(2);
                break;
            case R.id.epg_tab_four:
                selectTab(3);
                break;
            case R.id.epg_tab_five:
                selectTab(4);
                break;
            case R.id.epg_tab_six:
                selectTab(5);
                break;
            case R.id.epg_tab_seven:
                selectTab(6);
                break;
            default:
                break;

        }
    }

    /**
     * After we get valid epg days info.
     * Retrieve the tags for epg tabs.
     */
    final void fillTabLabels() {
        // Does nothing until days holds data. Each of the seven tabs reads days.get(i), so days
        // needs at least seven entries here.
        if (days != null && days.size() > 0) {
            long milliseconds = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();

            calendar.setTimeInMillis(milliseconds);
            int orderDays;
            // Calendar numbers Sunday as 1 and Monday as 2. This branch and the decrement below
            // turn that into 0 for Monday up to 6 for Sunday.
            if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
                orderDays = 7;
            } else {
                orderDays = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            }
            // Example: Thursday is 5 in Calendar. That gives 4, then 3, which is Thursday's slot
            // in the switch below.
            orderDays--;

            int temp[] = new int[7];
            temp[0] = orderDays;

            // Counts forward from today and wraps 7 back to 0. Starting on Thursday (3) gives 3,
            // 4, 5, 6, 0, 1, 2, which is Thursday through Wednesday.
            for (int i = 1; i < 7; i++) {
                temp[i] = temp[i - 1] + 1;
                if (temp[i] == 7) {
                    temp[i] = 0;
                }
            }
            for (int i = 0; i < 7; i++) {
                String dateName = "";
                switch (temp[i]) {
                    case 0:
                        dateName = context.getString(R.string.monday);
                        break;
                    case 1:
                        dateName = context.getString(R.string.tuesday);
                        break;
                    case 2:
                        dateName = context.getString(R.string.wednesday);
                        break;
                    case 3:
                        dateName = context.getString(R.string.thursday);
                        break;
                    case 4:
                        dateName = context.getString(R.string.friday);
                        break;
                    case 5:
                        dateName = context.getString(R.string.saturday);
                        break;
                    case 6:
                        dateName = context.getString(R.string.sunday);
                        break;
                    default:
                        break;
                }
                // A null day keeps the computed weekday name and a blank second line.
                EpgDay epg = (EpgDay) days.get(i);
                String time = " ";
                // - first date is today
                if (i == 0) {
                    // Tab 0 is always captioned with the "today" string, whatever its dateInfo or
                    // label holds.
                    time = context.getString(R.string.today_str);
                } else if (epg != null && epg.dateInfo != null) {
                    // Keeps the part after the first slash, so a yy/MM/dd key shows as MM/dd. A
                    // key with no slash gives indexOf -1, and substring(0) keeps the whole key.
                    if (epg.dateInfo.key != null) {
                        int position = epg.dateInfo.key.indexOf('/');
                        time = epg.dateInfo.key.substring(position + 1);
                    }
                    // A non-empty label from the data replaces the weekday name computed from the
                    // calendar.
                    if (epg.label != null && epg.label.length() > 0) {
                        dateName = epg.label;
                    }
                }
                if (time != null) {
                    dateName = dateName + "\n" + time;
                }
                // Captions are only stored here. selectTab copies them onto the tab views.
                tabTexts[i] = dateName;
            }
        }
    }

    /**
     * Selects the tab
     *
     * @param position the selected tab
     */
    void selectTab(int position) {
        this.selectedTab = position;
        // The position is stored even when there is no data yet, so show or a finished load can
        // re-apply it.
        if (days == null || days.size() == 0) {
            return;
        }
        // selectedTab must lie between 0 and days.size() - 1, because it indexes days directly.
        EpgDay epgDay = (EpgDay) days.get(selectedTab);
        ArrayList programs = null;
        if (epgDay != null && epgDay.programs != null) {
            programs = epgDay.programs;
        }

        // - find the program playing now
        int positionByTime;
        // Only today's tab searches for the programme on air. Example: programmes start at 1000
        // and 2000 ms, and the last ends at 3000. At 2500 the loop stops at 1. At 500 nothing
        // matches, so the loop ends at 2, which equals the size; the time is before the first
        // start, so the index becomes -1. At 3500 the loop also ends at 2, but the index stays 2.
        if (selectedTab == 0 && programs != null) {
            long currentTime = System.currentTimeMillis();
            // The size field holds the program start time in milliseconds. A program counts as on
            // air when now falls between its start and the next program's start; the last one
            // ends at its own end time. If nothing matches, the loop ends at programs.size().
            for (positionByTime = 0; positionByTime < programs.size(); positionByTime++) {
                EpgProgram program = (EpgProgram) programs.get(positionByTime);
                long nextStartTime = positionByTime != programs.size() - 1
                        ? ((EpgProgram) programs.get(positionByTime + 1)).size : program.lastModified;
                if (currentTime >= program.size && currentTime <= nextStartTime) {
                    break;
                }
            }
        } else {
            // Other tabs get -1 here, and the index expression below turns that into 0, so their
            // lists open at the top.
            positionByTime = -1;
        }

        // If no match is found, the index is the list size, so every row shows as aired; but when
        // the first programme has not started yet, it is -1 and no row is marked.
        final int index = positionByTime > 0 && positionByTime == programs.size()
                && System.currentTimeMillis() < ((EpgProgram) programs.get(0)).size ? -1
                : positionByTime > 0 ? positionByTime : 0;

        // Tab 0 takes the selector colour list and the other tabs take plain white; the chosen tab
        // is then marked selected.
        if (selectedTab != -1) {
            Resources resource = context.getResources();
            int textNormal = resource.getColor(R.color.white);
            ColorStateList textColorStateList = resource.getColorStateList(R.color.selector_text_epg_ctl_tab);
            for (int i = 0; i < 7; i++) {
                TextView view = tabViews[i];
                view.setSelected(false);
                if (i == 0) {
                    view.setTextColor(textColorStateList);
                } else {
                    view.setTextColor(textNormal);
                }
                // A null caption, before the first fillTabLabels or after reset, leaves that tab's
                // current text in place.
                if (tabTexts[i] != null) {
                    view.setText(tabTexts[i]);
                }
            }
            tabViews[selectedTab].setSelected(true);
            // - when loading data, hide no epg data view
            if (programs == null || programs.size() == 0) {
                listView.setVisibility(View.GONE);
                // - when the data was actually loaded, show no epg view
                if (dataLoaded) {
                    noEpgView.setImageResource(R.drawable.noepg);
                    noEpgView.setVisibility(View.VISIBLE);
                    activity.showLoading(false);
                    // - show loading dialog
                } else {
                    activity.showLoading(true);
                }
            } else {
                activity.showLoading(false);
                noEpgView.setVisibility(View.GONE);
                noEpgView.setImageDrawable(null);
                listView.setVisibility(View.VISIBLE);
                // The adapter gets the new list and the on-air index before it is told to refresh.
                adapter.setPrograms(programs);
                adapter.setSelectedIndex(index);
                adapter.notifyDataSetChanged();

                // The scroll is posted to the list's queue and runs later on the UI thread, after
                // this method has returned.
                listView.post(new ScrollToPositionTask(this, index));

                // tips
                // - get the tip popup manager
                TipPopupManager tipManager = app.getStatsCollector();
                // Called only when the day has programmes, because the tip looks for a visible row
                // in the list.
                showGuideTip(tipManager);
            }
        }
    }

    /**
     * Clears program data cache
     */
    public final void clearCache() {
        ArrayList inviledCache = null;
        // The current channel's index is looked up first, and the resulting number selects the
        // cached file names to delete. This method needs channel to be set.
        int index = DbOperator.getInstance().getColumnCount(channel.index);
        inviledCache = DbOperator.getInstance().getColumnsByCp(index);
        if (inviledCache != null && inviledCache.size() > 0) {
            Iterator iter = inviledCache.iterator();
            while (iter.hasNext()) {
                String filename = (String) iter.next();
                // - remove file
                FileCacheManager fileLoader = app.getRequestQueue();
                StringBuilder locationBuilder = new StringBuilder();
                locationBuilder.append(context.getCacheDir());
                // - remove cached epg file
                locationBuilder.append("/epgcache/");
                String location = locationBuilder.toString();
                Context loaderContext = fileLoader.context;
                // Each file is deleted from the epgcache folder under the app's cache directory.
                // The loader and its context are fetched but not passed to the delete.
                FileUtils.deleteFile(location, filename);
            }
        }
    }

    /**
     * Sets the selected channel and loads epg data and day info.
     *
     * @param channel selected channel
     */
    public final void setChannel(VideoInfo channel) {
        // - remember current channel
        storeChannel(channel);
        // - initialize selected tab
        selectedTab = 0;
        // The channel's logoUrl is shown as the title text.
        epgNameView.setText(channel.logoUrl);
        // ---------------------------------------------------
        // - clear previous epg data
        clearPrograms();
        // INVISIBLE rather than GONE, so the list keeps its space in the layout while the new data
        // loads.
        listView.setVisibility(View.INVISIBLE);
        for (TextView element : tabViews) {
            element.setSelected(false);
        }
        // ---------------------------------------------------
        if (DbOperator.getInstance().channelExists(channel)) {
            favButton.setImageResource(R.drawable.fav_channel_selected);
        } else {
            favButton.setImageResource(R.drawable.fav_channel_home);
        }
        // ---------------------------------------------------
        // - display loading dialog
        activity.showLoading(true);
        // - start loading task
        ChannelLoadTask loadTask = new ChannelLoadTask(this, channel.index);
        // The flag is reset and the task run only when isNewRequest is true. If it is false,
        // dataLoaded keeps its earlier value.
        if (loadTask.isNewRequest()) {
            dataLoaded = false;
            loadTask.execute(new Void[0]);
        }

    }

    /**
     * Determine current channel of this EpgController
     *
     * @param channelId id of the channel
     * @return true if channelId is equal to current channel's id, else return
     *         false.
     */
    synchronized boolean isCurrentChannel(int channelId) {
        // Synchronized on this controller, like storeChannel, so the comparison reads the channel
        // from the last completed store.
        boolean result = (channel.index == channelId);
        return result;
    }

    /**
     * Stores current channel
     *
     * @param channel the channel
     */
    private synchronized void storeChannel(VideoInfo channel) {
        // The only place that replaces the channel; it is called at the start of setChannel.
        this.channel = channel;
    }

    /**
     * Guides user to click cloud record icon
     *
     * @param manager popup/tips manager
     */
    private synchronized void showGuideTip(TipPopupManager manager) {
        // Mode 0 opens the preferences file privately to this app.
        SharedPreferences prefs = context.getSharedPreferences("galmevel.player", 0);
        // The key is the decimal text of the resource id R.string.column_video_guide, not that
        // string's text. A missing key reads as 0.
        int isShown = prefs.getInt(String.valueOf(R.string.column_video_guide), 0);
        // column video guide
        if (isShown < 2) {
            ListView listView = this.listView;
            // - find the first shown cloudVideoRecord
            for (int i = 1; i < 5; i++) {
                View itemView = listView.getChildAt(i);
                if (itemView != null) {
                    View cloudRecordView = itemView.findViewById(R.id.image_cloudrecord);
                    if (cloudRecordView != null) {
                        if (cloudRecordView.isShown()) {
                            // The tip is anchored to the first visible cloud-record icon found.
                            GuideItem guideItem = new GuideItem(cloudRecordView, R.drawable.guide_portrait, R.string.column_video_guide,
                                    3);
                            manager.show(guideItem, context);
                            // Returns after the first tip, so at most one guide is shown per call.
                            return;
                        }
                    }
                }
            }
        }
    }

}
