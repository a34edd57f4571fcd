/*
 * Background task that puts the first URL into the shared static request and dispatches it through
 * the controller's network manager; a null or empty URL is ignored.
 */
package unnamed;

import android.os.AsyncTask;

final class UrlLoadTask	extends AsyncTask{
	
	final VideoAdController controller;

	UrlLoadTask(VideoAdController controller2){
		this.controller = controller2;
	}
	
	@Override
	protected final Object doInBackground(final Object[] array){
		final String[] array2;
		if((array2 = (String[])array)[0] != null && array2[0].length() > 0){
			VideoAdController.sharedUrlHolder.url = array2[0];
			this.controller.settings.dispatch( VideoAdController.sharedUrlHolder, null, false);
		}
		return null;
	}
	
}
