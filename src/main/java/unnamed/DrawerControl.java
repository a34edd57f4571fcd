/*
 * The operations a sliding drawer offers: close, open, toggle, and access to its handle view.
 */
package unnamed;

import android.view.View;

public interface DrawerControl {
	
	public void close();
	public void open();
	public void toggle();
	
	public View getHandle();
}
