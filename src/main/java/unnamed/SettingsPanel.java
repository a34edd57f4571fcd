/*
 * Builds a two-pane settings screen: a menu of five page buttons on the left, and a right pane
 * that stacks five pages with only one visible at a time. Clicks go through onClick, which hides
 * the page shown now, shows and refreshes the chosen one, changes the pane title, and moves
 * analytics tracking from the old page tag to the new one. A shared Countdown is restarted by page
 * choices and by touch releases. When it times out, it calls onClick with the shortcut button, so
 * it toggles the menu just as a press would. setVisible shows and hides the whole panel and starts
 * or cancels that timer.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import galmevel.customWidget.NavigationView;
import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

public final class SettingsPanel extends BaseView implements View.OnClickListener
{
    private Context       context;
    private MainActivity  mainActivity;
    private RelativeLayout rightLayout;
    private NavigationView navigationView;
    private LinearLayout   leftLayout;
    private Button         userManagerButton, recommendButton, feedbackButton, aboutButton, wallpaperButton,
                          selectedButton;
    ImageView              shortcutButton;
    /**
     * The main activity's content page. It is fetched again each time the panel is shown, and
     * hidden then if its back stack is not empty.
     */
    private InfoPanel      currentScreen;
    private LoginPanel    settingsPage;
    private WebPageView    aboutPage, feedbackPage;
    private RecommendView  recommendPage;
    /**
     * activePage is the page picked by the latest click, and shownPage is the page visible now.
     * onClick hides shownPage before it shows activePage, then makes them equal. Both start as the
     * settings page.
     */
    private BaseView activePage, shownPage;
    /**
     * Id of the last page button chosen; a later click with the same id does nothing. It starts at
     * 0, so the first click on the already highlighted user-management button still runs its case.
     */
    int                    selectedButtonId = 0;
    private TextView      titleView;
    private GalmevelApplication         app;
    private AnalyticsReporter  tracker;
    /**
     * Tag of the visible page for the tracker. stopPlay reads it before onClick overwrites it, so
     * it must always name the page that is shown now.
     */
    private String                    pageTag = "User_Management";
    /**
     * The panel width is computed on the first show only; widthPending clears then, and panelWidth
     * is reused on every later show.
     */
    private boolean                   widthPending = true;
    private int                       panelWidth   = 0;
    private WallpaperPage wallpaperPage;
    /**
     * Shared auto-hide timer. Its timeout presses the shortcut button through timerListener, and
     * touches and page choices cancel and restart it.
     */
    Countdown              autoHideTimer = new Countdown(3000L);
    /**
     * Keeps repeated setVisible(true) calls from restarting the timer. Hiding the panel resets it.
     */
    private boolean                   timerStarted = false;
    /**
     * Set when a shortcut press closes the menu. While it is true, touch releases do not restart
     * the timer, and choosing any page clears it.
     */
    boolean                   navCollapsed = false;

    public SettingsPanel( Context context, MainActivity act )
    {
        this.context = context;
        this.mainActivity = act;

        app = (GalmevelApplication)context.getApplicationContext();
        tracker = app.getDataManager();

        // Only the settings page starts visible, which matches shownPage, activePage and the
        // highlighted user-management button set below.
        this.settingsPage = new LoginPanel(mainActivity, this.context );
        this.shownPage = settingsPage;
        this.activePage = settingsPage;
        this.settingsPage.setVisible( true );

        this.recommendPage = new RecommendView(this.context, mainActivity);
        aboutPage = new WebPageView( mainActivity, this.context, UrlConfig.getInstance().getAboutUrl() );
        feedbackPage = new WebPageView( mainActivity, this.context, UrlConfig.getInstance().getAdviceUrl() );
        wallpaperPage = new WallpaperPage( this.context, this.mainActivity );
        this.recommendPage.setVisible( false );
        this.feedbackPage.setVisible( false );
        this.aboutPage.setVisible( false );
        this.wallpaperPage.setVisible( false );

        navigationView = new NavigationView(context);
        leftLayout = (LinearLayout) navigationView.findViewById(R.id.mytv_left_layout);

        leftLayout = (LinearLayout) View
                .inflate(context, R.layout.setlayout_classifylist, null);
        // The same touch listener goes on the menu layout and on every button, so any touch in the
        // menu pauses the timer.
        leftLayout.setOnTouchListener( touchListener );
        
        userManagerButton = (Button) leftLayout.findViewById(R.id.set_user_manager);
        userManagerButton.setOnTouchListener( touchListener );

        feedbackButton = (Button) leftLayout.findViewById(R.id.set_advice_feedback);
        feedbackButton.setOnTouchListener( touchListener );
        
        recommendButton = (Button) leftLayout.findViewById(R.id.set_recomment_us);
        recommendButton.setOnTouchListener( touchListener );
        
        aboutButton = (Button) leftLayout.findViewById(R.id.set_about_us);
        aboutButton.setOnTouchListener( touchListener );
        
        wallpaperButton = (Button)leftLayout.findViewById( R.id.set_wallpaper );
        wallpaperButton.setOnTouchListener( touchListener );

        // 右边部分视图
        rightLayout = (RelativeLayout) View.inflate(this.context, R.layout.set_rightlayout, null);

        // 添加内容视图
        shortcutButton = (ImageView) rightLayout.findViewById(R.id.set_enable_shortcut_button);
        titleView = (TextView) rightLayout.findViewById(R.id.set_content_list_title);
        this.titleView.setText( R.string.user_manage );

        shortcutButton.setOnClickListener(this);
        // The initial highlight must match shownPage, because onClick deselects selectedButton
        // before it handles a click.
        userManagerButton.setSelected( true );
        selectedButton = userManagerButton;
        userManagerButton.setOnClickListener(this);

        feedbackButton.setOnClickListener(this);

        recommendButton.setOnClickListener(this);

        aboutButton.setOnClickListener(this);
        
        wallpaperButton.setOnClickListener( this );

        // One LayoutParams object is shared by all five pages, so each fills the pane below the
        // title row. The pages overlap, and their visibility decides which one is seen.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.set_title);
        rightLayout.addView(this.settingsPage.rootView, params);
        rightLayout.addView(this.recommendPage.rootView, params);
        rightLayout.addView(this.feedbackPage.layout, params);
        rightLayout.addView(this.aboutPage.layout, params);
        rightLayout.addView(wallpaperPage.rootView, params);
        
        recommendPage.setVisible( false );
        feedbackPage.setVisible( false );
        aboutPage.setVisible( false );
        wallpaperPage.setVisible( false );

        navigationView.setMenuView(leftLayout);
        navigationView.setContentView( rightLayout );

        autoHideTimer.setListener( timerListener );
    };

    /**
     * ACTION_DOWN cancels the timer and ACTION_UP restarts it unless the menu was collapsed. The
     * listener returns false so the touch is not consumed, and buttons still get their clicks.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener(){
        @Override
        public boolean onTouch(View v, MotionEvent event){
            switch( event.getAction() )
            {
                case MotionEvent.ACTION_DOWN:
                    autoHideTimer.cancel();
                    break;
                case MotionEvent.ACTION_UP:
                    if( !navCollapsed )
                        autoHideTimer.start();
                    break;
            }
            return false;
        }
    };
    
    /**
     * Destroys the two web views, clears the wallpaper thumbnail list and drops the page
     * references. Clearing the list also makes the wallpaper adapter's getCount return 0, since
     * the adapter reads the same list.
     */
    public final void release(){
        if( this.settingsPage != null )
        {
            LoginPanel page = this.settingsPage;
            this.settingsPage = null;
        }

        if( aboutPage != null )
        {
            aboutPage.destroyWebView();
            aboutPage = null;
        }
        if( this.feedbackPage != null )
        {
            feedbackPage.destroyWebView();
            feedbackPage = null;
        }
        if( wallpaperPage != null )
        {
            wallpaperPage.thumbnails.clear();
            wallpaperPage = null;
        }
    }

    @Override
    public final void onClick(View v){
        
        // The shortcut button's id is never stored in selectedButtonId, so shortcut presses,
        // including those from the timer, always pass this check.
        if( this.selectedButtonId != v.getId() )
        {

            // The current button is deselected first. The shortcut branch selects it again at its
            // end, and a page branch highlights the newly clicked button instead.
            if( selectedButton != null )
                selectedButton.setSelected( false );
            if( v.getId() == R.id.set_enable_shortcut_button )
            {
                // Input on the main activity is turned off while the menu opens or closes, and
                // turned back on afterwards.
                if( mainActivity != null )
                    mainActivity.inputEnabled = false;
                // Opening the menu cancels the timer. Closing it sets navCollapsed, so later touch
                // releases do not restart the timer until a page is chosen.
                if (!navigationView.isMenuOpen()) {
                    navigationView.openMenu();
                    this.autoHideTimer.cancel();
                    shortcutButton
                            .setBackgroundResource(R.drawable.column_show_press);
                } else {
                    navigationView.closeMenu();
                    shortcutButton.setBackgroundResource(R.drawable.column_show);
                    navCollapsed = true;
                }
                if( mainActivity != null )
                    mainActivity.inputEnabled = true;
                selectedButton.setSelected( true );
            } else {

            // Tracking of the old page is stopped before pageTag changes, so it ends under the old
            // page's own tag.
            if(null != tracker)
                tracker.stopPlay( this.pageTag );
    		switch( v.getId() )
            {
                // Each case sets the tag, target page, stored id, highlight and title. It then
                // cancels and starts the timer to reset its count, and clears navCollapsed.
                case R.id.set_user_manager:
                {
                    this.pageTag = "User_Management";
                    this.activePage = this.settingsPage;
                    this.selectedButtonId = R.id.set_user_manager;
                    selectedButton = (Button)v;
                    selectedButton.setSelected( true );
                    this.titleView.setText( R.string.user_manage );
                    this.autoHideTimer.cancel();
                    this.autoHideTimer.start();
                    navCollapsed = false;
                }
                    break;
                case R.id.set_recomment_us:
                {
                    this.pageTag = "Recommend_Tofriends";
                    this.activePage = this.recommendPage;
                    this.selectedButtonId = R.id.set_recomment_us;
                    selectedButton = (Button)v;
                    selectedButton.setSelected( true );
                    this.titleView.setText( R.string.recommend_sofe );
                    this.autoHideTimer.cancel();
                    this.autoHideTimer.start();
                    navCollapsed = false;
                }
                    break;
                case R.id.set_advice_feedback:
                {
                    this.pageTag = "Feed_Back";
                    this.activePage = this.feedbackPage;
                    this.selectedButtonId = R.id.set_advice_feedback;
                    selectedButton = (Button)v;
                    selectedButton.setSelected( true );
                    this.titleView.setText( R.string.suggest_feedback );
                    this.autoHideTimer.cancel();
                    this.autoHideTimer.start();
                    navCollapsed = false;
                }
                    break;
                case R.id.set_about_us:
                {
                    this.pageTag = "About";
                    this.activePage = this.aboutPage;
                    this.selectedButtonId = R.id.set_about_us;
                    selectedButton = (Button)v;
                    selectedButton.setSelected( true );
                    this.titleView.setText( R.string.aboutus );
                    this.autoHideTimer.cancel();
                    this.autoHideTimer.start();
                    navCollapsed = false;
                }
                    break;
                case R.id.set_wallpaper:
                {
                    this.pageTag = "Change_Background";
                    this.activePage = this.wallpaperPage;
                    this.selectedButtonId = R.id.set_wallpaper;
                    selectedButton = (Button)v;
                    selectedButton.setSelected( true );
                    this.titleView.setText( R.string.setwall );
                    this.autoHideTimer.cancel();
                    this.autoHideTimer.start();
                    navCollapsed = false;
                }
                    break;
            }
            // The old page is hidden before the new one is shown and refreshed. If activePage is
            // null, no page is shown and shownPage becomes null.
            if( this.shownPage != null )
                ((BaseView)this.shownPage).setVisible( false );
            if( this.activePage != null )
            {
                ((BaseView)activePage).setVisible( true );
                activePage.refresh();
            }
            this.shownPage = this.activePage;
            if(null != tracker)
            tracker.startPlay( pageTag, "application", null );
            }
        }
    }
    
    /**
     * On timeout, replays a shortcut-button click, which flips the menu between open and closed
     * through onClick.
     */
    private TimeoutListener timerListener = new TimeoutListener()
    {
        @Override
        public final void onTimeout(){
            if( shortcutButton != null )
            {
                onClick( shortcutButton );
            }
        }
    };

    @Override
    public final View getView(){
        return this.navigationView;
    }

    /**
     * Showing the panel sizes and reveals it, starts tracking the current tag, and starts the
     * timer once. Hiding it closes the menu, cancels the timer and stops tracking.
     */
    @Override
    public final void setVisible(boolean visibility){
        
        if( visibility )
        {
            
            if( widthPending )
            {
                widthPending = false;
                DisplayMetrics metrics=new DisplayMetrics();
                WindowManager windowManager=  (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
                windowManager.getDefaultDisplay().getMetrics(metrics);
                // The width is one fifth of the screen width left after the activity's side width;
                // for example, (1920 - 320) / 5 = 320 pixels.
                panelWidth = (metrics.widthPixels - mainActivity.getSideWidth()) / 5;
            }
            this.currentScreen = mainActivity.getContentPage();
            if( !this.currentScreen.isBackStackEmpty() )
                this.currentScreen.setVisible(false);
            navigationView.setNavigationViewWidth(panelWidth);
            navigationView.setVisibility( View.VISIBLE );
            leftLayout.setVisibility( View.VISIBLE );
            if(null != tracker)
            tracker.startPlay( this.pageTag, "application", null );
            shortcutButton.setBackgroundResource(R.drawable.column_show);
            // The timer starts only on the first show after a hide, because hiding resets
            // timerStarted.
            if( !timerStarted )
            {
                this.autoHideTimer.start();
                timerStarted = true;
            }
        }
        else
        {
            // The menu is closed before the view is set to GONE. closeMenu is then called again
            // whatever the visibility was.
            if( navigationView.getVisibility() == View.VISIBLE )
                navigationView.closeMenu();
            navigationView.setVisibility( View.GONE );
            this.timerStarted = false;
            this.autoHideTimer.cancel();
            this.navigationView.closeMenu();
            if(null != tracker)
            tracker.stopPlay( pageTag );
        }
    }

    @Override
    public final void refresh(){
        this.settingsPage.refresh();
        if( this.mainActivity != null )
            mainActivity.setActive(false);
    }

    @Override
    public final boolean onKeyEvent( KeyEvent event ){
        if( this.activePage != null && this.activePage.onKeyEvent( event ) )
            return true;
        return super.onKeyEvent( event );
    }
}
