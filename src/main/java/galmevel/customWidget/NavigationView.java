/*
 * Horizontal row with an optional menu view at index 0 and a content view that takes the remaining
 * width through width 0 and weight 1. Opening and closing only switch the menu between VISIBLE and
 * GONE.
 */
package galmevel.customWidget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A side menu beside a content view. The menu opens at the width the page gives it and closes to
 * nothing, leaving the content the whole width.
 */
public class NavigationView extends LinearLayout {
	private View menuView;
	/**
	 * Starts as WRAP_CONTENT, so a menu added before any width is set sizes to its own content. A
	 * width set first is applied to a menu added later.
	 */
	private int menuWidth = LayoutParams.WRAP_CONTENT;

	public NavigationView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public void setMenuView(View view) {
		this.menuView = view;
		// Index 0 keeps the menu left of the content even when the content was added first.
		addView(view, 0, new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT));
	}

	public void setContentView(View view) {
		addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
	}

	public void setNavigationViewWidth(int width) {
		this.menuWidth = width;
		// With no menu yet, only the stored width changes.
		if (menuView != null) {
			menuView.getLayoutParams().width = width;
			menuView.requestLayout();
		}
	}

	public void openMenu() {
		if (menuView != null) {
			menuView.setVisibility(VISIBLE);
		}
	}

	public void closeMenu() {
		if (menuView != null) {
			menuView.setVisibility(GONE);
		}
	}

	public boolean isMenuOpen() {
		return menuView != null && menuView.getVisibility() == VISIBLE;
	}
}
