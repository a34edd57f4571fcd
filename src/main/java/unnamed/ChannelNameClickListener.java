/*
 * Click handler for the group-name index. It records the click through the reporter, finds the
 * first filtered channel whose separator matches the clicked name, queues icon loads for up to six
 * channels from there, and scrolls the channel view to that position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class ChannelNameClickListener implements AdapterView.OnItemClickListener {

    final AllChannelController owner;

    ChannelNameClickListener(AllChannelController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        if (owner.reporter != null) {
            owner.reporter.startPlay("Allchannels_Index", "event", null);
            owner.reporter.stopPlay("Allchannels_Index");
        }
        if (owner.letters == null) {
            return;
        }

        String groupName = (String) owner.letters.get(position);
        if (groupName == null) {
            return;
        }
        // If no channel matches, startIndex stays 0 and the view scrolls to the top.
        int startIndex = 0;

        for (int i = 0; i < owner.filteredChannels.size(); i++) {
            VideoInfo item = (VideoInfo) owner.filteredChannels.get(i);
            // The comparison ignores case, so separator 'a' matches group name "A".
            if (groupName.equalsIgnoreCase(String.valueOf(item.separator))) {
                startIndex = i;

                // queue icon loading for the first six channels of the group
                for (int offset = 0; offset < 6; offset++) {
                    // The loop stops early near the end: with 10 channels and a match at index 7,
                    // only 7, 8 and 9 are queued.
                    if (startIndex + offset >= owner.filteredChannels.size()) {
                        break;
                    }
                    owner.iconQueue.enqueue(owner.filteredChannels.get(startIndex
                            + offset));
                }
                break;
            }
        }
        owner.flowView.setSelection(startIndex);
    }

}
