/*
 * An AutoCompleteTextView that hides the soft keyboard whenever a key reaches it ahead of the
 * input method while the suggestion popup is showing.
 */
package galmevel.customWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

public class CustomAutoCompleteTextView extends AutoCompleteTextView {

    private Context context;

    public CustomAutoCompleteTextView(Context context,
            AttributeSet attributes, int defStyle) {
        super(context, attributes, defStyle);
        this.context = context;
    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attributes) {
        super(context, attributes);
        this.context = context;
    }

    public CustomAutoCompleteTextView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // 下拉列表显示时隐藏输入法
        Log.d("CustomAutoCompleteTextView", "onKeyPreIme");
        // This applies to every key, not only back; the stored context is used only to look up the
        // input method service, and the event still goes to the base class afterwards.
        if (this.isPopupShowing()) {
            ((InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getWindowToken(), 0);
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
