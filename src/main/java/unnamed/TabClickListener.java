/*
 * Handles clicks on the tab buttons: each known tab id picks a page and a list name on the
 * application, and the sidebar is asked to select that tab. selectedTabId remembers the last
 * chosen tab and starts at the recommend tab. Clicking the tab already selected leaves playback
 * alone. Any other click stops playback of the old list first and starts the new list's playback
 * once the page is shown. If the sidebar refuses the selection, the content is hidden instead.
 */
package unnamed;

import android.view.View;

import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

/**
 * <code>TabClickListener</code> switches pages when the user clicks tabs.
 * 
 */
public final class TabClickListener implements View.OnClickListener {
    final MainActivity activity;
    /**
     * True when the click hit the tab already selected; reset at the start of every click.
     */
    boolean tabChanged;
    int selectedTabId;
    
    public TabClickListener(MainActivity activity) {
        this.activity = activity;
        this.selectedTabId = R.id.layout_btn_recommand;
        this.tabChanged = false;
    }
    
    @Override
    public final void onClick(View v) {
        tabChanged = false;
        // For example, right after construction a click on the recommend tab sets this to true, so
        // both stopPlay and startPlay are skipped.
        if (v.getId() == selectedTabId) {
            tabChanged = true;
        }

        if (!tabChanged) {
            MainActivity.getGalmevelApplication(activity).getDataManager().stopPlay(
                    MainActivity.getGalmevelApplication(activity).cpList);
        }
        
        MainActivity.getSideLayout(activity).setVisibility(View.VISIBLE);
        
        activity.setContentVisible(true);
        // The old page is saved before the switch so it can be hidden once the sidebar accepts the
        // selection.
        MainActivity.setPreviousPage(activity, MainActivity.getCurrentPage(activity));
        
        // An id with no case leaves the current page, list name and selectedTabId unchanged, so
        // the same page is hidden and then shown again.
        switch (v.getId()) {
            case R.id.layout_btn_home:
                MainActivity.setCurrentPage(activity, MainActivity.getGridView(activity));
                MainActivity.getGalmevelApplication(activity).cpList = "Cp_List";
                selectedTabId = R.id.layout_btn_home;
                break;

            case R.id.layout_btn_recommand:
                MainActivity.setCurrentPage(activity, MainActivity.getHomeView(activity));
                MainActivity.getGalmevelApplication(activity).cpList = "Recommend_List";
                selectedTabId = R.id.layout_btn_recommand;
                break;
                
            case R.id.layout_btn_allchannel:
                MainActivity.setCurrentPage(activity, MainActivity.getBannerView(activity));
                MainActivity.getGalmevelApplication(activity).cpList = "Channel_List";
                selectedTabId = R.id.layout_btn_allchannel;
                break;
                
            case R.id.layout_btn_mydopool:
                MainActivity.setCurrentPage(activity, MainActivity.getPlaybackView(activity));
                MainActivity.getGalmevelApplication(activity).cpList = "Mytv";
                selectedTabId = R.id.layout_btn_mydopool;
                break;
                
            case R.id.layout_btn_settings:
                MainActivity.setCurrentPage(activity, MainActivity.getChannelView(activity));
                MainActivity.getGalmevelApplication(activity).cpList = "Setting";
                selectedTabId = R.id.layout_btn_settings;
                break;
        
            case R.id.layout_btn_camera:
                MainActivity.setCurrentPage(activity, MainActivity.getFloatingView(activity));
                MainActivity.getGalmevelApplication(activity).cpList = "Camera";
                selectedTabId = R.id.layout_btn_camera;
                break;
        }
        
        // selectedTabId is passed even when the click matched no case, so the sidebar is asked to
        // select the previously chosen tab.
        if (!MainActivity.getSidebar(activity).select(selectedTabId)) {
            activity.setContentVisible(false);
        } else {
            if (MainActivity.getPreviousPage(activity) != null) {
                MainActivity.getPreviousPage(activity).setVisible(false);
            }
            
            if (MainActivity.getCurrentPage(activity) != null) {
                MainActivity.getCurrentPage(activity).setVisible(true);
            
                // The list name was just set in the switch, so playback starts on the new tab's
                // list with "application" as the source.
                if (!tabChanged) {
                    MainActivity.getGalmevelApplication(activity).getDataManager().startPlay(
                            MainActivity.getGalmevelApplication(activity).cpList, "application", null);
                }
                MainActivity.getCurrentPage(activity).refresh();
            }
        }
    }
}
