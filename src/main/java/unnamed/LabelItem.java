/*
 * Plain holder for a label's text and a count.
 */
package unnamed;

public final class LabelItem {
	
	public String text;
	public int count;
}
