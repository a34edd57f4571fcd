/*
 * Sends one record request to the cloud on a worker thread and handles the outcome on the UI
 * thread. doInBackground passes the first RecordInfo to CloudSync.addCloudRecord, reports an
 * analytics event on success, and on ApiException turns the error code into a message.
 * onPostExecute then takes one of three paths: a login popup when no user id was known, a
 * broadcast alarm plus a toast when the server returned a positive id, or an error dialog
 * otherwise. The retry path builds a fresh task, since an AsyncTask instance runs only once.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

public final class AddRecordTask extends AsyncTask {
    /**
     * Kept so onPostExecute can build the alarm from the same record the background call sent.
     */
    private RecordInfo currentRecord;
    final ReserveManager reserveManager;
    /**
     * Id returned by the cloud call; it stays 0 on failure or when no user is known, and
     * onPostExecute treats 0 as not added.
     */
    private int resultId = 0;
    private int errorCode;
    Context context;
    GalmevelApplication app;
    /**
     * Read once at construction, so a login made afterwards is seen only by a new task, such as
     * the one ReserveRetryCallback starts.
     */
    private int userId;
    /**
     * Set only in the ApiException branch, so a failure without an exception shows the dialog with
     * the initial value.
     */
    private String errorMessage = "";


    public AddRecordTask(ReserveManager reserveManager, Context context, GalmevelApplication galmevelApplication) {
        this.reserveManager = reserveManager;
        this.context = context;
        this.app = galmevelApplication;
        this.userId = this.app.getDeviceInfo().uid;
    }

    /**
     * Only the first element of the array is used. Returns the cloud id, or 0 when the user id is
     * not positive or the call threw.
     */
    private Integer addRecord(RecordInfo... cloudRecordArr) {
        this.currentRecord = cloudRecordArr[0];
        if (this.userId > 0) {
            try {
                this.resultId = CloudSync.addCloudRecord(this.userId, cloudRecordArr[0], this.app.getEpgLoader());
                RequestState state = new RequestState();
                // The state and title analytics fields come from the record's state and
                // errorMessage fields, which ReserveManager.addRecord fills with the column id and
                // column name.
                state.state = this.currentRecord.state;
                state.title = this.currentRecord.errorMessage;
                state.startTime = this.currentRecord.startTime;
                state.endTime = this.currentRecord.endTime;
                this.reserveManager.analytics.startPlay("Add_Record", "event", state);
                this.reserveManager.analytics.stopPlay("Add_Record");
                return Integer.valueOf(this.resultId);
            } catch (ApiException e) {
                e.printStackTrace();
                this.errorCode = e.getCode();
                Log.e("ReserveManager", "errorCode is " + this.errorCode);
                Log.e("ReserveManager", "ERROR ADDRECORD " + this.errorMessage);
                // Codes 103 to 106 each select a message resource; any other code falls back to
                // the same text as 105.
                switch (this.errorCode) {
                    case 103:
                        this.errorMessage = context.getString(R.string.record_tryagain);
                        break;
                    case 104:
                        this.errorMessage = context.getString(R.string.record_full);
                        break;
                    case 105:
                        this.errorMessage = context.getString(R.string.record_cannot);
                        break;
                    case 106:
                        this.errorMessage = context.getString(R.string.record_oversixhour);
                        break;
                    default:
                        this.errorMessage = context.getString(R.string.record_cannot);
                        break;
                }
                return 0;
            }
        }
        Log.e("ReserveManager", "UserId is not avaliable,show the login view");
        return 0;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return addRecord((RecordInfo[]) objArr);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        super.onPostExecute((Integer) obj);

        // With userId <= 0 the result is always 0, so this branch shows the login popup; its
        // cancel callback hides it and its login callback retries.
        if (userId <= 0 && ((Integer) obj).intValue() == 0) {
            reserveManager.activity = (MainActivity) context;
            reserveManager.loadingView = reserveManager.activity.getPopupView();
            reserveManager.loadingView.setOnCancelCallback(new ReserveCancelCallback(this));
            reserveManager.loadingView.setLoginCallback(new ReserveRetryCallback(this));

        } else if (resultId > 0 && currentRecord != null) {

            AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
            Intent intent = new Intent("galmevel.camera.reserve");
            // The reserveid extra and the request code are both (int)(endTime + type); for
            // example, endTime 1000 and type 7 give 1007. Flag 0x8000000 is FLAG_UPDATE_CURRENT,
            // so a later PendingIntent with the same action and code replaces these extras.
            intent.putExtra("reserveid", (int) (currentRecord.endTime + currentRecord.type));
            intent.putExtra("reservename", currentRecord.path);
            intent.putExtra("canreserve", currentRecord.finished);
            intent.putExtra("videoid", currentRecord.type);
            intent.putExtra("type", currentRecord.priority);
            intent.putExtra("isrecordnotify", true);
            if (reserveManager.listener != null) {
                reserveManager.listener.onReserved();
            }
            reserveManager.pendingIntent = PendingIntent.getBroadcast(reserveManager.context, (int) (currentRecord.endTime + currentRecord.type), intent, 0x8000000);
            // Schedules the broadcast at currentRecord.endTime in wall-clock (RTC, type 1) time.
            alarmManager.setRepeating(1, currentRecord.endTime, 0, reserveManager.pendingIntent);
            Toast.makeText(context,currentRecord.path + context.getString(R.string.record_reserve_success), Toast.LENGTH_LONG).show();
        } else {
            // Reached when a user id was known but the cloud call returned no positive id.
            MessageDialog dialog = new MessageDialog(context, 1, (byte) 0);
            dialog.setTitle(context.getString(R.string.prompt));
            dialog.setMessage(this.errorMessage);
            dialog.setOkButton(context.getString(R.string.ok), new AddRecordDismissListener(this, dialog)).show();
        }
    }
}
