package unnamed;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Iterator;

final class ChannelLoadTask extends AsyncTask
{
  private ArrayList titles;
  final EpgController owner;
  ArrayList results = null;
  private boolean newRequest = true;
  private boolean hasResult = false;
  private int pageId;

  public ChannelLoadTask(EpgController paramEpgController, int paramInt)
  {
    this.owner = paramEpgController;
    this.pageId = paramInt;
    Integer localInteger = Integer.valueOf(paramInt);
    // A page id that is already pending marks this task as a repeat request; otherwise the id is
    // recorded as pending.
    if (paramEpgController.dates.contains(localInteger))
      this.newRequest = false;
    else
      paramEpgController.dates.add(localInteger);
  }

  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    int i = this.owner.app.getDeviceInfo().type;
    NetworkManager localRequestParams = this.owner.app.getEpgLoader();
    EpgController localEpgController = this.owner;
    this.titles = EpgController.getWeekDates();
    this.results = CloudSync.loadEpgForChannels(this.owner.context, this.pageId, this.titles);
    if (this.results != null)
    {
      Iterator localIterator = this.results.iterator();
      while (localIterator.hasNext())
      {
        // A single non-null day is enough to count as a local result.
        if (((EpgDay)localIterator.next()) != null)
        {
          this.hasResult = true;
          break;
        }
      }
    }
    // 本地没有任何结果时向服务器同步
    if (!this.hasResult)
    {
      ArrayList localArrayList = new ArrayList();
      // One placeholder key-value pair is passed as the request list.
      localArrayList.add(new KeyValue("", ""));
      this.results = CloudSync.syncEpgList(this.owner.context, i, this.pageId, localArrayList, localRequestParams);
    }
    return null;
  }

  protected final void onCancelled()
  {
    super.onCancelled();
  }

  protected final void onPostExecute(Object paramObject)
  {
    super.onPostExecute((Void)paramObject);
    // Results are applied only if the user is still on the channel this task loaded; a stale
    // result is dropped.
    if ((this.owner.channel != null) && (this.pageId == this.owner.channel.index))
    {
      this.owner.dataLoaded = true;
      this.owner.days = this.results;
      this.owner.fillTabLabels();
      if (this.owner.isShowing())
      {
        this.owner.selectTab(this.owner.selectedTab);
        // Only the first matching pending entry is removed.
        for (int i = 0; i < this.owner.dates.size(); i++)
        {
          if (((Integer)this.owner.dates.get(i)).intValue() == this.pageId)
          {
            this.owner.dates.remove(i);
            break;
          }
        }
        if (this.hasResult)
        {
          // One entry is made per day; a missing day gets its title with an empty value, so
          // positions stay aligned with titles.
          ArrayList localArrayList2 = new ArrayList(7);
          int k = this.results.size();
          for (int j = 0; j < k; j++)
          {
            EpgDay localEpgDay = (EpgDay)this.results.get(j);
            if (localEpgDay == null)
              localArrayList2.add(new KeyValue((String)this.titles.get(j), ""));
            else
              localArrayList2.add(localEpgDay.dateInfo);
          }
          new ProgramLoadTask(this.owner, localArrayList2, this.pageId).execute(new Void[0]);
          return;
        }
        // Without a local result, the cache is cleared and no program load follows.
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
