/*
 * Reads the installed versionCode of the galmevel.player package.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public final class VersionHelper {
	/**
	 * Returns 1 when the package "galmevel.player" is not installed.
	 */
	public static long getVersionCode(Context context) {
		// If the package is missing, this default of 1 is returned.
		int versionCode = 1;
		try {
			versionCode = context.getPackageManager().getPackageInfo("galmevel.player", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The int result is widened to long on return.
		return versionCode;
	}
}
