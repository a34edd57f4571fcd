/*
 * Receives each EPG update, stores its weak reference in the panel and reloads the current tab so
 * rows pick up the new programme text.
 */
package unnamed;

import java.lang.ref.WeakReference;

final class ReferenceWatcher extends EpgCallback {
	final MyTvPanel panel;

	ReferenceWatcher(MyTvPanel panel) {
		this.panel = panel;
	}

	@Override
	final public void onEpgUpdate(WeakReference reference) {
		this.panel.epgRef = reference;
		// The reload happens only while the panel's navigation view is visible. A hidden panel
		// keeps the reference for its next show().
		if (this.panel.navigationView.getVisibility() == android.view.View.VISIBLE) {
			this.panel.show();
		}
	}

}
