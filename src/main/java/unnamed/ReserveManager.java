/*
 * Schedules reminders for programs and starts cloud record requests. addReserve and
 * addReserveAndTrack first store the reservation through DbOperator. They then register a
 * broadcast alarm whose request code is the channel index plus the slot start time, and
 * cancelReserve rebuilds the same PendingIntent to remove it. addRecord checks that the slot can
 * be recorded and is not already recorded, then runs an AddRecordTask. The record it builds stays
 * in currentRecord for the login retry. context and analytics are used without null checks, so
 * both must be set first.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

/**
* {@link ReserveManager} 预约管理类
*/
public final class ReserveManager {
    /**
     * 通知ID
     */
    public static final int NOTIFY_ME_ID = 1333;

    /**
     * Called after a reservation is stored and after a cancel.
     */
    public ReserveListener listener;

    public Context context;

    public AlarmManager alarmManager;

    /**
     * Holds the last PendingIntent created by any add or cancel call; each call overwrites it.
     */
    public PendingIntent pendingIntent;
    public GalmevelApplication app;

    /**
     * Set by addRecord and reused by ReserveRetryCallback when the user retries after login.
     */
    RecordInfo currentRecord;
    /**
     * This field and loadingView are set by AddRecordTask when it shows the login popup, and are
     * read by the popup callbacks.
     */
    MainActivity activity;
    /**
     * 预约存储器对象
     */

    public DbOperator reserveStore;

    LoginPanel loadingView;

    public AnalyticsReporter analytics;

    /**
     * Reports a Reserve analytics event, then stores and schedules the reservation. Returns true
     * only when the store accepted it and the slot start is no more than two minutes in the past.
     */
    public final boolean addReserveAndTrack(TimedRef ref) {
        boolean result = false;
        if (ref != null) {
            RequestState state = new RequestState();
            state.state = ref.ref.epg.id;
            state.title = ref.ref.epg.name;
            state.startTime = ref.ref.currentSlot.size;
            state.endTime = ref.ref.currentSlot.lastModified;
            analytics.startPlay("Reserve", "event", state);
            analytics.stopPlay("Reserve");
            ProgramState programInfo = ref.ref;
            VideoInfo videoInfo = programInfo.program;
            FileInfo epgInfo = programInfo.currentSlot;
            if (videoInfo != null && epgInfo != null) {
                if (isReservable(ref)) {
                    result = true;
                    AlarmManager alarmManager = (AlarmManager) this.context.getSystemService("alarm");
                    Intent intent = new Intent("galmevel.camera.reserve");
                    // The reserveid extra and the request code both use index + size; for index 5
                    // and start 1000000 the code is 1000005, and cancelReserve must produce the
                    // same sum to match.
                    intent.putExtra("reserveid", (int) (videoInfo.index + epgInfo.size));
                    intent.putExtra("reservename", epgInfo.path);
                    intent.putExtra("videoid", videoInfo.index);
                    intent.putExtra("type", videoInfo.playType);
                    intent.putExtra("isrecordnotify", false);
                    if (this.listener != null) {
                        this.listener.onReserved();
                    }
                    // A start more than 120000 ms before now gets no alarm and the method returns
                    // false; by this point the store and the listener have already been called.
                    if (epgInfo.size < System.currentTimeMillis() - 120000) {
                        return false;
                    }
                    // 134217728 is FLAG_UPDATE_CURRENT, so an existing PendingIntent with the same
                    // code has its extras replaced; type 1 in setRepeating is RTC wall-clock time.
                    this.pendingIntent = PendingIntent.getBroadcast(this.context, (int) (epgInfo.size + videoInfo.index), intent, 134217728);
                    alarmManager.setRepeating(1, epgInfo.size, 0, this.pendingIntent);
                }
            }
        }
        return result;
    }

    /**
     * Reports a Cancel_Reserve event first, even when nothing is cancelled. Returns false if the
     * store does not report the slot as reserved or no AlarmManager is available.
     */
    public final boolean cancelReserve(int timeId, long startTime) {
        RequestState state = new RequestState();
        analytics.startPlay("Cancel_Reserve", "event", state);
        analytics.stopPlay("Cancel_Reserve");
        if (!isReserved(timeId, startTime)) {
            return false;
        }
        this.alarmManager = (AlarmManager) this.context.getSystemService("alarm");
        if (this.alarmManager == null) {
            return false;
        }
        // Only the action and request code have to match the scheduled PendingIntent, because
        // extras are not part of Intent matching.
        Intent intent = new Intent("galmevel.camera.reserve") {
        };
        intent.putExtra("reserveid", (int) (timeId + startTime));
        this.pendingIntent = PendingIntent.getBroadcast(this.context, (int) (timeId + startTime), intent, 134217728);
        this.alarmManager.cancel(this.pendingIntent);
        if (this.listener != null) {
            this.listener.onReserved();
        }
        return true;
    }

