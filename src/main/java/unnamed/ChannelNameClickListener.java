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

        if (owner.analytics != null) {
            owner.analytics.logEvent("Allchannels_Index", "event", null);
            owner.analytics.logPage("Allchannels_Index");
        }
        // Taps before group names exist do nothing beyond the analytics logging.
        if (owner.groupNames == null) {
            return;
        }

        String groupName = (String) owner.groupNames.get(position);
        if (groupName == null) {
            return;
        }
        int startIndex = 0;

        // Finds the first channel whose separator matches the group name, ignoring case.
        for (int i = 0; i < owner.channelItems.size(); i++) {
            VideoInfo item = (VideoInfo) owner.channelItems.get(i);
            if (groupName.equalsIgnoreCase(String.valueOf(item.separator))) {
                startIndex = i;

                // queue icon loading for the first six channels of the group
                for (int offset = 0; offset < 6; offset++) {
                    // Stops early when the group starts near the end, so fewer than six icons may
                    // be queued.
                    if (startIndex + offset >= owner.channelItems.size()) {
                        break;
                    }
                    owner.iconQueue.add(owner.channelItems.get(startIndex
                            + offset));
                }
                break;
            }
        }
        // When no channel matches, startIndex stays 0 and the list jumps to the top.
        owner.groupListView.setSelection(startIndex);
    }

}
