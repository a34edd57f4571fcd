/*
 * Scroll listener that loads icons only once scrolling stops; any other scroll state cancels a
 * running icon task. On idle it clears the thumbnails of rows outside the visible range plus two
 * and queues the rows inside it. It then clears the in-flight flag and starts a fresh icon task.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.AbsListView;

final class ChannelScrollListener	implements AbsListView.OnScrollListener{
	
	final AllChannelController controller;
	
	ChannelScrollListener(AllChannelController controller2){
		this.controller = controller2;
	}
	
	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount){
	}
	
	@Override
	public final void onScrollStateChanged(final AbsListView view, final int scrollState)
	{	
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
			int i = 0;
			
			while(true)
			{
				if(i >= this.controller.filteredChannels.size())
				{
					// Cleared so that loadNextIcon() can start a request again.
					this.controller.loadingChannel = false;
					
					if(this.controller.iconLoadTask == null)
					{
						this.controller.iconLoadTask = new ChannelIconLoadTask(this.controller, (byte) 0);
						this.controller.iconLoadTask.execute(new Void[]{});
					}
					else
					{
						this.controller.iconLoadTask.cancel(true);
						this.controller.iconLoadTask = new ChannelIconLoadTask(this.controller, (byte) 0);
						this.controller.iconLoadTask.execute(new Void[]{});
					}
					break;
				}
				
				// With rows 10 to 15 visible, rows 10 to 17 are queued and every other row's
				// thumbnail is set to null.
				if ((i < view.getFirstVisiblePosition()) || (i > (view.getLastVisiblePosition() + 0x2)))
				{
					((VideoInfo)this.controller.filteredChannels.get(i)).thumbnail = null;
				}
				else
				{
					this.controller.iconQueue.enqueue(this.controller.filteredChannels.get(i));
				}
				
				++i;
			}
		}
		else
		{
			if(this.controller.iconLoadTask == null)
			{
				return;
			}
			
			if(this.controller.iconLoadTask.getStatus() != AsyncTask.Status.RUNNING)
			{
				return;
			}
			
			this.controller.iconLoadTask.cancel(true);
		}
	}
}
