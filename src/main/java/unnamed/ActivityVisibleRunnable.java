/*
 * Passes a loading-indicator flag to the activity's showLoading on the thread that runs it.
 */
package unnamed;

final class ActivityVisibleRunnable implements Runnable {
	final HomeController home ;
	final boolean visible ;
	
	ActivityVisibleRunnable(HomeController controller, boolean isVisible){
		this.home = controller ;
		this.visible = isVisible ;
	}

	@Override
	public void run() {
		home.activity.showLoading(visible);		
	}

}
