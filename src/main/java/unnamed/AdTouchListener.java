/*
 * Touch handler for the ad's root view that returns true for every event, marking each touch as
 * consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class AdTouchListener	implements View.OnTouchListener{
	
	final VideoAdController controller;

	AdTouchListener(VideoAdController controller2){
		this.controller = controller2;
	}
	
	@Override
	public final boolean onTouch(final View v, final MotionEvent event){
		return true;
	}
	
}
