/*
 * Builds a column detail page: the column's intro text and cover image, up to two program guide
 * panels with reserve, play and record actions, and two horizontal galleries of channels and
 * labels. onCreateView binds every view, and onActivityCreated then fixes the day boundaries,
 * wires the galleries to adapters over lists that start empty, and starts ColumnPreloadTask.
 * refreshView redraws the intro, cover and guide panels from the column and programs fields.
 * Helper listeners and adapters reach private state only through the static accessors and setters.
 * Across the lifecycle, statistics tracking starts in onResume and stops in onStop, and the
 * selected column is saved to the argument bundle in onStop and read back in onActivityCreated.
 */
package galmevel.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import galmevel.customWidget.CustomGallery;
import galmevel.customWidget.CustomScrollView;
import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import unnamed.InfoPanel;
import unnamed.AnalyticsReporter;
import unnamed.MessageDialog;
import unnamed.DbOperator;
import unnamed.ColumnGalleryItemClickListener;
import unnamed.ColumnMyListClickListener;
import unnamed.ColumnRecordClickListener;
import unnamed.ColumnFavoriteClickListener;
import unnamed.ColumnDetailOpenListener;
import unnamed.ColumnPlayClickListener;
import unnamed.ColumnSubscribeListener;
import unnamed.ColumnOpenDetailListener;
import unnamed.ColumnDataCallback;
import unnamed.ColumnGalleryAdapter;
import unnamed.ColumnPreloadTask;
import unnamed.ReserveManager;
import unnamed.NetworkManager;
import unnamed.ListCallback;
import unnamed.VideoInfo;
import unnamed.ProgramState;
import unnamed.Topic;
import unnamed.SearchResult;
import unnamed.FileInfo;
import unnamed.TimedRef;
import unnamed.DateUtils;
import unnamed.TitleBarView;

// 专栏窗口
public class ColumnFragment extends Fragment {
   /**
    * The fragment's own copy of the column, made in the constructor. refreshView reads its
    * description and image.
    */
   private Topic column;
   /**
    * labelList and channelList are created empty in onActivityCreated and handed to the two
    * adapters, which keep these same list objects. Helpers fill them through getLabelList and
    * getChannelList.
    */
   private ArrayList labelList;
   private ArrayList channelList;
   private ColumnGalleryAdapter labelAdapter;
   private ColumnGalleryAdapter channelAdapter;
   /**
    * Read back from the argument bundle under detailKey in onActivityCreated, and written there
    * again in onStop.
    */
   private SearchResult selectedColumn;
   private NetworkManager callback;
   private unnamed.AnalyticsReporter statistics;
   private unnamed.MessageDialog loadingDialog;
   /**
    * hostActivity comes from the constructor and is used before attachment, for statistics and the
    * title bar. currentActivity is the attached activity, cast in onActivityCreated.
    */
   private galmevel.player.camera.MainActivity hostActivity;
   private galmevel.player.camera.MainActivity currentActivity;
   private unnamed.InfoPanel imageFetcher;
   private ScrollView scrollView;
   private android.util.DisplayMetrics displayMetrics;
   private ArrayList programList;
   /**
    * Guide entries for the two panels. refreshView copies indexes 0 and 1 into program1 and
    * program2.
    */
   private unnamed.ProgramState[] programs;
   private unnamed.ProgramState program1;
   private unnamed.ProgramState program2;
   /**
    * Set to true by refreshView when that panel's slot is running at refresh time. refreshView
    * never clears it. Read through isLive1 and isLive2.
    */
   private boolean live1;
   private boolean live2;
   /**
    * Key under which selectedColumn is stored in the fragment's argument bundle.
    */
   private String detailKey = "DETAIL";

