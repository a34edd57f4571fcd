/*
 * Background task that first empties the favorites store and then writes a version stamp for each
 * channel the owner's channel adapter holds, all off the UI thread.
 */
package unnamed;

import android.os.AsyncTask;

final class ChannelRefreshTask extends
        AsyncTask<Object, Object, Object> {
    final MyTvPanel owner;

    private ChannelRefreshTask(MyTvPanel owner2) {
        owner = owner2;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        DbOperator.getInstance().clearFavorites();
        for (int i = 0; i < owner.channelAdapter.getCount(); i++) {
            VideoInfo channel = (VideoInfo) owner.channelAdapter.getItem(i);
            // The clock is read once per channel, so the stamps on a long list can differ
            // slightly.
            DbOperator.getInstance().updateChannelVersion(channel,
                    System.currentTimeMillis());
        }
        return null;
    }

    /**
     * The extra byte argument only selects this constructor, which delegates to the private one.
     */
    @SuppressWarnings("synthetic-access")
    ChannelRefreshTask(MyTvPanel owner2,
                       byte b) {
        this(owner2);
    }
}
