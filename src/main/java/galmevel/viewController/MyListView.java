/*
 * Extends ListView only to change the height constraint used while measuring; all three
 * constructors pass straight to the superclass.
 */
package galmevel.viewController;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView{
	
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	 /**
	  * The parent's height spec is always discarded and the width spec kept. The value 1073741823
	  * is 2^30 − 1, the largest size a MeasureSpec's size bits can hold, so the AT_MOST bound
	  * never limits the list.
	  */
	 @Override
	    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

	        // 以最大尺寸测量高度，使列表完整展开
	        heightMeasureSpec = MeasureSpec.makeMeasureSpec(1073741823,
	                MeasureSpec.AT_MOST);
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	    }
}