   private Bitmap defaultLogo;
   private galmevel.player.camera.GalmevelApplication app;
   private unnamed.ReserveManager reserveStore;
   /**
    * Cleared in onCreateView and set in onDestroy. Helpers read it through isDestroyed.
    */
   private boolean destroyed = false;
   /**
    * These listeners are built during field initialisation and hold this fragment, so they can use
    * the static accessors once views exist.
    */
   private AdapterView.OnItemClickListener channelClickListener = new ColumnGalleryItemClickListener(this);
   private AdapterView.OnItemClickListener labelClickListener = new ColumnMyListClickListener(this);
   private unnamed.ListCallback dataListener = new ColumnDataCallback(this);

   private TitleBarView titleBar;
   private ImageView coverImage;
   private ImageView noEpgImage;
   private ImageView noLabelImage;
   private ImageView noInfoImage;
   private TextView introText;
   private TextView noLabelText;
   private LinearLayout line1;
   private LinearLayout line2;
   private RelativeLayout epgPanel1;
   private RelativeLayout epgPanel2;
   private CustomGallery channelGallery;
   private CustomGallery labelGallery;
   private TextView epgTimeText1;
   private TextView dayText1;
   private TextView channelName1;
   private TextView programName1;
   private TextView epgTimeRange1;
   private TextView stateText1;
   private TextView recordText1;
   private TextView epgTimeText2;
   private TextView dayText2;
   private TextView channelName2;
   private TextView programName2;
   private TextView epgTimeRange2;
   private TextView stateText2;
   private TextView recordText2;
   private ImageView channelIcon1;
   private ImageView channelIcon2;
   private ImageView reserveIcon1;
   private ImageView reserveIcon2;
   /**
    * Set once in onActivityCreated and never recomputed. Day labels therefore stay relative to the
    * day the fragment's activity was created.
    */
   long todayStart;
   long tomorrowStart;
   long dayMillis;

   /**
    * These static accessors and setters take the fragment as a parameter, so helper classes built
    * with it, such as the listeners, adapters and ColumnPreloadTask, can read and replace its private
    * state. The setters return the value they stored.
    */
   public static ColumnGalleryAdapter getLabelAdapter(ColumnFragment fragment) {
      return fragment.labelAdapter;
   }

   public static ScrollView getScrollView(ColumnFragment fragment) {
      return fragment.scrollView;
   }

