/*
 * Shows detail screens for channels, columns, labels and their EPG as a stack of fragments inside
 * info_container. Each show method builds a fragment and passes it to pushFragment, which replaces
 * the current fragment and records the step on the back stack under a tag numbered by depth. The
 * back key and popFragment unwind the stack. Once the stack is empty, the panel hides itself and
 * calls listener.onFinish. Showing the panel again runs onResume on the top fragment.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import galmevel.fragments.CnlDetailFragment;
import galmevel.fragments.CnlEpgFragment;
import galmevel.fragments.ColumnEpgFragment;
import galmevel.fragments.ColumnFragment;
import galmevel.fragments.LabelFragments;
import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class InfoPanel extends BaseView
{
  public static final int FRAGMENTTYPE_CHANNELDETAIL = 100;
  public static final int FRAGMENTTYPE_COLUMNDETAIL = 101;
  public static final int FRAGMENTTYPE_LABELDETAIL = 102;
  public static final int FRAGMENTTYPE_COLUMNEPG = 103;
  public static final int FRAGMENTTYPE_CHANNELEPG = 104;
  public static final int REFERRER_RECOMMEND = 1;
  public static final int REFERRER_ALLCHANNEL = 2;
  public static final int REFERRER_MYDOPOOL = 3;
  public static final int REFERRER_HOME = 4;
  public int currentType;
  public FragmentManager fragmentManager;
  public LinearLayout view;
  /**
   * Called by popFragment after the last fragment is popped; it may be null.
   */
  public PanelCallback listener;
  public int[] colors = { -1880255, -1858495, -12473117, -1883728, -1872063, -1846719, -12496669, -10272285, -12464413, -12459138, -7937215 };
  private ColumnFragment columnFragment;
  private LabelFragments labelFragment;
  private CnlDetailFragment channelDetailFragment;
  private CnlEpgFragment channelEpgFragment;
  private Context context;
  private MainActivity activity;
  private NetworkManager source;
  /**
   * Channel list loaded on first need by fillChannelInfo and reused after that. It stays null, and
   * loading is tried again, if the load returns null.
   */
  private ArrayList cachedItems;

  public InfoPanel(Context context, MainActivity activity, NetworkManager source)
  {
    this.context = context;
    this.activity = activity;
    this.fragmentManager = this.activity.getSupportFragmentManager();
    this.source = source;
    this.view = ((LinearLayout)LayoutInflater.from(this.context).inflate(R.layout.info, null));
    setVisible(false);
  }

  @Override
  public final View getView()
  {
    return this.view;
  }

  @Override
  public final void setVisible(boolean visible)
  {
    super.setVisible(visible);
    if (visible)
    {
      this.view.setVisibility(0);
      if (this.fragmentManager.getBackStackEntryCount() > 0)
      {
        // Tags follow pushFragment's depth numbering, so "tag" plus the entry count names the top
        // fragment: with two entries the lookup is "tag2".
        Fragment top = this.fragmentManager.findFragmentByTag("tag" + this.fragmentManager.getBackStackEntryCount());
        if (top != null)
          top.onResume();
      }
    }
    else
    {
      this.view.setVisibility(8);
    }
  }

  @Override
  public final void show()
  {
    super.show();
  }

  public final void fillChannelInfo(VideoInfo channel)
  {
    // Only channels with fps at or below zero are filled in. The first cached channel with the
    // same index supplies fps and actors, which are written into the passed object; with no match
    // it stays unchanged.
    if (channel.fps <= 0)
    {
      if (this.cachedItems == null)
        this.cachedItems = MainActivity.getGalmevelApplication(this.activity).loadListData((ListCallback) null);
      if ((this.cachedItems != null) && (this.cachedItems.size() > 0))
      {
        Iterator iterator = this.cachedItems.iterator();
        while (iterator.hasNext())
        {
          VideoInfo cached = (VideoInfo)iterator.next();
          if (cached.index != channel.index)
            continue;
          channel.fps = cached.fps;
          channel.actors = cached.actors;
          break;
        }
      }
    }
  }

  public final void showChannelDetail(VideoInfo channel)
  {
    // Filled in before the fragment is built, so the fragment receives the completed channel.
    fillChannelInfo(channel);
    this.channelDetailFragment = new CnlDetailFragment(this, channel);
    pushFragment(this.channelDetailFragment, new Bundle());
  }

  public final void showColumn(Topic topic)
  {
    this.columnFragment = new ColumnFragment(topic, this.source, this, this.activity);
    pushFragment(this.columnFragment, new Bundle());
  }

  public final void showLabel(ErrorInfo label)
  {
    this.labelFragment = new LabelFragments(this, label, this.activity);
    pushFragment(this.labelFragment, new Bundle());
  }

  public final void showColumnEpg(Topic topic)
  {
    ColumnEpgFragment fragment = new ColumnEpgFragment(this.activity, topic, this);
    pushFragment(fragment, new Bundle());
  }

  public final void showChannelEpg(VideoInfo channel)
  {
    fillChannelInfo(channel);
    this.channelEpgFragment = new CnlEpgFragment(channel);
    pushFragment(this.channelEpgFragment, new Bundle());
  }

  public final void pushFragment(Fragment fragment, Bundle args)
  {
    FragmentTransaction transaction = this.fragmentManager.beginTransaction();
    fragment.setArguments(args);
    // The first push sets only enter and exit animations. Later pushes also set the pop animations
    // used when returning to the fragment below.
    if (isBackStackEmpty())
      transaction.setCustomAnimations(R.anim.anim_right_in, R.anim.anim_right_out);
    else
      transaction.setCustomAnimations(R.anim.anim_right_in, R.anim.anim_left_out, R.anim.anim_left_in, R.anim.anim_right_out);
    // The tag is one more than the current count because this commit adds an entry, so the first
    // push is tagged "tag1".
    transaction.replace(R.id.info_container, fragment, "tag" + (1 + this.fragmentManager.getBackStackEntryCount()));
    transaction.addToBackStack(null);
    transaction.commit();
  }

  public final boolean isBackStackEmpty()
  {
    return this.fragmentManager.getBackStackEntryCount() <= 0;
  }

  public final void popFragment()
  {
    // With one entry left, an empty transaction carrying only a pop-exit animation is committed
    // before the pop.
    if (this.fragmentManager.getBackStackEntryCount() == 1)
      this.fragmentManager.beginTransaction().setCustomAnimations(0, 0, 0, R.anim.anim_right_out).commit();
    // The immediate pop updates the count right away, so the emptiness check below sees the result
    // of this pop.
    this.fragmentManager.popBackStackImmediate();
    if (isBackStackEmpty())
    {
      setVisible(false);
      if (this.listener != null)
        this.listener.onFinish();
    }
  }

  @Override
  public final boolean onKeyEvent(KeyEvent event)
  {
    boolean bool;
    // Key code 4 is KEYCODE_BACK and action 0 is ACTION_DOWN. Only the press is consumed; with an
    // empty stack the key goes to BaseView's handling.
    if ((event.getKeyCode() == 4) && (event.getAction() == 0) && (!isBackStackEmpty()))
    {
      popFragment();
      bool = true;
    }
    else
    {
      bool = super.onKeyEvent(event);
    }
    return bool;
  }
}
