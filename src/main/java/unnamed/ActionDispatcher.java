package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * A dispatch class for some URI event
 */
public final class ActionDispatcher {
	
	/**
	 * Lazy singleton with an unsynchronized check, meant for one thread.
	 */
	private static ActionDispatcher instance;

	/**
	 * Must be set before dispatching a webpage action, or dispatch returns false.
	 */
	public Context context;

	/**
	 * Get the instance of ActionDispatcher
	 * 
	 * @return Returns the instance of ActionDispatcher
	 */
	public static ActionDispatcher getInstance() {
		if (instance == null)
			instance = new ActionDispatcher();
		return instance;
	}

	private ActionDispatcher() {
	}

	/**
	 * Dispatch operation of URI type event
	 * 
	 * @param params the parsed URI
	 * @return Returns the boolean whether dispatch operation finish
	 */
	public final boolean dispatch(UriParams params) {
		boolean result = false;
		String action;
		try {
			// A null scheme means the params failed to parse; this is turned into a false result.
			if(params.scheme == null) {
				throw new IllegalStateException("not constructed.");
			}
			action = params.scheme;
			// Only display-webpage starts anything; the other actions fall through to false.
			if (action.equals("display-webpage")) {
				final String url = params.getParam("url");
				if (this.context == null || url == null) {
					return false;
				} else {
					// Opens the url in any app that handles ACTION_VIEW.
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					this.context.startActivity(intent);
					return true;
				}
			} else if (action.equals("inset-webpage")) {
				// not handled
			} else if (action.equals("play")) {
				// not handled
			} else if (action.equals("download")) {
				// not handled
			}
						
			return result;
		} catch (IllegalStateException e) {
			return false;
		}
		
	}
}
