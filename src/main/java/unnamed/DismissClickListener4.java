package unnamed;

import android.view.View;

final class DismissClickListener4 implements View.OnClickListener {
    final MessageDialog dialog;
    final MediaUrlTask2 owner;

    DismissClickListener4(MediaUrlTask2 owner, MessageDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