   /**
    * Redraws the intro, the cover and both guide panels from column and programs. It is safe to
    * call before programs is set: that case shows the no-guide image and hides both panels.
    */
   public static void refreshView(ColumnFragment fragment) {
      if(fragment.column != null) {
         // An empty description clears the text as well as showing the placeholder, so text from
         // an earlier column does not remain.
         if(fragment.column.description != null && fragment.column.description.length() > 0) {
            fragment.noInfoImage.setVisibility(8);
            fragment.introText.setText(fragment.column.description);
         } else {
            fragment.noInfoImage.setVisibility(0);
            fragment.introText.setText("");
         }

         // Cover choice goes in this order: the column's own image, then the first drawable the
         // request queue's loadDrawables returns, then a display request that targets coverImage
         // directly.
         if(fragment.column.image != null) {
            fragment.coverImage.setImageDrawable(fragment.column.image);
         } else {
            Drawable[] drawables = fragment.app.getRequestQueue().loadDrawables(14, fragment.column);
            if(drawables != null && drawables.length > 0) {
               fragment.coverImage.setImageDrawable(drawables[0]);
            } else {
               fragment.app.getRequestQueue().display(14, fragment.column, fragment.coverImage, 0, null);
            }
         }
      }

      // A non-empty array must hold at least two entries, because indexes 0 and 1 are both read.
      if(fragment.programs != null && fragment.programs.length != 0) {
         fragment.program1 = fragment.programs[0];
         fragment.program2 = fragment.programs[1];
         // With both entries null, only panel 1 is hidden here. Panel 2 is hidden by the statement
         // at the end of the method.
         if(fragment.program1 == null && fragment.program2 == null) {
            fragment.noEpgImage.setVisibility(0);
            fragment.epgPanel1.setVisibility(8);
         } else {
            fragment.noEpgImage.setVisibility(8);
            fragment.epgPanel1.setVisibility(0);
            // Both panels are made visible first, and each is hidden again below if its program or
            // slot is missing.
            fragment.epgPanel2.setVisibility(0);
            if(fragment.program1 != null) {
               VideoInfo channel = fragment.program1.program;
               FileInfo slot = fragment.program1.currentSlot;
               // A slot is drawn only if its path, shown as the program name, is non-empty. Its
               // size field is used as the start time and lastModified as the end time, both
               // compared with millisecond timestamps.
               if(slot != null && slot.path != null && slot.path.length() > 0) {
                  fragment.epgPanel1.setVisibility(0);
                  long startTime = slot.size;
                  long endTime = slot.lastModified;
                  fragment.programName1.setText(slot.path);
                  fragment.epgTimeRange1.setText(DateUtils.formatHourMinute(slot.size) + "-" + DateUtils.formatHourMinute(slot.lastModified));
                  // Example: todayStart is midnight and tomorrowStart is 86,400,000 ms later. A
                  // slot running 20:00 to 21:00 today gets the today label. A slot starting today
                  // at 23:30 and ending after midnight fails every branch and gets an empty label.
                  // So does a slot starting exactly at midnight, because every comparison is
                  // strict.
                  if(startTime > fragment.todayStart && endTime < fragment.tomorrowStart) {
                     fragment.dayText1.setText(R.string.today_str);
                     fragment.epgTimeText1.setText(slot.url + " " + slot.title);
                  } else if(startTime > fragment.tomorrowStart && startTime < fragment.tomorrowStart + fragment.dayMillis) {
                     fragment.dayText1.setText(R.string.tomorrow_str);
                     fragment.epgTimeText1.setText(slot.url + " " + slot.title);
                  } else if(startTime < fragment.todayStart && startTime > fragment.todayStart - fragment.dayMillis) {
                     fragment.dayText1.setText(R.string.yesterday_str);
                     fragment.epgTimeText1.setText(slot.url + " " + slot.title);
                  } else {
                     fragment.dayText1.setText("");
                     fragment.epgTimeText1.setText(slot.url + " " + slot.title);
                  }

                  // A reservation is looked up by channel index plus slot start time, the same key
                  // toggleReserve1 uses.
                  if(DbOperator.getInstance().hasReserve(fragment.program1.program.index, slot.size)) {
                     fragment.reserveIcon1.setImageResource(R.drawable.reserve_selected);
                  } else {
                     fragment.reserveIcon1.setImageResource(R.drawable.reserve_black);
                  }

                  // The state is derived from the current time. A finished slot shows the played
                  // text and hides the reserve icon. A future slot shows the reserve icon. A
                  // running slot swaps the icon for the play image and sets live1. In all but the
                  // finished case, the record text appears only for cached slots.
                  if(endTime < System.currentTimeMillis()) {
                     fragment.stateText1.setText(R.string.have_playered);
                     fragment.reserveIcon1.setVisibility(8);
                  } else {
                     if(startTime > System.currentTimeMillis()) {
                        fragment.stateText1.setVisibility(8);
                        fragment.reserveIcon1.setVisibility(0);
                     } else if(startTime <= System.currentTimeMillis() && endTime >= System.currentTimeMillis()) {
                        fragment.stateText1.setVisibility(8);
                        fragment.reserveIcon1.setVisibility(0);
                        fragment.reserveIcon1.setImageResource(R.drawable.selector_bt_play_big);
                        fragment.live1 = true;
                     }

                     if(fragment.program1.currentSlot.cached) {
                        fragment.recordText1.setVisibility(0);
                        fragment.recordText1.setOnClickListener(new ColumnRecordClickListener(fragment));
                     } else {
                        fragment.recordText1.setVisibility(8);
                     }
                  }

                  // The click listener is set even when the icon is hidden, so it is in place if a
                  // later refresh shows the icon again.
                  fragment.reserveIcon1.setOnClickListener(new ColumnFavoriteClickListener(fragment, channel));
               } else {
                  fragment.epgPanel1.setVisibility(8);
               }

               if(channel != null) {
                  fragment.channelName1.setText(channel.logoUrl);
                  // take the missing category from the matching entry of the full channel list
                  if(channel.category == null) {
                     fragment.programList = fragment.app.loadListData(fragment.dataListener);
                     if(fragment.programList != null) {
                        Iterator iterator = fragment.programList.iterator();

                        while(iterator.hasNext()) {
                           VideoInfo item = (VideoInfo)iterator.next();
                           // Channels are matched by index. The first match supplies the category,
                           // and that category is written back into the shared VideoInfo, so
                           // later refreshes skip this lookup.
                           if(channel.index == item.index) {
                              channel.category = item.category;
                              break;
                           }
                        }
                     }
                  }

                  // The icon is requested only once a category is known, with defaultLogo passed
                  // to the display call. If the list lookup above returned null, the icon is not
                  // requested on this refresh.
                  if(channel.category != null) {
                     fragment.app.getRequestQueue().display(15, channel, fragment.channelIcon1, 0, fragment.defaultLogo);
                  }

                  // Uses the channel from program1 even when its slot was empty and the guide
                  // panel was hidden.
                  fragment.channelIcon1.setOnClickListener(new ColumnDetailOpenListener(fragment, channel));
               }
            } else {
               fragment.epgPanel1.setVisibility(8);
            }

            // Panel 2 mirrors panel 1 but uses its own listener classes. Its state test differs
            // slightly: a slot ending exactly now already counts as played, and the running branch
            // needs start strictly before now and end strictly after now.
            if(fragment.program2 != null) {
               VideoInfo channel = fragment.program2.program;
               FileInfo slot = fragment.program2.currentSlot;
               if(slot != null && slot.path != null && slot.path.length() > 0) {
                  fragment.epgPanel2.setVisibility(0);
                  long startTime = slot.size;
                  long endTime = slot.lastModified;
                  fragment.programName2.setText(slot.path);
                  fragment.epgTimeRange2.setText(DateUtils.formatHourMinute(slot.size) + "-" + DateUtils.formatHourMinute(slot.lastModified));
                  if(startTime > fragment.todayStart && endTime < fragment.tomorrowStart) {
                     fragment.dayText2.setText(R.string.today_str);
                     fragment.epgTimeText2.setText(slot.url + " " + slot.title);
                  } else if(startTime > fragment.tomorrowStart && startTime < fragment.tomorrowStart + fragment.dayMillis) {
                     fragment.dayText2.setText(R.string.tomorrow_str);
                     fragment.epgTimeText2.setText(slot.url + " " + slot.title);
                  } else if(startTime < fragment.todayStart && startTime > fragment.todayStart - fragment.dayMillis) {
                     fragment.dayText2.setText(R.string.yesterday_str);
                     fragment.epgTimeText2.setText(slot.url + " " + slot.title);
                  } else {
                     fragment.dayText2.setText("");
                     fragment.epgTimeText2.setText(slot.url + " " + slot.title);
                  }

                  if(DbOperator.getInstance().hasReserve(fragment.program2.program.index, slot.size)) {
                     fragment.reserveIcon2.setImageResource(R.drawable.reserve_selected);
                  } else {
                     fragment.reserveIcon2.setImageResource(R.drawable.reserve_black);
                  }

                  if(endTime <= System.currentTimeMillis()) {
                     fragment.stateText2.setText(R.string.have_playered);
                     fragment.reserveIcon2.setVisibility(8);
                  } else {
                     if(startTime > System.currentTimeMillis()) {
                        fragment.stateText2.setVisibility(8);
                        fragment.reserveIcon2.setVisibility(0);
                     } else if(startTime < System.currentTimeMillis() && endTime > System.currentTimeMillis()) {
                        fragment.stateText2.setVisibility(8);
                        fragment.reserveIcon2.setVisibility(0);
                        fragment.reserveIcon2.setImageResource(R.drawable.selector_bt_play_big);
                        fragment.live2 = true;
                     }

                     if(fragment.program2.currentSlot.cached) {
                        fragment.recordText2.setVisibility(0);
                        fragment.recordText2.setOnClickListener(new ColumnPlayClickListener(fragment));
                     } else {
                        fragment.recordText2.setVisibility(8);
                     }
                  }

                  fragment.reserveIcon2.setOnClickListener(new ColumnSubscribeListener(fragment, channel));
               } else {
                  fragment.epgPanel2.setVisibility(8);
               }

               if(channel != null) {
                  fragment.channelName2.setText(channel.logoUrl);
                  // take the missing category from the matching entry of the full channel list
                  if(channel.category == null) {
                     fragment.programList = fragment.app.loadListData(fragment.dataListener);
                     if(fragment.programList != null) {
                        Iterator iterator = fragment.programList.iterator();

                        while(iterator.hasNext()) {
                           VideoInfo item = (VideoInfo)iterator.next();
                           if(channel.index == item.index) {
                              channel.category = item.category;
                              break;
                           }
                        }
                     }
                  }

                  if(channel.category != null) {
                     fragment.app.getRequestQueue().display(15, channel, fragment.channelIcon2, 0, fragment.defaultLogo);
                  }

                  fragment.channelIcon2.setOnClickListener(new ColumnOpenDetailListener(fragment, channel));
               }

               // Returning here keeps panel 2 visible by skipping the final hide. Every other path
               // reaches that statement.
               return;
            }
         }
      } else {
         // A null or empty programs array shows the no-guide image. Panel 2 is hidden by the final
         // statement.
         fragment.noEpgImage.setVisibility(0);
         fragment.epgPanel1.setVisibility(8);
      }

      fragment.epgPanel2.setVisibility(8);
   }

