/*
 * Builds a toast from a string resource id, using the context's resources to get the text.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

	public static Toast makeToast(Context context, int res, int toastType) {
		return Toast.makeText(context, context.getResources().getText(res), toastType);
	}
}
