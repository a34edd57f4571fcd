/*
 * Contract for an analytics sender that records page paths, takes sampling, timestamp, session and
 * enable settings, and dispatches, clears or drains its hits.
 */
package unnamed;

import com.google.android.apps.analytics.Hit;

public interface AnalyticsDispatcher {
  public int dispatch();

  public void clear();

  public void setSampleRate(int sampleRate);

  public void setTimestamp(long timeStamp);

  public void setEnabled(boolean enabled);

  public void setSession(AnalyticsSession session);

  public boolean trackPage(String path);

  public Hit[] drainHits();
}
