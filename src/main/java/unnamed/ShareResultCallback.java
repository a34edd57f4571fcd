/*
 * Receives each share task's result, sets SharePanel's static showDefaultHint to whether the code
 * is 200, and forwards the result to the panel's callback when one is set.
 */
package unnamed;

final class ShareResultCallback implements PostResultCallback {
	final SharePanel shareView;
	
	ShareResultCallback(SharePanel shareView) {
		this.shareView = shareView;
	}

	@Override
	public final void onResult(int resultCode, String shareData) {
		if (resultCode == 200) {
        	SharePanel.showDefaultHint = true;
        } else {
        	SharePanel.showDefaultHint = false;
        }
        if (shareView.callback != null) {
        	shareView.callback.onResult(resultCode, shareData);
        }
	}
}
