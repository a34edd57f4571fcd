/*
 * Tracks which of seven side-menu entries is selected by moving the selected state between their
 * icons. The constructor finds each entry's container and icon under the given root. It highlights
 * the recommend icon to match the initial selectedId. select saves the previous id, clears the
 * previous icon, sets the new one and reports whether the selection changed.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import galmevel.player.camera.R;

public final class SideMenuView extends BaseView
{
    private LinearLayout root;
    public LinearLayout   homeButton, recommendButton, columnButton, allChannelButton, myGalmevelButton, settingsButton,
                             cameraButton;
    public ImageView homeIcon;
    private ImageView   recommendIcon,columnIcon, allChannelIcon, myGalmevelIcon, settingsIcon, cameraIcon;
    /**
     * Both ids start at the recommend entry, and select keeps them as entry container ids, not
     * icon ids.
     */
    int        selectedId = R.id.layout_btn_recommand;
    int        lastSelectedId = R.id.layout_btn_recommand;

    public SideMenuView( View view ){
        root = (LinearLayout) view;
        this.homeIcon = (ImageView)root.findViewById( R.id.image_home );
        recommendIcon = (ImageView)root.findViewById( R.id.image_recommand );
        columnIcon = (ImageView)root.findViewById( R.id.image_column );
        allChannelIcon = (ImageView)root.findViewById( R.id.image_allchannel );
        myGalmevelIcon = (ImageView)root.findViewById( R.id.image_mydopool );
        settingsIcon = (ImageView)root.findViewById( R.id.image_settings );
        cameraIcon = (ImageView)root.findViewById( R.id.image_camera );
        
        homeButton = (LinearLayout)root.findViewById( R.id.layout_btn_home );
        recommendButton = (LinearLayout)root.findViewById( R.id.layout_btn_recommand );
        columnButton = (LinearLayout)root.findViewById( R.id.layout_btn_column );
        allChannelButton = (LinearLayout)root.findViewById( R.id.layout_btn_allchannel );
        myGalmevelButton = (LinearLayout)root.findViewById( R.id.layout_btn_mydopool );
        settingsButton = (LinearLayout)root.findViewById( R.id.layout_btn_settings );
        cameraButton = (LinearLayout)root.findViewById( R.id.layout_btn_camera );

        recommendIcon.setSelected( true );
    };

    @Override
    public final View getView(){
        return root;
    }

    /**
     * Example: starting from the recommend entry, select(R.id.layout_btn_camera) deselects
     * recommendIcon, selects cameraIcon, sets lastSelectedId to the recommend id and returns true.
     * Calling it again with the camera id returns false and changes nothing.
     */
    public final boolean select(int id){
        boolean changed = true;
        if( selectedId != id )
        {
            lastSelectedId = selectedId;
            selectedId = id;
            ImageView lastIcon = null;
            ImageView selectedIcon = null;
            // An id that matches no case leaves its icon null, so no state changes for it, yet
            // selectedId still records the new id.
            switch( lastSelectedId )
            {
                case R.id.layout_btn_home:
                     lastIcon = this.homeIcon;
                     break;
             	case R.id.layout_btn_recommand:
                    lastIcon = recommendIcon;
                    break;
                case R.id.layout_btn_column:
                    lastIcon = columnIcon;
                    break;
                case R.id.layout_btn_allchannel:
                    lastIcon = allChannelIcon;
                    break;
                case R.id.layout_btn_mydopool:
                    lastIcon = myGalmevelIcon;
                    break;
                case R.id.layout_btn_settings:
                    lastIcon = this.settingsIcon;
                    break;
                case R.id.layout_btn_camera:
                    lastIcon = this.cameraIcon;
                    break;
            }
            
            switch( selectedId )
	        {
                case R.id.layout_btn_home:
                    selectedIcon = this.homeIcon;
                    break;
                case R.id.layout_btn_recommand:
                    selectedIcon = recommendIcon;
	               break;
	           case R.id.layout_btn_column:
		       selectedIcon = columnIcon;
		       break;
	           case R.id.layout_btn_allchannel:
	               selectedIcon = allChannelIcon;
	               break;
	           case R.id.layout_btn_mydopool:
	               selectedIcon = myGalmevelIcon;
	               break;
	           case R.id.layout_btn_settings:
	               selectedIcon = settingsIcon;
	               break;
	           case R.id.layout_btn_camera:
	               selectedIcon = cameraIcon;
	               break;
	        }
            if(null != lastIcon) {
            	lastIcon.setSelected( false );
            }
            if(null != selectedIcon) {
            	selectedIcon.setSelected( true );
            }
        }
        else{
            // Selecting the entry that is already selected leaves every icon as it is.
            changed = false;
        }
        return changed;
    }

    /**
     * Switches only the My Galmevel icon between its reserved and normal selector backgrounds.
     */
    public final void setReservedBackground( boolean state ){
        if( state )
        {
            this.myGalmevelIcon.setBackgroundResource( R.drawable.selector_galmevel_reserved );
        }
        else
        {
            this.myGalmevelIcon.setBackgroundResource( R.drawable.selector_galmevel );
        }
    }
}
