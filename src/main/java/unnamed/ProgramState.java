/*
 * Serializable snapshot of a program's current and next slots, with a status derived from the
 * current slot's times.
 */
package unnamed;

import java.io.Serializable;

public final class ProgramState implements Serializable {
    public int status;
    public FileInfo currentSlot;
    public FileInfo nextSlot;
    public VideoInfo program;
    public Topic epg;

    /**
     * Treats size as start and lastModified as end. Status is 1 once the slot has ended, 2 while
     * now lies strictly inside it, and 3 otherwise; with start 1000, end 2000 and now 1500 the
     * result is 2.
     */
    public final void updateStatus() {
        long startTime = this.currentSlot.size;
        long endTime = this.currentSlot.lastModified;
        if (endTime < System.currentTimeMillis()) {
            this.status = 1;
        } else if (endTime > System.currentTimeMillis() && startTime < System.currentTimeMillis()) {
            this.status = 2;
        } else {
            this.status = 3;
        }
    }
}
