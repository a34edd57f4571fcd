/*
 * Abstract page with empty default hooks, where only getView must be implemented. The default
 * onKeyEvent consumes nothing, so every key goes to the activity until a page overrides it.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

/**
 * One base for the pages MainActivity switches between and for the views nested in them. A page
 * gives its view; the hooks do nothing until a page overrides them.
 */
public abstract class BaseView {

	public abstract View getView();

	/** Shows or hides the page. */
	public void setVisible(boolean visible) {
	}

	/** Loads the page's data; refresh calls it after the page was made visible. */
	public void show() {
	}

	/** A page is active while its view is visible. */
	public final boolean isActive() {
		// A null view counts as inactive, and so do INVISIBLE and GONE. getView is called twice,
		// so it should return the same view both times.
		return getView() != null && getView().getVisibility() == View.VISIBLE;
	}

	public void refresh() {
		show();
	}

	public void hide() {
	}

	public void reset() {
	}

	public boolean canGoBack() {
		return false;
	}

	/** A key the page consumes returns true; the activity handles the others. */
	public boolean onKeyEvent(KeyEvent event) {
		return false;
	}
}
