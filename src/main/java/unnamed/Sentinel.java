/*
 * Eight distinct marker instances; the private constructor prevents any others, so comparing by
 * reference identifies each marker.
 */
package unnamed;

public final class Sentinel {
	
	public static final Sentinel first = new Sentinel();
	public static final Sentinel second = new Sentinel();
	public static final Sentinel third = new Sentinel();
	public static final Sentinel fourth = new Sentinel();
	public static final Sentinel fifth = new Sentinel();
	public static final Sentinel sixth = new Sentinel();
	public static final Sentinel seventh = new Sentinel();
	public static final Sentinel eighth = new Sentinel();

	private Sentinel() {
	}
}
