/*
 * Refresh Intent whose manager is held in a plain field, so only code given this same object can
 * reach it.
 */
package galmevel.manager;

import android.content.Intent;

/**
 * Carries an EpgUpdateManager along with the refresh broadcast action.
 */
public class EpgRefreshIntent extends Intent {

	final EpgUpdateManager epgManager;

	public EpgRefreshIntent(EpgUpdateManager manager, String action) {
		super(action);
		this.epgManager = manager;
	}
}
