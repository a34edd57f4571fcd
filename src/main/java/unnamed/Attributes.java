/*
 * Plain holder of four text fields, each null until set.
 */
package unnamed;

public final class Attributes {
	public String title = null;
	public String link = null;
	public String author = null;
	public String summary = null;
}
