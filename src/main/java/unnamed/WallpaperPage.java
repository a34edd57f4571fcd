/*
 * Shows five wallpaper thumbnails in a grid and applies the matching full-size background when one
 * is tapped. thumbnails and fullImages are parallel lists, so one grid position indexes both. The
 * highlight starts at the index saved under the wallpaperid preference. Each tap moves the
 * highlight, redraws the grid and passes the full image id and position to the main activity.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

import java.util.ArrayList;

public final class WallpaperPage extends BaseView {
	/**
	 * Raw lists of boxed drawable ids. Entry i here pairs with entry i of fullImages, so both
	 * lists must keep the same order and length.
	 */
	ArrayList thumbnails;
	ArrayList fullImages;
	RelativeLayout rootView;
	
	Context context;
	WallpaperAdapter adapter;
	MainActivity mainActivity;

	private String prefsKey = "wallpaperid";
	private SharedPreferences prefs;
	private GridView gridView;
	
	public WallpaperPage( Context context, MainActivity mainActivity ){
		this.context = context;
		this.mainActivity = mainActivity;
		
		thumbnails = new ArrayList();
		thumbnails.add( Integer.valueOf( R.drawable.wallpapersmall1 ) );
		thumbnails.add( Integer.valueOf( R.drawable.wallpapersmall2 ) );
		thumbnails.add( Integer.valueOf( R.drawable.wallpapersmall3 ) );
		thumbnails.add( Integer.valueOf( R.drawable.wallpapersmall4 ) );
		thumbnails.add( Integer.valueOf( R.drawable.wallpapersmall5 ) );
		
		fullImages = new ArrayList();
		fullImages.add( Integer.valueOf( R.drawable.bg ) );
		fullImages.add( Integer.valueOf( R.drawable.bg2 ) );
		fullImages.add( Integer.valueOf( R.drawable.bg3 ) );
		fullImages.add( Integer.valueOf( R.drawable.bg4 ) );
		fullImages.add( Integer.valueOf( R.drawable.bg5 ) );

		rootView = (RelativeLayout) LayoutInflater.from( this.context ).inflate( R.layout.view_setwallpaper, null );
		gridView = (GridView)rootView.findViewById( R.id.setwall_gridview );
		gridView.setOnItemClickListener( itemClickListener );
		adapter = new WallpaperAdapter( this, (byte) 0 );
		gridView.setAdapter( adapter );
		
		// The page only reads this preference. A missing value gives -1, which selects the first
		// thumbnail.
		prefs = context.getSharedPreferences( "wallpaper", Context.MODE_PRIVATE );
		int currentWallpaper = prefs.getInt( prefsKey, -1 );
		if( currentWallpaper >= 0 )
			adapter.setSelectedIndex( currentWallpaper );
		else
			adapter.setSelectedIndex( 0 );
		
		setVisible( false );
	}
	
	@Override
	public final View getView(){
		return rootView;
	}
	
	@Override
	public final void setVisible( boolean state ){
		// The base state is updated first, then the root is shown or set to GONE so a hidden page
		// takes no space in the pane.
		super.setVisible( state );
		if( state )
			rootView.setVisibility( View.VISIBLE );
		else
			rootView.setVisibility( View.GONE );
	}
	
	@Override
	public final void refresh(){
		super.refresh();
	}
	
	@Override
	public final void hide(){
		super.hide();
	}
	
	@Override
	public final boolean canGoBack(){
		return super.canGoBack();
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public final void onItemClick( AdapterView parent, View view, int position, long id ){
			// The highlight moves and the grid redraws before the main activity is asked to apply
			// the full image at the same position.
			adapter.setSelectedIndex( position );
			adapter.notifyDataSetChanged();
			mainActivity.setWallpaper( ((Integer)fullImages.get( position )).intValue(),  position);
		}
	};
}
