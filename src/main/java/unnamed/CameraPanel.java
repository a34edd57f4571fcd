/*
 * Wraps the inflated view_camera layout as a panel with two image buttons: the scan button opens
 * CaptureActivity, and the course button asks MainActivity to show its floating view. The
 * constructor inflates the layout and sets this object as the click listener on both buttons, so
 * getView returns a panel that is ready to use. Making the panel visible also hides MainActivity's
 * menu, while hiding the panel leaves the menu as it is.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;
import galmevel.zxing.CaptureActivity;

public final class CameraPanel extends BaseView implements View.OnClickListener {

    private MainActivity mainActivity;
    private Context context;
    private LinearLayout panelView;
    private ImageView scanButton;
    private ImageView courseButton;

    public CameraPanel(Context context,MainActivity mainActivity) { //构造函数
        super();
        this.context = context;
        this.mainActivity = mainActivity;
        // The layout is inflated with no parent, so its root layout parameters take effect only
        // once a container adds the view.
        panelView = (LinearLayout) LayoutInflater.from(this.context).inflate(
                R.layout.view_camera, null);
        scanButton = (ImageView) this.panelView.findViewById(R.id.scan_backimg);
        scanButton.setOnClickListener(this);
        courseButton = (ImageView) this.panelView
                .findViewById(R.id.course_backimg);
        courseButton.setOnClickListener(this);
    }

    @Override
    public final View getView() {
        return this.panelView;
    }

    public static void doNothing() {};

    @Override
    public final void setVisible(boolean visible){
        if(visible){
            // Showing the panel and hiding the activity menu happen together, so the two never
            // appear at the same time through this method.
            this.panelView.setVisibility(View.VISIBLE);
            this.mainActivity.setMenuVisible(false);
        }
        else{
            // GONE takes the panel out of layout entirely instead of keeping its space.
            this.panelView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan_backimg:
                Intent intent = new Intent(this.mainActivity, CaptureActivity.class);
                // The intent is built with mainActivity but started through context; starting an
                // activity from a non-Activity context needs a new-task flag, so context is
                // expected to be an Activity.
                this.context.startActivity(intent);
                break;
            case R.id.course_backimg:
                this.mainActivity.showFloatingView();
                break;

            default:
                break;
        }

    }

}
