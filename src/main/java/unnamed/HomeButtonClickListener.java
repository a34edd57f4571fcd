/*
 * Starts RemoveFavoriteTask when the controller's favorite flag is set and AddFavoriteTask
 * otherwise, so one button both adds and removes favorites.
 */
package unnamed;

import android.view.View;

final class HomeButtonClickListener implements View.OnClickListener {
	final HomeController home ;
	
	HomeButtonClickListener(HomeController homeCtrl){
		home = homeCtrl ;
	}
	
	@Override
	public void onClick(View v) {
        if (home.favorite) {
            new RemoveFavoriteTask(home, (byte) 0).execute(new Void[0]);
        } else {
            new AddFavoriteTask(home, (byte) 0).execute(new Void[0]);
        }
		
	}

}
