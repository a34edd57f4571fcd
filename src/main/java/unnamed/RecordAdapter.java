/*
 * Shows cloud recording entries with day, time range, path, name, a status banner and a play
 * button whose look depends on retryCount. Checkboxes are visible only while the host's clear
 * button is visible, and they fill the checked list through RecordCheckListener. deleteSelected
 * removes the checked records locally, cancels their record-done alarms through
 * host.reserveManager and passes their ids to DeleteRecordTask. setData replaces the rows from a
 * ListState, whose doneCount and activeCount mark the rows that get the recording and coming
 * banners. Rows are disabled for list clicks, so only the embedded buttons respond.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import galmevel.manager.RecordReserveIntent;
import galmevel.player.camera.R;

import java.util.ArrayList;

final class RecordAdapter extends BaseAdapter {

	/**
	 * Records marked for deletion, shared with RecordCheckListener and matched with
	 * ArrayList.contains.
	 */
	ArrayList<RecordInfo> checked = new ArrayList<RecordInfo>();
	private ArrayList<RecordInfo> records = new ArrayList<RecordInfo>();
	private Context context;
	/**
	 * Row positions that get the recording and coming banners; -1 matches no row until setData
	 * sets them.
	 */
	private int recordingIndex = -1;
	private int comingIndex = -1;
	final MyTvPanel host;

	public RecordAdapter(final MyTvPanel host, final Context context) {
		super();
		this.host = host;
		this.context = context;
	}

	/**
	 * Removes checked records locally, cancels their record-done alarms, then deletes them in the
	 * cloud in one background call.
	 */
	public final void deleteSelected() {
		if (checked != null) {
			// ids gets the id of every checked record, including ones no longer in records, so the
			// cloud delete covers them all.
			Integer[] ids = new Integer[checked.size()];
			RecordInfo info;
			for (int c = 0; c < checked.size(); c++) {
				info = checked.get(c);
				// Alarm cancelling and the delete event run only for records still in the list.
				if (records.contains(info)) {
					records.remove(info);
					ReserveManager scheduler = host.reserveManager;
					int type = info.type;
					long endTime = info.endTime;
					RequestState eventParams = new RequestState();
					// The delete event is tracked for every removed record.
					scheduler.analytics.startPlay("Del_Record", "event", eventParams);
					scheduler.analytics.stopPlay("Del_Record");
					// The alarm manager and pending intent are stored in the scheduler's shared
					// fields, and the listener is notified after each cancel.
					scheduler.alarmManager = (AlarmManager) scheduler.context
							.getSystemService(Context.ALARM_SERVICE);
					if (scheduler.alarmManager != null) {
						// 取消该记录的录制完成闹钟
						Intent intent = new RecordReserveIntent(scheduler,
								"galmevel.camera.reserve");
						// The alarm is matched by type + endTime, both as the extra and as the
						// request code, the key AddRecordTask schedules it with.
						intent.putExtra("reserveid", (int) (type + endTime));
						// For example, a type of 2 and an endTime of 5000 give 5002 as both the
						// extra and the request code; the int cast keeps only the low 32 bits of
						// the long sum.
						scheduler.pendingIntent = PendingIntent.getBroadcast(
								scheduler.context, (int) (endTime + type),
								intent, PendingIntent.FLAG_UPDATE_CURRENT);
						scheduler.alarmManager.cancel(scheduler.pendingIntent);
						if (scheduler.listener != null) {
							scheduler.listener.onReserved();
						}
					}
				}
				ids[c] = info.id;
			}
			// When nothing is left, the list and edit button are hidden and the no-record prompt
			// is shown.
			if (records.size() == 0) {
				host.noInfoView.setVisibility(View.VISIBLE);
				host.noInfoView.setBackgroundDrawable(null);
				host.noInfoView.setText(R.string.label_norecordinfo);
				host.listView.setVisibility(View.GONE);
				host.editButton.setVisibility(View.GONE);
			}
			checked.clear();
			notifyDataSetChanged();
			// The cloud delete starts after the local list has already changed; a failure is
			// reported by DeleteRecordTask's toast, and the records are not restored.
			new DeleteRecordTask(host, (byte) 0).execute(ids);
		}
	}

	/**
	 * Always clears the rows first, so a null ListState or null records leaves an empty list; the
	 * banner indices then keep their earlier values.
	 */
	public final void setData(final ListState recordData) {
		if (records == null) {
			records = new ArrayList<RecordInfo>();
		}
		records.clear();
		if (recordData != null && recordData.records != null) {
			records.addAll(recordData.records);
			recordingIndex = recordData.doneCount;
			comingIndex = recordData.activeCount;
		}
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return records.size();
	}

	@Override
	public final Object getItem(final int position) {
		return records.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public final boolean isEnabled(final int position) {
		// Disabling every row keeps list item clicks from firing; the checkbox and play button
		// handle input on their own.
		return false;
	}

	@Override
	public final View getView(final int p, View v, final ViewGroup g) {
		RecordHolder holder;
		RecordInfo info = records.get(p);
		if (info == null) {
			v = null;
		} else {
			if (v == null) {
				holder = new RecordHolder(this);
				final View view = View.inflate(context,
						R.layout.item_my_tv_video_list, null);
				holder.nextPlayBar = (TextView) view
						.findViewById(R.id.my_tv_nextplay_bar);
				holder.dayView = (TextView) view
						.findViewById(R.id.my_tv_video_list_item_day);
				holder.timeView = (TextView) view
						.findViewById(R.id.my_tv_video_list_item_time);
				holder.nameView = (TextView) view
						.findViewById(R.id.tv_cloudrecordName);
				holder.videoNameView = (TextView) view
						.findViewById(R.id.my_tv_list_item_video_name);
				holder.playButton = (ImageView) view
						.findViewById(R.id.my_tv_list_item_button_player);
				holder.delCheckBox = (CheckBox) view
						.findViewById(R.id.my_tv_list_item_button_del);
				view.setTag(holder);
				v = view;
			} else {
				holder = (RecordHolder) v.getTag();
			}

			// 设置复选框
			if (checked.contains(info)) {
				holder.delCheckBox.setChecked(true);
			} else {
				holder.delCheckBox.setChecked(false);
			}
			holder.delCheckBox.setOnClickListener(new RecordCheckListener(
					this, info));
			// Checkboxes show only in clear mode, and a hidden checkbox is unchecked.
			if (host.clearButton.getVisibility() == View.VISIBLE) {
				holder.delCheckBox.setVisibility(View.VISIBLE);
			} else {
				holder.delCheckBox.setVisibility(View.GONE);
				holder.delCheckBox.setChecked(false);
			}

			// 处理播放/录制按钮

			holder.nextPlayBar.setVisibility(View.GONE);
			if (p == recordingIndex) {
				holder.nextPlayBar.setVisibility(View.VISIBLE);
				holder.nextPlayBar.setText(R.string.label_recording);
			} else if (p == comingIndex) {
				holder.nextPlayBar.setVisibility(View.VISIBLE);
				holder.nextPlayBar.setText(R.string.label_recordcoming);
			} else if (p == 0) {
				holder.nextPlayBar.setVisibility(View.VISIBLE);
				holder.nextPlayBar.setText(R.string.label_recordalread);
			}
			// A retryCount of 2 makes the button playable, 0 shows the coming image and 1 shows
			// the recording image. Other values leave the button as the recycled row had it.
			if (info.retryCount == 2) {
				holder.playButton.setClickable(true);
				holder.playButton
						.setBackgroundResource(R.drawable.selector_mytvbt_back);
				holder.playButton
						.setImageResource(R.drawable.selector_epg_item_play);
				// A new listener on each bind ties the play button to this row's record.
				holder.playButton
						.setOnClickListener(new RecordPlayClickListener(this, info));
			} else if (info.retryCount == 0) {
				holder.playButton.setBackgroundDrawable(null);
				holder.playButton.setImageResource(R.drawable.commingrecord);
				holder.playButton.setClickable(false);
			} else if (info.retryCount == 1) {
				holder.playButton.setBackgroundDrawable(null);
				holder.playButton.setClickable(false);
				holder.playButton.setImageResource(R.drawable.recording);
			}

			// 处理时间与相关信息
			holder.dayView.setText(DateUtils.getChineseWeekday(info.startTime)
					+ "  "
					+ DateUtils.formatWithPattern(info.startTime, "MM月dd日"));

			// The time range reads as start-end, each formatted by DateUtils.formatHourMinute.
			final String timeRangeStr = DateUtils.formatHourMinute(info.startTime)
					+ "-" + DateUtils.formatHourMinute(info.endTime);
			holder.timeView.setText(timeRangeStr);

			// 处理栏目
			holder.nameView.setText(info.path);

			// 处理视频名称
			holder.videoNameView.setText(info.name);
		}

		return v;
	}

}
