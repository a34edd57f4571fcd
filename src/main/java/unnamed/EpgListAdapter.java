/*
 * Binds each EpgProgram to an epg_list_item row and colours it by its position relative to
 * selectedIndex, the playing program. Each bind also asks DbOperator whether a reserve exists for
 * the program's channel and item.size, and whether its programId is a favourite column. Click
 * listeners are built fresh on every bind. The controller supplies the Context for resources and
 * inflation, and selectedTab, which turns off the aired and playing styling on any tab but 0.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import galmevel.player.camera.R;

import java.util.ArrayList;

/**
 * The listview adapter for epg list
 *
 */
final class EpgListAdapter extends BaseAdapter {
    // epg data
    private ArrayList programs = new ArrayList();
    // the controller
    final EpgController controller;
    // selectedIndex
    private int selectedIndex;
    // color for the playing program
    private int highlightColor;
    // color for the passsed program
    private int grayColor;
    // normal color for the text
    private int textColor;

    // --------------------------------------------
    private int oddRowColor;
    private int evenRowColor;
    // --------------------------------------------

    /**
     * Initializes the adapter
     *
     * @param controller the controller
     */
    public EpgListAdapter(EpgController controller) {
        super();
        this.controller = controller;
        // - initialize the colors
        highlightColor = controller.context.getResources().getColor(
                R.color.red);
        grayColor = controller.context.getResources().getColor(
                R.color.text_gray);
        textColor = controller.context.getResources().getColor(
                R.color.text_black);
        // ------------------------------------------
        evenRowColor = controller.context.getResources().getColor(
                R.color.white_f7);
        oddRowColor = controller.context.getResources().getColor(
                R.color.white_f0);
        // ------------------------------------------
    }

    /**
     * Sets programs of the adapter
     *
     * @param programs programs
     */
    public final void setPrograms(ArrayList programs) {
        // Copies into the adapter's own list, so clearing a day's programs later does not empty
        // the rows shown.
        this.programs.clear();
        this.programs.addAll(programs);
    }

    @Override
    public final int getCount() {
        return programs == null ? 0 : programs.size();
    }

    public final void setSelectedIndex(int selectedIndex) {
        // A value below 0 marks no row as aired or playing, since no position is below or equal to
        // it.
        this.selectedIndex = selectedIndex;

    }

    public final Object getItem(int position) {
        Object result = null;
        // Returns null for a position past the end instead of throwing.
        if (programs != null && programs.size() > position) {
            result = programs.get(position);
        }
        return result;
    }

    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Every row is disabled, so only the child views respond to taps, not the row itself.
        return false;
    }

    public final View getView(int position, View convertView,
                              ViewGroup parent) {
        // Rows are reused, so every visibility, colour and listener below is set again on each
        // call.
        final EpgProgram item = (EpgProgram) programs.get(position);
        View result = convertView;
        if (result == null) {
            result = View.inflate(controller.context,
                    R.layout.epg_list_item, null);
        }
        ImageView ivReserve = (ImageView) result.findViewById(R.id.epg_list_reserve);
        ImageView ivPlay = (ImageView) result.findViewById(R.id.epg_list_play);
        final ImageView saveToCloud = (ImageView) result.findViewById(R.id.epg_list_save);
        TextView timeView = (TextView) result.findViewById(R.id.epg_list_time);
        TextView titleView = (TextView) result.findViewById(R.id.epg_list_title);
        TextView img_cloudRecord = (TextView) result .findViewById(R.id.image_cloudrecord);
        //set default color
        timeView.setTextColor(Color.WHITE);
        titleView.setTextColor(Color.WHITE);
        ivReserve.setEnabled(true);
        // - show starting time
        String time = DateUtils.formatHourMinute(item.size);
        timeView.setText(time);
        // - display program name
        titleView.setText(item.path);
        // A new listener per bind captures this row's item, so a recycled view never acts on the
        // program it showed before.
        titleView.setOnClickListener(new ProgramClickListener(this, item));
        // ------------------------------------
        if (position % 2 == 0) {
            // Even positions use white_f7 and odd ones white_f0, so rows 0, 2 and 4 share one
            // shade.
            result.setBackgroundColor(evenRowColor);
        } else {
            result.setBackgroundColor(oddRowColor);
        }
        // ------------------------------------
        // styling
        if (controller.selectedTab != 0) {
            // This overwrites the field, not just this row: it stays -1 until setSelectedIndex
            // runs again, so going back to tab 0 needs a new setSelectedIndex.
            selectedIndex = -1;
        }
        // Rows before the playing program have already aired, so they lose the reserve, play and
        // cloud-record controls.
        if (position < selectedIndex) {
            timeView.setTextColor(grayColor);
            titleView.setTextColor(grayColor);
            ivReserve.setVisibility(View.INVISIBLE);
            ivPlay.setVisibility(View.GONE);
            // hide video cloud mark
            img_cloudRecord.setVisibility(View.GONE);
        } else {
            if (position == selectedIndex) {
                // styling
                timeView.setTextColor(highlightColor);
                titleView.setTextColor(highlightColor);
                // The playing row swaps the reserve icon for the play icon.
                ivReserve.setVisibility(View.GONE);
                ivPlay.setVisibility(View.VISIBLE);
                // hide video cloud mark
                img_cloudRecord.setVisibility(View.GONE);
            } else {
                // styling
                // - show reserve icon for other programs
                ivReserve.setVisibility(View.VISIBLE);
                // Rows after the playing one can still be reserved.
                timeView.setTextColor(textColor);
                ivPlay.setVisibility(View.GONE);
                titleView.setTextColor(textColor);
            }
            // set video cloud mark
            if (item.cached && item.programId > 0) {
                // The cloud mark shows only on current or later rows whose item is cached and has
                // a positive programId.
                img_cloudRecord.setVisibility(View.VISIBLE);
            } else {
                img_cloudRecord.setVisibility(View.GONE);
            }
        }
        // - remind sign
        final boolean remindSign = DbOperator.getInstance().hasReserve(
                item.channelId, item.size);
        // - save Part tag
        final boolean isSavePart = DbOperator.getInstance()
                .isFavColumn(item.programId);

        // - set remind sign
        if (remindSign) {
            ivReserve.setSelected(true);
        } else {
            ivReserve.setSelected(false);
        }
        // add save part
        if (item.programId == 0) {
            // INVISIBLE rather than GONE keeps the row aligned when there is no programId.
            saveToCloud.setVisibility(View.INVISIBLE);
        } else {
            saveToCloud.setVisibility(View.VISIBLE);
        }
        if (isSavePart) {
            saveToCloud.setImageResource(R.drawable.fav_part_selected);
        } else {
            saveToCloud.setImageResource(R.drawable.epg_item_save);
        }

        // remindSign is captured at bind time, so the listener acts on the reserve state from when
        // the row was last drawn.
        ivReserve.setOnClickListener(new PreAddClickListener( this,
                remindSign, item));     
        // The play listener gets only the adapter, not the row's item.
        ivPlay.setOnClickListener(new DownloadClickListener(
                this));
        saveToCloud.setOnClickListener(new FavoriteClickListener(
                this, item));
        img_cloudRecord.setOnClickListener(new PlayClickListener(
                this, item));
        return result;
    }
}
