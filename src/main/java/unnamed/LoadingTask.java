/*
 * Started by the favourites tap; when done it clears the loading state and redraws favourites
 * unless the view has finished.
 */
package unnamed;

import android.os.AsyncTask;

/**
 * Reads the favourite channels off the UI thread, then shows them in the popup.
 */
final class LoadingTask extends AsyncTask {
    final VideoPlayerView controller;

    /**
     * The byte argument is ignored.
     */
    LoadingTask(VideoPlayerView controller, byte b) {
        this.controller = controller;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return DbOperator.getInstance().getFavChannels();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Cleared first, so the loading state resets even when the view has finished.
        controller.resetLoading();
        if (!controller.finished) {
            VideoPlayerView.showFavoriteChannels(controller);
        }
    }
}
