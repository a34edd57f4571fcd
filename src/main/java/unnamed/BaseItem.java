/*
 * Common base for catalogue items with public fields; toString lists id, name, maxAge and date but
 * not url or icon.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class BaseItem {
	public int id;
	public String name;
	public String url;
	public int maxAge;
	public Drawable icon;
	public String date;

	@Override
	public String toString() {
		return getClass().getName() + "{id=" + id + " ,name=" + name
				+ " max-age= " + maxAge + " date " + date + "}";
	}
}
