/*
 * Pairs a ProgramState reference with a long time value.
 */
package unnamed;

public final class TimedRef {
	public ProgramState ref;
	public long time;
}