   public static DisplayMetrics getDisplayMetrics2(ColumnFragment fragment) {
      return fragment.displayMetrics;
   }

   public static ArrayList getProgramList(ColumnFragment fragment) {
      return fragment.programList;
   }

   public static ImageView getChannelIcon1(ColumnFragment fragment) {
      return fragment.channelIcon1;
   }

   public static Bitmap getDefaultLogo(ColumnFragment fragment) {
      return fragment.defaultLogo;
   }

   public static ImageView getChannelIcon2(ColumnFragment fragment) {
      return fragment.channelIcon2;
   }

   public static InfoPanel getImageFetcher(ColumnFragment fragment) {
      return fragment.imageFetcher;
   }

   public static ArrayList setProgramList(ColumnFragment fragment, ArrayList programList) {
      fragment.programList = programList;
      return programList;
   }

   public static MessageDialog setLoadingDialog(ColumnFragment fragment, MessageDialog loadingDialog) {
      fragment.loadingDialog = loadingDialog;
      return loadingDialog;
   }

   public static SearchResult setSearchResult(ColumnFragment fragment, SearchResult selectedColumn) {
      fragment.selectedColumn = selectedColumn;
      return selectedColumn;
   }

   public static ProgramState[] setPrograms(ColumnFragment fragment, ProgramState[] programs) {
      fragment.programs = programs;
      return programs;
   }

