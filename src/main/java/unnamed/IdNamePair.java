/*
 * Id and name pair; unset values print as "-1-null" from toString.
 */
package unnamed;

public final class IdNamePair {
	public int id = -1;
	public String name = null;

	@Override
	public final String toString() {
		return id + "-" + name;
	}
}
