/*
 * Plain holder for one programme's times, texts and icon. The constructor sets every time and the
 * position to -1 and every reference to null, so unset fields can be told from real values.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class ProgrammeInfo {
    public long startTime;
    public long endTime;
    public String title;
    public String subtitle;
    public String summary;
    public long createdTime;
    public Drawable icon;
    public int position;
    public long updateTime;

    public ProgrammeInfo() {
        this.position = -1;
        this.title = null;
        this.subtitle = null;
        this.startTime = -1;
        this.endTime = -1;
        this.updateTime = -1;
        this.summary = null;
        this.icon = null;
        this.createdTime = -1;
    }
}
