/*
 * Base activity that records when it is destroyed and can block user input. While inputEnabled is
 * false, every touch event and the four D-pad arrow keys are consumed before they reach any view,
 * and other keys pass through. Subclasses provide showLoading.
 */
package galmevel.player.camera;

import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;

public abstract class GalmevelActivity extends FragmentActivity{

	public static final int RESULTCODE_CNTV_START=21;
	public boolean destroyed;
	public boolean inputEnabled = true;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}
	public abstract void showLoading(boolean show);
	
	public final boolean isDestroyedFlag(){
		return destroyed;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(!inputEnabled&&(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_LEFT
				||event.getKeyCode()==KeyEvent.KEYCODE_DPAD_UP
				||event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT
				||event.getKeyCode()==KeyEvent.KEYCODE_DPAD_DOWN)){
				return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(!inputEnabled){
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
	
}
