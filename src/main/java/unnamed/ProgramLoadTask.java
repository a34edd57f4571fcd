/*
 * Loads a channel's programme guide in the background and merges it into an EpgController on the
 * UI thread. doInBackground stores the day list from CloudSync.syncEpgList. onPostExecute drops
 * the results if the channel has changed, and keeps the previous day at the same index for any day
 * without data. It then replaces controller.days and rebuilds the tab captions. If the view is
 * showing, it marks the data as loaded, applies the selected tab again and deletes cached files.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * The task to load epg data
 *
 */
final class ProgramLoadTask extends AsyncTask {
    // the controller
    final EpgController controller;
    /**
     * The channel's previously loaded data, handed to syncEpgList unchanged.
     */
    private ArrayList cachedPrograms;
    // results
    ArrayList results = null;
    /**
     * The channel this task loads for. onPostExecute compares it with the controller's current
     * channel before using any result.
     */
    private int channelId;

    @Override
    protected final Object doInBackground(Object... params) {
        // With no application object, results stays null and onPostExecute does nothing.
        if (controller.app != null) {
            results = CloudSync.syncEpgList(controller.context,
                    controller.app.getDeviceInfo().type, channelId,
                    cachedPrograms, controller.app.getEpgLoader());

        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);

        // - if we have data in buffer, show them
        if (results != null) {
            // - cancel on channel changed
            if (channelId != controller.channel.index) {
                // The user has switched channels since the task started, so nothing is merged or
                // shown.
                return;
            }
            // Builds a list with one entry per result, at the same index as the result.
            ArrayList buffery = new ArrayList();
            int totalSize = results.size();

            // - store data and use batch method for updating
            for (int i = 0; i < totalSize; i++) {
                EpgDay epgDay = (EpgDay) results.get(i);
                // A day without data reuses the controller's existing day at that index, or null
                // when there is none.
                if (epgDay != null && epgDay.hasData) {
                    buffery.add(epgDay);
                } else {
                    if (controller.days != null
                            && controller.days.size() > i) {
                        buffery.add(controller.days.get(i));
                    } else {
                        buffery.add(null);
                    }
                }
            }
            boolean rightChannel = true;
            // Only the first programme of the first day is checked. A buffer whose first day is
            // null or empty counts as the right channel.
            if (buffery != null && buffery.size() > 0 && buffery.get(0) != null) {
                EpgDay epgDay = (EpgDay) buffery.get(0);
                ArrayList programs = epgDay.programs;
                if (programs != null && programs.size() > 0) {
                    EpgProgram element = (EpgProgram) programs
                            .get(0);
                    if (!controller.isCurrentChannel(element.channelId)) {
                        rightChannel = false;
                    }
                }
            }

            // - clear and refilling cache when channelId is correct.
            if (rightChannel) {
                // - clear data before refills
                if (controller.channel != null && buffery != null) {
                    // buffery was filled before this clear, and clear only removes list entries,
                    // so old days copied into it survive.
                    controller.clearPrograms();
                    if (controller.days == null) {
                            controller.days = new ArrayList();
                    }
                    // days now holds the merged days in result order; fillTabLabels then rebuilds
                    // the captions from them.
                    controller.days.addAll(buffery);
                    controller.fillTabLabels();
                }
            }
            // dataLoaded is set and the tab applied again even when the channel check failed, as
            // long as the view is showing.
            if (controller.isShowing()) {
                // - set tag
                controller.dataLoaded = true;
                controller.selectTab(controller.selectedTab);
                // Runs after the tab is bound. It deletes the cached EPG files listed for the
                // current channel.
                controller.clearCache();
            }
        }
    }

    /**
     * Initializes task
     *
     * @param controller  the controller
     * @param cachedPrograms last loaded data of the channel
     * @param channelId selected channel id
     */
    public ProgramLoadTask(EpgController controller, ArrayList cachedPrograms,
                           int channelId) {
        super();
        this.controller = controller;
        this.cachedPrograms = cachedPrograms;
        this.channelId = channelId;
    }

}
