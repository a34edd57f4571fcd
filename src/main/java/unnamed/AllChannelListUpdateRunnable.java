/*
 * Installs a newly received channel list into the owning page. It swaps in the channels, rebuilds
 * the group tabs behind a leading all-channels entry, and selects tab 0. The loading spinner is
 * shown only while the page is visible. It is hidden at the end only when the owner's load task
 * has finished.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.ArrayList;

final class AllChannelListUpdateRunnable implements Runnable {

    final ChannelListListener parent;

    final ArrayList channels;

    AllChannelListUpdateRunnable(ChannelListListener parent,
            ArrayList channels) {
        super();
        this.parent = parent;
        this.channels = channels;
    }

    @Override
    public void run() {
        // Clearing before addAll replaces the contents while keeping the same list object that
        // adapters hold.
        parent.owner.channels.clear();
        // channels must not be null. addAll copies its elements, so later changes to the passed
        // list do not reach the owner.
        parent.owner.channels.addAll(channels);
        parent.owner.hasChannels = true;

        if (parent.owner.visibleToUser) {
            parent.owner.activity.showLoading(true);
        }

        // The application's group list must not be null, since addAll on the tabs would throw.
        ArrayList groups = parent.owner.application.getChannelList();

        // Clearing first keeps the tabs from gaining a duplicate set on every reload.
        parent.owner.tabs.clear();
        // A synthetic "all channels" entry with id -1 always comes first, so index 0 selects every
        // channel.
        IdNamePair global = new IdNamePair();
        global.name = "全部频道";
        global.id = -1;
        parent.owner.tabs.add(global);
        parent.owner.tabs.addAll(groups);

        // The page is made visible only after the tabs are rebuilt, so it appears with the new
        // groups.
        if (parent.owner.visibleToUser) {
            parent.owner.setVisible(true);
        }

        // Group 0 is always selected after a reload, which is the synthetic all-channels entry.
        parent.owner.selectTab(0);

        // Throws if no load task has been created yet; the spinner is hidden only once that task
        // has finished.
        if (parent.owner.loadTask.getStatus() == AsyncTask.Status.FINISHED) {
            parent.owner.activity.showLoading(false);
        }

    }
}
