/*
 * Receives the loaded logo drawable in msg.obj and shows it as the ImageView background. It marks
 * the controller shown so later load tasks skip fetching, and attaches the click listener only
 * once the image is in place.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class LogoHandler extends Handler {
	
	final LogoAdvertController controller;
	
	LogoHandler(LogoAdvertController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		controller.shown = true;
        controller.imageView.setBackgroundDrawable((Drawable) msg.obj);
        // Drops any other queued messages carrying the same code and drawable.
        controller.handler.removeMessages(msg.what, msg.obj);
        controller.imageView.setOnClickListener(new LogoHandlerClickListener(this));
	}

}
