/*
 * Click action for a guide row with one programme. Unless the controller's data is marked dirty,
 * it stores the row position as the pending selection and posts message 101 with a copy of the
 * first programme's topic, with the copy's image cleared.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

final class EpgItemClickListener implements View.OnClickListener {
    final EpgAdapter adapter;
    final ArrayList epgList;
    final int position;

    EpgItemClickListener(EpgAdapter adapter, ArrayList epgList, int position) {
        super();
        this.adapter = adapter;
        this.epgList = epgList;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!adapter.owner.dataDirty) {
            Topic topic = ((ProgramState) epgList.get(0)).epg.copy();
            topic.image = null;
            adapter.owner.pendingSelection = position;
            adapter.owner.postMessage(101, topic);
        }
    }
}
