/*
 * Holds a position and a current/total count, each -1 until set.
 */
package unnamed;

public final class ProgressHolder {
    public long position;
    public int current;
    public int total;

    public ProgressHolder() {
        this.position = -1;
        this.current = -1;
        this.total = -1;
    }
}
