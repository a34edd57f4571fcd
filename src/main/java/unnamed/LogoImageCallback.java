/*
 * Forwards the first loaded drawable to the controller's handler as msg.obj. A null or empty
 * result sends nothing, so the logo stays blank and shown stays false.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Message;

final class LogoImageCallback implements DrawableCallback {
	
	final LogoImageLoadTask task;
	
	LogoImageCallback(LogoImageLoadTask task) {
		this.task = task;
	}
	
	@Override
	public final void onDrawablesLoaded(int topicId, Object target, Drawable[] drawables) {
		Message msg;
		if (drawables != null && drawables.length != 0) {
			// what stays 0; LogoHandler ignores the code and reads only obj.
			msg = new Message();
	        msg.obj = drawables[0];
	        task.controller.handler.sendMessage(msg);
		}
	}

}
