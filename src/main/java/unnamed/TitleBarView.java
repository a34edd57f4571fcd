/*
 * Builds the info panel's title bar from the info_title layout and switches its title and buttons
 * between four content types chosen through setContent. Clicks go back to the owning InfoPanel.
 * Back pops one fragment, and home empties the back stack, hides the panel and calls its
 * listener's onFinish. The favourite button toggles the channel or column in DbOperator and
 * reports the change to the analytics tracker, and the second right button opens the programme
 * list for the channel or column. setContent must run before any click that uses the channel or
 * column.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.R;

/**
 * viewInfo面板的的标题栏，由标题和两个快捷按钮组成。
 *布局对象info_title
 */
public final class TitleBarView implements View.OnClickListener {

    /**
     * These values are passed to setContent and kept in type, and they decide both what the bar
     * shows and what clicks do.
     */
    public static final int TYPE_CHANNELDETAIL =1;
    public static final int TYPE_COLUMNDETAIL =2;
    public static final int TYPE_LABELDETAIL =3;
    public static final int TYPE_COLUMNDETAILEPG =4;

    private Context context;
    private RelativeLayout root;
    private TextView title;  //标题
    private ImageView backButton; //返回按钮
    private ImageView homeButton; //回HOME按钮
    private ImageView favoriteButton; //收藏
    private ImageView epgButton;//直播列表按钮
    /**
     * setContent sets only the field that matches the current type; the others keep whatever an
     * earlier call stored.
     */
    private VideoInfo channel;
    private Topic column;
    private ErrorInfo label;
    private int type; // 当前标题栏显示的类型
    private InfoPanel listener;
    private AnalyticsReporter tracker;

    public TitleBarView(Context context, InfoPanel infoPanel) {
        this.context = context;
        this.listener = infoPanel;
        // The application context must be a GalmevelApplication, or this cast fails.
        this.tracker = ((GalmevelApplication) context.getApplicationContext()).getDataManager();
        this.root = (RelativeLayout) View
                .inflate(this.context, R.layout.info_title, null);
        this.title = (TextView) this.root.findViewById(R.id.title_text);
        this.backButton = (ImageView) this.root.findViewById(R.id.title_back);
        this.homeButton = (ImageView) this.root.findViewById(R.id.title_home);
        this.favoriteButton = (ImageView) this.root
                .findViewById(R.id.title_right1);
        this.epgButton = (ImageView) this.root.findViewById(R.id.title_right2);

        this.backButton.setOnClickListener(this);
        this.homeButton.setOnClickListener(this);
        this.favoriteButton.setOnClickListener(this);
        this.epgButton.setOnClickListener(this);
    }

    public final View getView() {
        return this.root;
    }

    /**
     * content must match the type: VideoInfo for channel detail, Topic for both column types and
     * ErrorInfo for label detail, or the cast throws. A type value outside 1 to 4 is stored but
     * changes nothing on screen.
     */
    public final void setContent(int type, Object content) {
        this.type = type;
        switch (this.type) {
        case TYPE_CHANNELDETAIL: {
            this.channel = (VideoInfo) content;
            // The channel's title text is taken from its logoUrl field.
            this.title.setText(this.channel.logoUrl);
            this.homeButton.setVisibility(View.VISIBLE);
            // Whether the channel is already stored decides between the selected and unselected
            // favourite icons.
            if (DbOperator.getInstance().channelExists(this.channel)) {
                this.favoriteButton
                        .setImageResource(R.drawable.fav_channel_home_selected);
            } else {
                this.favoriteButton.setImageResource(R.drawable.fav_channel_home);
            }
            this.epgButton.setImageResource(R.drawable.btn_epg_home_selector);
            break;
        }
        case TYPE_COLUMNDETAIL: {
            this.column = (Topic) content;
            this.title.setText(this.column.name);
            this.homeButton.setVisibility(View.VISIBLE);
            if (DbOperator.getInstance().isFavColumn(column.id)) {
                this.favoriteButton.setImageResource(R.drawable.fav_part_selected);
            } else {
                this.favoriteButton.setImageResource(R.drawable.fav_part);
            }
            this.epgButton.setImageResource(R.drawable.btn_column_epg);
            break;
        }
        case TYPE_LABELDETAIL: {
            this.label = (ErrorInfo) content;
            this.title.setText(this.label.text);
            this.homeButton.setVisibility(View.VISIBLE);
            // Visibility set here is not restored by the other cases, so both right buttons stay
            // hidden if the same bar is later switched to another type.
            this.favoriteButton.setVisibility(View.GONE);
            this.epgButton.setVisibility(View.GONE);
            break;
        }
        case TYPE_COLUMNDETAILEPG: {
            this.column = (Topic) content;
            this.title.setText(this.column.name);
            this.homeButton.setVisibility(View.VISIBLE);
            // This type hides the epg button; the plain column type does not make it visible
            // again.
            this.epgButton.setVisibility(View.GONE);
            if (DbOperator.getInstance().isFavColumn(column.id)) {
                this.favoriteButton.setImageResource(R.drawable.fav_part_selected);
            } else {
                this.favoriteButton.setImageResource(R.drawable.fav_part);
            }
            break;
        }
        }
    }