   public static ArrayList getChannelList(ColumnFragment fragment) {
      return fragment.channelList;
   }

   public static ArrayList getLabelList(ColumnFragment fragment) {
      return fragment.labelList;
   }

   public static ProgramState getProgram1(ColumnFragment fragment) {
      return fragment.program1;
   }

   public static MainActivity getHostActivity(ColumnFragment fragment) {
      return fragment.hostActivity;
   }

   public static GalmevelApplication getApp(ColumnFragment fragment) {
      return fragment.app;
   }

   public static boolean isLive1(ColumnFragment fragment) {
      return fragment.live1;
   }

   /**
    * Toggles the reservation for panel 1's current slot. It does nothing when program1 is null.
    * The icon and toast change only when the reserve manager reports success, so a failed call
    * leaves the icon as it was.
    */
   public static void toggleReserve1(ColumnFragment fragment) {
      if(fragment.program1 != null) {
         // The TimedRef is built on both branches but passed on only when adding. Its time records
         // when the reservation was made.
         TimedRef reserve = new TimedRef();
         reserve.ref = fragment.program1;
         reserve.time = System.currentTimeMillis();
         // Reads currentSlot.size without a null check, so this assumes the panel's slot was
         // present when the icon was clicked.
         if(DbOperator.getInstance().hasReserve(fragment.program1.program.index, fragment.program1.currentSlot.size)) {
            if(fragment.reserveStore.cancelReserve(fragment.program1.program.index, fragment.program1.currentSlot.size)) {
               fragment.reserveIcon1.setImageResource(R.drawable.reserve_black);
               Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.delpre_sucess), Toast.LENGTH_SHORT).show();
            }
         } else {
            ReserveManager reserveStore = fragment.reserveStore;
            MainActivity activity = fragment.hostActivity;
            if(reserveStore.addReserveAndTrack(reserve)) {
               fragment.reserveIcon1.setImageResource(R.drawable.reserve_selected);
            }
         }
      }

   }

   public static ProgramState getProgram2(ColumnFragment fragment) {
      return fragment.program2;
   }

   public static boolean isLive2(ColumnFragment fragment) {
      return fragment.live2;
   }

   /**
    * Same toggle as toggleReserve1, applied to program2 and reserveIcon2.
    */
   public static void toggleReserve2(ColumnFragment fragment) {
      if(fragment.program2 != null) {
         TimedRef reserve = new TimedRef();
         reserve.ref = fragment.program2;
         reserve.time = System.currentTimeMillis();
         if(DbOperator.getInstance().hasReserve(fragment.program2.program.index, fragment.program2.currentSlot.size)) {
            if(fragment.reserveStore.cancelReserve(fragment.program2.program.index, fragment.program2.currentSlot.size)) {
               fragment.reserveIcon2.setImageResource(R.drawable.reserve_black);
               Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.delpre_sucess), Toast.LENGTH_SHORT).show();
            }
         } else {
            ReserveManager reserveStore = fragment.reserveStore;
            MainActivity activity = fragment.hostActivity;
            if(reserveStore.addReserveAndTrack(reserve)) {
               fragment.reserveIcon2.setImageResource(R.drawable.reserve_selected);
            }
         }
      }

   }

   public static SearchResult getSelectedColumn(ColumnFragment fragment) {
      return fragment.selectedColumn;
   }

   public static Topic getColumn(ColumnFragment fragment) {
      return fragment.column;
   }

   public static NetworkManager getCallback(ColumnFragment fragment) {
      return fragment.callback;
   }

   public static ProgramState[] getPrograms(ColumnFragment fragment) {
      return fragment.programs;
   }

   public static LinearLayout getLine1(ColumnFragment fragment) {
      return fragment.line1;
   }

   public static LinearLayout getLine2(ColumnFragment fragment) {
      return fragment.line2;
   }

   public static ImageView getNoLabelImage(ColumnFragment fragment) {
      return fragment.noLabelImage;
   }

   public static TextView getNoLabelText(ColumnFragment fragment) {
      return fragment.noLabelText;
   }

   public static boolean isDestroyed(ColumnFragment fragment) {
      return fragment.destroyed;
   }

   public static MainActivity getCurrentActivity(ColumnFragment fragment) {
      return fragment.currentActivity;
   }

   public static MessageDialog getLoadingDialog(ColumnFragment fragment) {
      return fragment.loadingDialog;
   }

   public static CustomGallery getLabelGallery(ColumnFragment fragment) {
      return fragment.labelGallery;
   }

   public static CustomGallery getChannelGallery(ColumnFragment fragment) {
      return fragment.channelGallery;
   }

   public static TitleBarView getTitleBar(ColumnFragment fragment) {
      return fragment.titleBar;
   }

   public static ColumnGalleryAdapter getChannelAdapter(ColumnFragment fragment) {
      return fragment.channelAdapter;
   }

   /**
    * The column is copied, so changes made here do not reach the caller's Topic. statistics
    * comes from the host activity's application, so the activity must already be attached to one.
    */
   public ColumnFragment(Topic column, NetworkManager callback, InfoPanel imageFetcher, MainActivity activity) {
      this.column = column.copy();
      this.hostActivity = activity;
      this.callback = callback;
      this.imageFetcher = imageFetcher;
      // getDataManager may yield null. onResume and onStop check statistics before using it.
      this.statistics = ((GalmevelApplication)this.hostActivity.getApplication()).getDataManager();
   }

   @Override
   public void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      // Restores the selection that onStop stored under detailKey, if the fragment has arguments.
      if(this.getArguments() != null) {
         this.selectedColumn = (SearchResult)this.getArguments().getSerializable(this.detailKey);
      }

      this.currentActivity = (MainActivity)this.getActivity();
      // Decoded once and passed as the fallback image whenever a channel icon is requested.
      this.defaultLogo = BitmapFactory.decodeResource(this.currentActivity.getResources(), R.drawable.cnldefault_allchannel);
      this.app = (GalmevelApplication)this.getActivity().getApplication();
      this.reserveStore = this.app.getReserveManager();
      // Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND. Zeroing them
      // moves the current time to local midnight. Example: 15:30:12.500 today becomes 00:00:00.000
      // today.
      Calendar calendar = Calendar.getInstance();
      calendar.set(11, 0);
      calendar.set(12, 0);
      calendar.set(13, 0);
      calendar.set(14, 0);
      this.todayStart = calendar.getTimeInMillis();
      // 24 × 60 × 60 × 1000 ms. This assumes a 24-hour day, so on a daylight-saving change
      // tomorrowStart is off by the shift.
      this.dayMillis = 86400000L;
      this.tomorrowStart = this.todayStart + this.dayMillis;
      this.labelList = new ArrayList();
      this.channelList = new ArrayList();
      // The galleries get their adapters here, not in onCreateView, because the adapters need the
      // attached activity. The lists stay empty until ColumnPreloadTask fills them.
      this.channelAdapter = new ColumnGalleryAdapter(this, this.getActivity(), 1);
      this.channelAdapter.setVideos(this.channelList);
      this.labelAdapter = new ColumnGalleryAdapter(this, this.getActivity(), 3);
      this.labelAdapter.setCategories(this.labelList);
      this.channelGallery.setAdapter(this.channelAdapter);
      this.labelGallery.setAdapter(this.labelAdapter);
      this.displayMetrics = this.getActivity().getResources().getDisplayMetrics();
      (new ColumnPreloadTask(this, (byte)0)).execute(new Void[0]);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      View view = inflater.inflate(R.layout.info_column, group, false);
      this.scrollView = (CustomScrollView)view.findViewById(R.id.info_colunm_scroll_view);
      LinearLayout titleRoot = (LinearLayout)view.findViewById(R.id.root_title);
      // Built with the constructor's activity, and its view is added to the title slot at full
      // width and content height (-1 and -2 are MATCH_PARENT and WRAP_CONTENT).
      this.titleBar = new TitleBarView(this.hostActivity, this.imageFetcher);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
      titleRoot.addView(this.titleBar.getView(), params);
      this.noEpgImage = (ImageView)view.findViewById(R.id.noepg);
      this.introText = (TextView)view.findViewById(R.id.info_columnintro);
      this.noLabelImage = (ImageView)view.findViewById(R.id.no_label_img);
      this.noInfoImage = (ImageView)view.findViewById(R.id.no_info_img);
      this.noLabelText = (TextView)view.findViewById(R.id.no_label_text);
      this.coverImage = (ImageView)view.findViewById(R.id.info_column_img);
      this.line1 = (LinearLayout)view.findViewById(R.id.column_line1);
      this.line2 = (LinearLayout)view.findViewById(R.id.column_line2);
      this.epgPanel1 = (RelativeLayout)view.findViewById(R.id.info_epg1_include);
      this.epgPanel2 = (RelativeLayout)view.findViewById(R.id.info_epg2_include);
      this.channelGallery = (CustomGallery)view.findViewById(R.id.channel_listview);
      this.channelGallery.setAlign(-1);
      this.channelGallery.setOnItemClickListener(this.channelClickListener);
      this.labelGallery = (CustomGallery)view.findViewById(R.id.label_listview);
      this.labelGallery.setAlign(-1);
      this.labelGallery.setOnItemClickListener(this.labelClickListener);
      // Both panels include the same layout, so the same ids are looked up inside each panel
      // rather than in the whole view, to tell the two sets of widgets apart.
      this.epgTimeText1 = (TextView)this.epgPanel1.findViewById(R.id.info_epg_time);
      this.dayText1 = (TextView)this.epgPanel1.findViewById(R.id.info_day);
      this.programName1 = (TextView)this.epgPanel1.findViewById(R.id.item_epgname);
      this.epgTimeRange1 = (TextView)this.epgPanel1.findViewById(R.id.item_epgtime);
      this.stateText1 = (TextView)this.epgPanel1.findViewById(R.id.item_state);
      this.recordText1 = (TextView)this.epgPanel1.findViewById(R.id.item_record);
      RelativeLayout channelLayout1 = (RelativeLayout)this.epgPanel1.findViewById(R.id.layout_minicnl);
      this.channelIcon1 = (ImageView)channelLayout1.findViewById(R.id.iv_channel);
      this.channelName1 = (TextView)channelLayout1.findViewById(R.id.tx_channel);
      this.reserveIcon1 = (ImageView)this.epgPanel1.findViewById(R.id.item_reserve);
      this.epgTimeText2 = (TextView)this.epgPanel2.findViewById(R.id.info_epg_time);
      this.dayText2 = (TextView)this.epgPanel2.findViewById(R.id.info_day);
      this.programName2 = (TextView)this.epgPanel2.findViewById(R.id.item_epgname);
      this.epgTimeRange2 = (TextView)this.epgPanel2.findViewById(R.id.item_epgtime);
      this.stateText2 = (TextView)this.epgPanel2.findViewById(R.id.item_state);
      this.recordText2 = (TextView)this.epgPanel2.findViewById(R.id.item_record);
      RelativeLayout channelLayout2 = (RelativeLayout)this.epgPanel2.findViewById(R.id.layout_minicnl);
      this.channelIcon2 = (ImageView)channelLayout2.findViewById(R.id.iv_channel);
      this.channelName2 = (TextView)channelLayout2.findViewById(R.id.tx_channel);
      this.reserveIcon2 = (ImageView)this.epgPanel2.findViewById(R.id.item_reserve);
      // A recreated view marks the fragment live again after an earlier onDestroy.
      this.destroyed = false;
      return view;
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Helpers check this through isDestroyed before touching the fragment after it is gone.
      this.destroyed = true;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
   }

   @Override
   public void onDetach() {
      super.onDetach();
   }

   @Override
   public void onPause() {
      super.onPause();
   }

   @Override
   public void onResume() {
      super.onResume();
      // Dismisses any loading dialog still showing when the fragment comes back to the foreground.
      if(this.loadingDialog != null) {
         this.loadingDialog.dismiss();
      }

      // Starts the "Program_Info" tracking that onStop ends with stopPlay.
      if(this.statistics != null) {
         this.statistics.startPlay("Program_Info", "application", null);
      }

      if(this.titleBar != null) {
         this.titleBar.setEpgVisible(true);
      }

   }

   @Override
   public void onStart() {
      super.onStart();
      // onStart runs before onResume, so the title bar's guide element is first hidden here and
      // then shown again in onResume.
      this.titleBar.setContent(2, this.column);
      this.titleBar.setEpgVisible(false);
   }

   @Override
   public void onStop() {
      super.onStop();
      if(this.statistics != null) {
         this.statistics.stopPlay("Program_Info");
      }

      Bundle arguments = this.getArguments();
      if(arguments != null) {
         if(this.selectedColumn != null) {
            // The selected column's images are released before it is stored, so only the rest of
            // the object is saved under detailKey. Nothing is saved when the fragment has no
            // arguments.
            this.selectedColumn.releaseImages();
         }

         arguments.putSerializable(this.detailKey, this.selectedColumn);
      }

   }
}
