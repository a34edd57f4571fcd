/*
 * Loads a week of EPG days for one page in the background and hands them to EpgController. The
 * constructor registers pageId in the controller's dates list of pending loads. doInBackground
 * reads local data and falls back to a server sync. onPostExecute removes the pending entry and
 * applies the results only while the controller still shows that page.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Iterator;

final class ChannelLoadTask extends AsyncTask
{
  private ArrayList titles;
  final EpgController owner;
  ArrayList results = null;
  /**
   * False when a load for the same pageId was already pending at construction.
   */
  private boolean newRequest = true;
  private boolean hasResult = false;
  private int pageId;

  public ChannelLoadTask(EpgController controller, int pageId)
  {
    this.owner = controller;
    this.pageId = pageId;
    Integer id = Integer.valueOf(pageId);
    if (controller.dates.contains(id))
      this.newRequest = false;
    else
      controller.dates.add(id);
  }

  protected final Object doInBackground(Object[] params)
  {
    int i = this.owner.app.getDeviceInfo().type;
    NetworkManager loader = this.owner.app.getEpgLoader();
    this.titles = EpgController.getWeekDates();
    // hasResult becomes true if any local entry is non-null; a list of only nulls counts as no
    // result.
    this.results = CloudSync.loadEpgForChannels(this.owner.context, this.pageId, this.titles);
    if (this.results != null)
    {
      Iterator iterator = this.results.iterator();
      while (iterator.hasNext())
      {
        if (iterator.next() != null)
        {
          this.hasResult = true;
          break;
        }
      }
    }
    // 本地没有任何结果时向服务器同步
    if (!this.hasResult)
    {
      ArrayList requestList = new ArrayList();
      requestList.add(new KeyValue("", ""));
      this.results = CloudSync.syncEpgList(this.owner.context, i, this.pageId, requestList, loader);
    }
    return null;
  }

  protected final void onCancelled()
  {
    super.onCancelled();
  }

  protected final void onPostExecute(Object result)
  {
    super.onPostExecute((Void)result);
    // Only the first matching pending entry is removed, whether or not the result is still wanted.
    for (int i = 0; i < this.owner.dates.size(); i++)
    {
      if (((Integer)this.owner.dates.get(i)).intValue() == this.pageId)
      {
        this.owner.dates.remove(i);
        break;
      }
    }
    // Results for a page the controller has moved away from are discarded.
    if ((this.owner.channel != null) && (this.pageId == this.owner.channel.index))
    {
      this.owner.dataLoaded = true;
      this.owner.days = this.results;
      this.owner.fillTabLabels();
      if (this.owner.isShowing())
      {
        this.owner.selectTab(this.owner.selectedTab);
        if (this.hasResult)
        {
          // Builds one date entry per day. A missing day takes its title from titles at the same
          // index with an empty value, so titles must be at least as long as results.
          ArrayList dateInfos = new ArrayList(7);
          int k = this.results.size();
          for (int j = 0; j < k; j++)
          {
            EpgDay day = (EpgDay)this.results.get(j);
            if (day == null)
              dateInfos.add(new KeyValue((String)this.titles.get(j), ""));
            else
              dateInfos.add(day.dateInfo);
          }
          new ProgramLoadTask(this.owner, dateInfos, this.pageId).execute(new Void[0]);
          return;
        }
        // Without local data, the synced results are stored and shown, but programs are not
        // loaded.
        this.owner.clearCache();
        return;
      }
    }
  }

  public final boolean isNewRequest()
  {
    return this.newRequest;
  }
}