    @Override
    public final void onClick(View v) {
        RequestState params;
        switch (v.getId()) {
        case R.id.title_back: // 点击返回
            if (this.listener != null) {
                this.listener.popFragment();
            }
            break;
        case R.id.title_home: // 点击回到HOME
            if (this.listener != null) {
                InfoPanel infoPanel = this.listener;
                // Entries are popped one at a time, immediately, until the stack is empty, and
                // only then is the panel hidden.
                while (infoPanel.fragmentManager.getBackStackEntryCount() > 0) {
                    infoPanel.fragmentManager.popBackStackImmediate();
                }
                infoPanel.setVisible(false);

                if (infoPanel.listener != null) {
                    infoPanel.listener.onFinish();
                }
            }

            break;
        case R.id.title_right1: { // 点击收藏
            // A channel already in the database is unmarked through the call below. Otherwise it
            // is added with updateChannelVersion, stamped with the current time in milliseconds.
            if (type == TYPE_CHANNELDETAIL) {
                if (DbOperator.getInstance().channelExists(this.channel)) {
                    // isChannelFav clears the favourite mark (unmarkFavorite); icon and toast follow it.
                    if (DbOperator.getInstance().isChannelFav(this.channel)) {
                        this.favoriteButton.setImageResource(R.drawable.fav_channel_home);
                        Toast.makeText(this.context, this.context.getString(R.string.delfav_sucess), Toast.LENGTH_SHORT)
                                .show();
                        // Each tracker report is a start followed at once by a stop with the same
                        // event name, and a RequestState that carries the channel's logoUrl.
                        if (this.tracker != null) {
                            params = new RequestState();
                            params.text = this.channel.logoUrl;
                            tracker.startPlay("Del_Channel", "application", params);
                            tracker.stopPlay("Del_Channel");
                        }
                    }
                } else {
                    // When this returns false, the add counts as failed: the icon stays the same,
                    // a failure toast appears and the panel's channel info is refilled.
                    if (DbOperator.getInstance().updateChannelVersion(this.channel,System.currentTimeMillis())) {
                        if (this.tracker != null) {
                            params = new RequestState();
                            params.text = this.channel.logoUrl;
                            tracker.startPlay("Add_Channel", "application",
                                    params);
                            tracker.stopPlay("Add_Channel");
                        }
                        this.favoriteButton
                                .setImageResource(R.drawable.fav_channel_home_selected);
                        Toast.makeText(this.context, this.context.getString(R.string.addfav_success),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this.context,
                                this.context.getString(R.string.addfavcnl_failed),
                                Toast.LENGTH_SHORT).show();
                        this.listener.fillChannelInfo(this.channel);
                    }
                }
            } else if (type == TYPE_COLUMNDETAIL||type==TYPE_COLUMNDETAILEPG) {
                if (DbOperator.getInstance()
                        .isFavColumn(column.id)) {
                    // The icon, toast and report follow only when the removal returns true; if it
                    // returns false, nothing visible changes.
                    if (DbOperator.getInstance()
                            .removeReserveById(column.id)) {
                        this.favoriteButton.setImageResource(R.drawable.fav_part);
                        Toast.makeText(this.context, this.context.getString(R.string.delfavpart_sucess),
                                Toast.LENGTH_SHORT).show();
                        if (this.tracker != null) {
                            params = new RequestState();
                            params.title = column.name;
                            tracker.startPlay("Del_Program", "application",
                                    params);
                            tracker.stopPlay("Del_Program");
                        }
                    }
                } else {
                    // A new favourite column is stored as a TimedRef holding the current time and
                    // a ProgramState whose epg is the column.
                    TimedRef reserver = new TimedRef();
                    reserver.time = System.currentTimeMillis();
                    reserver.ref = new ProgramState();
                    reserver.ref.epg = column;
                    // 添加到数据库
                    long result = DbOperator.getInstance()
                            .addReserveSimple(reserver);
                    // The add is reported before the result is checked, so a failed add is
                    // reported as well.
                    if (this.tracker != null) {
                        params = new RequestState();
                        params.title = column.name;
                        tracker.startPlay("Add_Program", "application", params);
                        tracker.stopPlay("Add_Program");
                    }
                    // A negative result is treated as a failed insert, and the icon stays
                    // unselected.
                    if (result < 0) {
                        Toast.makeText(this.context,
                                this.context.getString(R.string.addfavpart_fail), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        this.favoriteButton
                                .setImageResource(R.drawable.fav_part_selected);
                        Toast.makeText(this.context,
                                this.context.getString(R.string.addfavpart_sucess), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
            break;
        }
        case R.id.title_right2: // 点击直播列表
            // The column-with-epg type gets no action here. The label type cannot reach this case
            // because its button is hidden.
            if (type == TYPE_CHANNELDETAIL) {
                this.listener.showChannelEpg(this.channel);
            } else if (type == TYPE_COLUMNDETAIL) {
                this.listener.showColumnEpg(this.column);
            }
            break;
        }

    }

    public final void setEpgVisible(boolean status) {
        // Hiding uses INVISIBLE, so the button keeps its space, whereas setContent uses GONE.
        if (status) {
            this.epgButton.setVisibility(View.VISIBLE);
        } else {
            this.epgButton.setVisibility(View.INVISIBLE);
        }
    }
}
