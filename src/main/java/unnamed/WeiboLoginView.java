/*
 * Builds a login panel from the view_weibologin layout and routes its Sina, QQ, Renren and exit
 * buttons to callbacks held in fields. The layout is inflated once, in the constructor, so the
 * login type counts only when passed there. The click listeners read the callback fields at click
 * time, so callers may assign them after construction; while a field is null, that button's click
 * does nothing. The panel starts hidden.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import galmevel.player.camera.R;

public final class WeiboLoginView extends BaseView {

    private Button exitButton;

    private ImageView sinaButton;

    private ImageView qqButton;

    private ImageView renrenButton;

    private Context context;

    public ExitCallback exitCallback;

    public LoginDialogListener sinaCallback;

    public QqLoginCallback qqCallback;

    /**
     * Package-private, unlike the other callbacks, so only code in this package can set it.
     */
    RenrenLoginCallback renrenCallback;

    public RelativeLayout rootLayout;

    /**
     * 2 - 隐藏人人按钮
     * 3 - 显示人人按钮并响应点击
     */
    private int loginType = 3;

    public WeiboLoginView(final Context context) {
        this.context = context;
        initView();
    }

    /**
     * @param context
     * @param loginType 2 - 隐藏人人按钮
     *                  3 - 显示人人按钮并响应点击
     */
    public WeiboLoginView(Context context, int loginType) {
        this.context = context;
        this.loginType = loginType;
        initView();
    }

    @Override
    public final View getView() {
        return rootLayout;
    }

    private void initView() {
        rootLayout = (RelativeLayout) View.inflate(context, R.layout.view_weibologin, null);

        // Type 2 hides the Renren button and only type 3 wires its click, so any other value
        // leaves the button visible but inert.
        if (loginType == 2) {
            rootLayout.findViewById(R.id.btn_renren).setVisibility(View.GONE);
        }

        // The root consumes every touch, so while the panel shows, touches do not fall through to
        // views underneath.
        rootLayout.setOnTouchListener(new TouchConsumer(this));

        sinaButton = (ImageView) rootLayout.findViewById(R.id.btn_sinaweibo);
        qqButton = (ImageView) rootLayout.findViewById(R.id.btn_qqweibo);

        sinaButton.setOnClickListener(new SinaClickListener(this));
        qqButton.setOnClickListener(new QqClickListener(this));

        if (loginType == 3) {
            renrenButton = (ImageView) rootLayout.findViewById(R.id.btn_renren);
            renrenButton.setOnClickListener(new RenrenClickListener(this));
        }

        exitButton = (Button) rootLayout.findViewById(R.id.btn_exit);
        exitButton.setOnClickListener(new WeiboLoginExitClickListener(this));

        // Starts GONE; callers show the panel through the root returned by getView().
        rootLayout.setVisibility(View.GONE);
    }

}
