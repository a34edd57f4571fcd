/*
 * Holds a row's label view for ChoiceAdapter; the byte constructor ignores its argument and
 * delegates to the private one.
 */
package unnamed;

import android.widget.TextView;

final class ChoiceViewHolder
{
    TextView label;
    final ChoiceAdapter adapter;
    
    private ChoiceViewHolder( final ChoiceAdapter adapter ) {
        this.adapter = adapter;
    }
    
    ChoiceViewHolder( final ChoiceAdapter adapter, final byte b ) {
        this( adapter );
    }
}