    /**
     * Slots that are not cached, or whose column id is <= 0, are refused with a toast. The fields
     * map across unevenly: slot lastModified becomes endTime (the time AddRecordTask later alarms
     * at) and slot size becomes startTime.
     */
    public final void addRecord(Context context, GalmevelApplication galmevelApp, Topic column, VideoInfo channel, FileInfo epg) {
        if (!epg.cached || column.id <= 0) {
            Log.e("ReserveManager", "canRecord is " + epg.cached + " or cloumn.id is" + column.id);
            Toast.makeText(context, R.string.record_cannot,Toast.LENGTH_SHORT).show();
            return;
        }
        ProgramState programInfo = new ProgramState();
        programInfo.program = channel;
        programInfo.epg = column;
        programInfo.currentSlot = epg;
        this.currentRecord = new RecordInfo();
        this.currentRecord.state = column.id;
        this.currentRecord.errorMessage = column.name;
        this.currentRecord.endTime = epg.lastModified;
        this.currentRecord.path = epg.path;
        this.currentRecord.type = channel.index;
        this.currentRecord.name = channel.logoUrl;
        this.currentRecord.startTime = epg.size;
        this.currentRecord.finished = epg.cached;
        this.currentRecord.priority = channel.playType;
        // A record already in the local store gets a dialog instead of a second cloud request.
        if (DbOperator.getInstance().hasPlayRecord(this.currentRecord)) {
            MessageDialog dialog = new MessageDialog(context, 1);
            dialog.setMessage(context.getResources().getString(R.string.record_isrecorded));
            dialog.setOkButton(context.getResources().getString(R.string.ok), new ReserveDismissListener(this, dialog));
            dialog.show();
            return;
        }
        new AddRecordTask(this, context, galmevelApp).execute(new RecordInfo[]{this.currentRecord});
    }
    
    /**
     * 将预约写入存储器
     * @return 如果存储器接受预约返回true
     */
    private boolean isReservable(TimedRef ref) {
        // A positive return from addReserve counts as accepted; a missing store always rejects.
        return this.reserveStore != null && this.reserveStore.addReserve(ref) > 0;
    }

    /**
     * 目标是否已经预约
     *
     * @return 如果已经预约返回true，否则返回false
     */
    public final boolean isReserved(int timeId, long start) {
        // The boolean result of setReserveTime is taken as the reserved state; the result is false
        // when no store is set.
        return this.reserveStore != null ? this.reserveStore.setReserveTime(timeId, start) : false;
    }

    /**
     * Same scheduling as addReserveAndTrack, but sends no analytics and also puts the slot's
     * cached flag in the canreserve extra. Returns false for a null ref, a missing channel or
     * slot, a store rejection, or a start more than two minutes past.
     */
    public final boolean addReserve(TimedRef ref)
    {
        boolean result = false;
        if(ref == null)
        {
            result = false;
        }
        else
        {
            RequestState state = new RequestState();
            state.state = ref.ref.epg.id;
            state.title = ref.ref.epg.name;
            state.startTime = ref.ref.currentSlot.size;
            state.endTime = ref.ref.currentSlot.lastModified;
            ProgramState programInfo = ref.ref;
            VideoInfo videoInfo = programInfo.program;
            FileInfo epgInfo = programInfo.currentSlot;
            if(videoInfo == null || epgInfo == null)
            {
                result = false;
            } else
            if(this.isReservable(ref))
            {
                result = true;
                AlarmManager alarmManager = (AlarmManager)this.context.getSystemService("alarm");
                Intent intent = new Intent("galmevel.camera.reserve");
                intent.putExtra("reserveid", (int)(videoInfo.index + epgInfo.size));
                intent.putExtra("reservename", epgInfo.path);
                intent.putExtra("videoid", videoInfo.index);
                intent.putExtra("type", videoInfo.playType);
                intent.putExtra("isrecordnotify", false);
                intent.putExtra("canreserve", epgInfo.cached);
                if(this.listener != null)
                    this.listener.onReserved();
                if(epgInfo.size < System.currentTimeMillis() - 120000)
                {
                    result = false;
                } else
                {
                    this.pendingIntent = PendingIntent.getBroadcast(this.context, (int)(epgInfo.size + videoInfo.index), intent, 0x8000000);
                    alarmManager.setRepeating(1, epgInfo.size, 0, this.pendingIntent);
                }
            }
        }
        return result;
    }
    
}
