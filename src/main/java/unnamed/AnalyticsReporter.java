/*
 * Collects usage analytics for the app and hands them to taskQueue for upload. The constructor
 * gathers device facts once: a persisted generated id, IMEI, network type, access point, screen
 * size and app version. It also queues a task that fills in the Wi-Fi MAC address later. Short
 * events go out through reportEvent or reportNetworkEvent and submit, which send each map once.
 * Play and page records are opened with startPlay or startPage under an action key and kept in
 * playSessions. stopPlay closes a record, adds its stop time and duration, and passes it to
 * submitCsm, whose task may keep the map for a later attempt.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public final class AnalyticsReporter {
    /**
     * Start time of the current play record.
     */
    private String startTimestamp = null;

    /**
     * Stop time of the last finished play record.
     */
    private String stopTimestamp = null;

    public long timestamp;

    /**
     * Start time of event.
     */
    public long startTime;

    /**
     * End time of event.
     */
    public long endTime;

    /**
     * Last action that was not logged as an event.
     */
    private String viewLog = "none";

    /**
     * Play records keyed by action.
     */
    public HashMap playSessions;

    /**
     * WifiManager.
     */
    WifiManager wifiManager = null;

    /**
     * WifiInfo.
     */
    WifiInfo wifiInfo = null;

    /**
     * Mac address of wifi.
     */
    String macAddress;

    /**
     * Application context.
     */
    public Context context;

    /**
     * Holds the text of the last duration computed by durationSeconds; it is reassigned on every
     * successful parse and read back as that method's return value.
     */
    private StringBuilder durationBuilder;

    /**
     * Counts reportEvent calls; its value is the first field of each event's en parameter, and
     * reportNetworkEvent reports it without changing it.
     */
    public int eventCount = 0;

    /**
     * Cached by getSessionId on first use as a yyyyMMddHHmmss string and reused for the life of
     * this object.
     */
    public String sessionId;
    /**
     * Set only alongside sessionId in getSessionId, so records started before that call carry a
     * null Login_ID.
     */
    public String loginId;

    public String eid;

    public String lastView;

    /**
     * Id of device.
     */
    public String deviceId;
    public String appName;
    public String appTag;
    /**
     * Set to the text camera followed by the package versionName; stays null if the package lookup
     * fails.
     */
    public String appVersion;

    /**
     * Queued tasks.
     */
    public WorkerPool taskQueue;

    /**
     * Represents the quit state.
     */
    public static final int QUIT = 2;

    /**
     * Represents the pause state.
     */
    public static final int PAUSE = 3;

    /**
     * Represents the stop state.
     */
    public static final int STOP = 2;

    public static final int RECOMMENDED = 1;
    public static final int CHANNELLIST = 2;
    public static final int ALLCHANNELLIST = 3;
    public static final int EPG = 4;
    public static final int RECENTLY = 5;
    public static final int MYFAV = 6;

    public static final int PLAYINGFAV = 7;
    public static final int SEARCH = 8;
    public static final int SINAKANDIAN = 11;
    public static final int PLAY = 1;
    public static final int PLAYINGALLCH = 10;
    public static final int APPLICATION = 10;
    public static final int MYRESERVE = 12;
    public static final int CHDETAIL = 13;
    public static final int VIDO = 20;

    /**
     * Network type.
     */
    public String networkType;

    /**
     * Network access point.
     */
    private String accessPoint;

    /**
     * Action key of the most recently started record; the next record reports it as referer.
     */
    public String lastAction = "none";

    /**
     * Resolution of screen.
     */
    public String resolution;
    /**
     * Filled only by getMarketId, so records started before that call put a null marketid.
     */
    public String marketId;
    /**
     * Base address that QueuedSendTask passes to HttpUtils with each pending map.
     */
    String reportUrl = "http://analytics.portal.example/csm/api.php?a=saveAction&data=";
    /**
     * Incremented for each new record opened by startPlay or startPage and used as its Play_ID; a
     * value of 1 marks the first record, whose referer is none.
     */
    public int playCount = 0;

    /**
     * IMEI of device.
     */
    public String imei;

    /**
     * Maps waiting to be sent by QueuedSendTask; each task adds its own map here and removes those
     * whose send call does not return 1002.
     */
    public ArrayList pendingReports = null;

    /**
     * Gathers the device facts once; the fields set here are copied into every later event and
     * record.
     */
    public AnalyticsReporter(Context c) {
        context = c;
        WindowManager wmgr;

        /**
         * Gets device id.
         */
        deviceId = resolveDeviceId(context);
        appName = c.getResources()
                .getString(R.string.app_name);

        pendingReports = new ArrayList();

        /**
         * Gets network type.
         */
        networkType = getNetworkType(context);
        /**
         * Runs a queued task to get mac address.
         */
        if (taskQueue == null) {
            taskQueue = new WorkerPool("analytics");
        }
        // The MAC lookup runs later through taskQueue, so macAddress may still be null when the
        // first records are built; startPlay and startPage then omit the mac entry.
        taskQueue.enqueue(new WifiMacTask(this));

        accessPoint = getAccessPoint(context);
        if (accessPoint == null) {
            accessPoint = "none";
        }
        // Resolution is width x height of the default display in pixels; for example, 720 wide and
        // 1280 high gives 720x1280.
        wmgr = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display display = wmgr.getDefaultDisplay();
        StringBuilder builder = new StringBuilder();
        int width = display.getWidth();
        int height = display.getHeight();
        builder.append(width)
                .append("x")
                .append(height);
        resolution = builder.toString();

        // The IMEI is cached in the imei preferences file; only when none is cached is it read
        // from TelephonyManager and saved, so a later start skips the telephony call.
        imei = AnalyticsReporter.resolveIMEI(context);
        if (imei == null) {
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tManager.getDeviceId();
            saveIMEI(imei);
        }

        // A missing IMEI becomes none here, matching the fallback text that startPlay and
        // startPage use for a null imei.
        if (imei == null) {
            imei = "none";
        }
        try {
            PackageInfo pInfo = c.getPackageManager()
                    .getPackageInfo(c.getPackageName(), 0);
            // For a versionName of 2.1 this yields camera2.1.
            appVersion = "camera" + pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

    }

    /**
     * Same lookup-or-create as resolveDeviceId on the same device preferences key, so both return
     * one stored id once either has run.
     */
    public static String getDeviceId2(Context ctx) {
        String deviceId;
        SharedPreferences sp = ctx.getSharedPreferences("device", 0);
        deviceId = sp.getString("deviceId", null);
        if (deviceId == null) {
            String seedText = createSeed();
            try {
                deviceId = UUID.nameUUIDFromBytes(seedText.getBytes("UTF-8"))
                        .toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            saveDeviceId(ctx, deviceId);
        }
        return deviceId;
    }

    public final String getMarketId() {
        // Reads the market id from the application's device info and caches it in the field that
        // startPlay and startPage put under marketid.
        marketId = String.valueOf(((GalmevelApplication) context.getApplicationContext()).getDeviceInfo().marketId);
        return marketId;
    }

    /**
     * Gets type of network.
     *
     * @param context Application context
     * @return type of network
     */
    public static String getNetworkType(Context context) {
        // Returns the type name of the active network, or none when no network is active.
        String isp = "none";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            isp = activeNetInfo.getTypeName();
        }
        return isp;
    }

    /**
     * Returns the extra info string of the active network, or none when there is no active network
     * or it reports no extra info.
     */
    public static String getAccessPoint(Context context) {
        String accessPoint = "none";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            String isp;

            isp = activeNetInfo.getExtraInfo();
            if (isp != null) {
                accessPoint = isp;
            }
        }
        return accessPoint;
    }

    /**
     * Sends one event with ea 1. Its en is eventCount, endTime minus startTime and status joined
     * by commas, so the caller must set startTime and endTime first. For example, the third call
     * with startTime 1000, endTime 4500 and status 0 gives 3,3500,0.
     */
    public final void reportEvent(String action, String lable, int status) {
        HashMap parameters = new HashMap();
        parameters.put("v", "1");
        parameters.put("tt", "ev");
        parameters.put("n", AnalyticsReporter.randomSuffix());
        parameters.put("id", deviceId);
        parameters.put("sid", getSessionId());
        parameters.put("uid", action);
        parameters.put("eg", "20");
        parameters.put("ea", "1");
        parameters.put("el", lable);
        StringBuffer en = new StringBuffer();
        eventCount++;
        long eventLength = endTime - startTime;
        en.append(eventCount)
                .append(",")
                .append(eventLength)
                .append(",")
                .append(status);
        parameters.put("en", en.toString());
        parameters.put("nt", networkType);
        submit(parameters);
    }

    /**
     * Sends one event with ea 2 and the status as label. It does not increment eventCount, and its
     * length is the time since endTime: with eventCount 3 and endTime 2000 ms before now, en is
     * 3,2000,0. The network type is queried fresh instead of taken from the cached field.
     */
    public final void reportNetworkEvent(String action, String status) {
        HashMap parameters = new HashMap();
        parameters.put("v", "1");
        parameters.put("tt", "ev");
        parameters.put("n", AnalyticsReporter.randomSuffix());
        parameters.put("id", deviceId);
        parameters.put("sid", getSessionId());
        parameters.put("uid", action);
        parameters.put("eg", "20");
        parameters.put("ea", "2");
        parameters.put("el", status);
        StringBuffer en = new StringBuffer();
        long eventLength = System.currentTimeMillis() - endTime;
        en.append(eventCount)
                .append(",")
                .append(eventLength)
                .append(",0");
        parameters.put("en", en.toString());
        parameters.put("nt", AnalyticsReporter.getNetworkType(context));
        submit(parameters);
    }

    /**
     * Queues a SendRequestTask, which sends the map once; the queue is created here only if the
     * field has been cleared.
     */
    public final void submit(HashMap parameters) {
        if (taskQueue == null) {
            taskQueue = new WorkerPool("analytics");
        }
        taskQueue.enqueue(new SendRequestTask(this, parameters));
    }

    /**
     * Submits the parameters through the task queue. The tasks are run by
     * WorkerPool and TaskWorker.
     *
     * @param parameters report parameters
     * @return always 0
     */
    public final int submitCsm(HashMap parameters) {
        // After construction the queue already exists, so the analytics_csm name applies only if
        // the field has been set to null.
        if (taskQueue == null) {
            taskQueue = new WorkerPool("analytics_csm");
        }
        taskQueue.enqueue(new QueuedSendTask(this, parameters));
        return 0;
    }

    public static String getCountry2() {
        Locale locale = Locale.getDefault();
        String countryCode = locale.getCountry();
        if (countryCode == null) {
            countryCode = null;
        }
        return countryCode;
    }

    /**
     * Returns a number from 0 to 999 as unpadded text, for example 7 or 420.
     */
    public static String randomSuffix() {
        Random generator = new Random();
        int suffix = generator.nextInt(1000);
        return new StringBuffer().append(suffix)
                .toString();
    }

    /**
     * Gets device-id by context.
     *
     * @param context
     * @return device-id
     */
    private static String resolveDeviceId(Context context) {
        String deviceId;
        final SharedPreferences sharedPreferences = context.getSharedPreferences("device", 0);
        deviceId = sharedPreferences.getString("deviceId", null);
        // Without a stored id, a name-based UUID is derived from the seed and persisted, so later
        // calls and getDeviceId2 return that same value. With a current time of 123456 ms and
        // suffix 7, the seed is 1234567.
        if (deviceId == null) {
            String seed = createSeed();
            try {
                deviceId = UUID.nameUUIDFromBytes(seed.getBytes("UTF-8"))
                        .toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            saveDeviceId(context, deviceId);
        }
        return deviceId;
    }


    /**
     * Concatenates the current time in milliseconds with a random suffix of up to three digits,
     * which lowers the chance that two seeds built in the same millisecond match.
     */
    private static String createSeed() {
        StringBuffer buffer = new StringBuffer();
        long milliseconds = System.currentTimeMillis();
        String suffix = AnalyticsReporter.randomSuffix();
        buffer.append(milliseconds)
                .append(suffix);
        return buffer.toString();
    }

    /**
     * Writes with commit, which is synchronous, so the id is stored before the caller continues.
     */
    private static void saveDeviceId(Context context, String deviceId) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("device", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("deviceId", deviceId);
        editor.commit();
    }

    private static String resolveIMEI(Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("imei", 0);
        String value = sharedPreferences.getString("imei", null);
        return value;
    }

    /**
     * Persists the IMEI under the same file and key that resolveIMEI reads.
     */
    private void saveIMEI(String imei2) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("imei", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("imei", imei2);
        editor.commit();
    }

    /**
     * Builds the id from local time as the year followed by two-digit month, day, hour, minute and
     * second: month 3, day 5 at 9:07:03 gives the year then 0305090703. The result is cached, so
     * all events and records of this object share one id.
     */
    public final String getSessionId() {
        if (sessionId != null) {
            return sessionId;
        }
        StringBuffer sBuf = new StringBuffer();
        StringBuilder sBuilder = new StringBuilder();
        long timeMillis = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        sBuilder.append(year);
        if (month < 10) {
            sBuilder.append("0")
                    .append(month);
        } else {
            sBuilder.append(month);
        }
        if (dayOfMonth < 10) {
            sBuilder.append("0")
                    .append(dayOfMonth);
        } else {
            sBuilder.append(dayOfMonth);
        }
        if (hourOfDay < 10) {
            sBuilder.append("0")
                    .append(hourOfDay);
        } else {
            sBuilder.append(hourOfDay);
        }
        if (minute < 10) {
            sBuilder.append("0")
                    .append(minute);
        } else {
            sBuilder.append(minute);
        }
        if (second < 10) {
            sBuilder.append("0")
                    .append(second);
        } else {
            sBuilder.append(second);
        }
        sBuf.append(sBuilder.toString());
        sessionId = sBuf.toString();
        // Login_ID in records comes from here, so it always equals the session id.
        loginId = sessionId;
        return sessionId;
    }


    /**
     * Returns the current local time in the format formatTimestamp produces.
     */
    public static String getCurrentTimestamp() {
        String timestamp = AnalyticsReporter.formatTimestamp(System.currentTimeMillis());
        return timestamp.toString();
    }

    /**
     * Produces yyyy-MM-dd HH:mm:ss:SSS with a colon before the milliseconds, the exact pattern
     * durationSeconds parses; changing one without the other makes durations fail to parse.
     */
    private static String formatTimestamp(long milliseconds) {
        StringBuilder builder = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int millisecond = calendar.get(Calendar.MILLISECOND);
        builder.append(year);
        if (month < 10) {
            builder.append("-0")
                    .append(month);
        } else {
            builder.append("-" + month);
        }
        if (day < 10) {
            builder.append("-0")
                    .append(day);
        } else {
            builder.append("-" + day);
        }
        if (hour < 10) {
            builder.append(" 0")
                    .append(hour);
        } else {
            builder.append(" " + hour);
        }
        if (minute < 10) {
            builder.append(":0")
                    .append(minute);
        } else {
            builder.append(":" + minute);
        }
        if (second < 10) {
            builder.append(":0")
                    .append(second);
        } else {
            builder.append(":" + second);
        }
        // Milliseconds are padded to three digits: 7 becomes :007 and 45 becomes :045.
        if (millisecond < 10) {
            builder.append(":00")
                    .append(millisecond);
        } else if (millisecond < 100) {
            builder.append(":0" + millisecond);
        } else {
            builder.append(":" + millisecond);
        }
        return builder.toString();
    }

    /**
     * Opens a play record under the key obj only if none is open for that key; a second start with
     * the same key is ignored until stopPlay removes it.
     */
    public final void startPlay(String obj,
                                String viewLog, RequestState state) {

        if (playSessions == null) {
            playSessions = new HashMap();
        }
        if (playSessions.get(obj) == null) {
            this.playCount++;
            // A null state is replaced by a default RequestState so the field checks below can
            // run; each optional field is added only when it differs from the -1, 0 or null value
            // it is checked against.
            if (state == null) {
                state = new RequestState();
            }

            String playId = Integer.toString(this.playCount);
            HashMap ingo = new HashMap();
            startTimestamp = getCurrentTimestamp();
            ingo.put("STARTDT", startTimestamp.toString());
            ingo.put("Play_ID", playId);
            ingo.put("VIEWLOG_TYPE", viewLog);
            ingo.put("ACTION_TYPE", obj);
            ingo.put("Access_Point", accessPoint);
            ingo.put("Login_ID", loginId);
            ingo.put("USERID", deviceId);
            ingo.put("Operation_System", "Android");
            ingo.put("os_version", Build.VERSION.RELEASE);
            ingo.put("Device_Type", Build.MODEL);
            ingo.put("Manufacturer", Build.BRAND);
            if (imei == null) {

                ingo.put("imei", "none");
            } else {
                ingo.put("imei", imei);
            }
            if (macAddress != null) {
                ingo.put("mac", macAddress);
            }
            // A record whose viewLog is event reports the last non-event action as View; any other
            // record makes obj the new remembered view.
            if (viewLog.equals("event")) {
                ingo.put("View", this.viewLog);
            } else {
                this.viewLog = obj;
                ingo.put("View", this.viewLog);
            }

            ingo.put("Resolution", resolution);
            ingo.put("Network", networkType);
            ingo.put("l", getCountry2());
            if (state.payload != null) {
                ingo.put("url", state.payload);
            }
            ingo.put("PRG_Content_Length", "none");
            ingo.put("app_v", appVersion);
            ingo.put("marketid", marketId);
            ingo.put("cost", "none");
            if (playCount == 1) {
                ingo.put("referer", "none");
            } else {
                ingo.put("referer", lastAction);
            }
            // did is written as errorCode plus one, so an errorCode of 0 is sent as 1.
            if (state.errorCode != -1) {
                ingo.put("did", String.valueOf(state.errorCode + 1));
            }

            if (state.text != null) {
                ingo.put("Dname", state.text);
            }
            if (state.retryCount != -1) {
                ingo.put("cpid", String.valueOf(state.retryCount));
            }
            if (state.state != -1) {
                ingo.put("videoid", String.valueOf(state.state));
            }
            if (state.title != null) {
                ingo.put("videoname", state.title);
            }
            String tmp;
            // Both video times are gated on state.startTime, so vstopdt is written only when a
            // start time is set.
            if (state.startTime != 0) {
                tmp = formatTimestamp(state.startTime);
                if (tmp != null) {
                    ingo.put("vstartdt", tmp);
                }
            }
            if (state.startTime != 0) {
                tmp = formatTimestamp(state.endTime);
                if (tmp != null) {
                    ingo.put("vstopdt", tmp);
                }
            }
            if (state.reference != null) {
                ingo.put("libs", state.reference);
            }
            if (state.flags != 0) {
                ingo.put("ErrorCode", String.valueOf(state.flags));
            }


            // Remembering obj here makes it the referer of the next record opened.
            this.lastAction = obj;
            playSessions.put(obj, ingo);
        }
    }

    /**
     * Starts the record of a page view.
     *
     * @param obj Identifier of state
     */
    public final void startPage(String obj, String viewLog, String url, int errorCode, String dname) {

        if (playSessions == null) {
            playSessions = new HashMap();
        }
        // Page records share playSessions and playCount with play records, so a page and a play
        // under the same key cannot be open together.
        if (playSessions.get(obj) == null) {
            this.playCount++;

            String playId = Integer.toString(this.playCount);
            HashMap ingo = new HashMap();
            startTimestamp = getCurrentTimestamp();
            ingo.put("STARTDT", startTimestamp.toString());
            ingo.put("Play_ID", playId);
            ingo.put("marketid", marketId);
            ingo.put("VIEWLOG_TYPE", viewLog);
            ingo.put("ACTION_TYPE", obj);
            // The url is URL-encoded before storing, unlike startPlay, which stores state.payload
            // as given.
            ingo.put("url",URLEncoder.encode(url));
            ingo.put("USERID", deviceId);
            ingo.put("Login_ID", loginId);
            ingo.put("Operation_System", "Android");
            ingo.put("os_version", Build.VERSION.RELEASE);
            ingo.put("Device_Type", Build.MODEL);
            ingo.put("Manufacturer", Build.BRAND);
            // Here did is errorCode itself, without the plus one that startPlay applies.
            if (errorCode != -1) {
                ingo.put("did", String.valueOf(errorCode));
            }
            if (dname != null) {
                ingo.put("Dname", dname);
            }
            if (imei == null) {

                ingo.put("imei", "none");
            } else {
                ingo.put("imei", imei);
            }
            if (macAddress != null) {
                ingo.put("mac", macAddress);
            }
            if (viewLog.equals("event")) {
                ingo.put("View", this.viewLog);
            } else {
                this.viewLog = obj;
                ingo.put("View", this.viewLog);
            }
            ingo.put("Access_Point", accessPoint);
            ingo.put("Resolution", resolution);
            ingo.put("Network", networkType);
            ingo.put("l", getCountry2());
            ingo.put("app_v", appVersion);
            ingo.put("PRG_Content_Length", "none");
            // The content start time is the record's own start time.
            ingo.put("PRG_Content_Startdt", startTimestamp.toString());
            ingo.put("cost", "none");
            if (playCount == 1) {
                ingo.put("referer", "none");
            } else {
                ingo.put("referer", lastAction);
            }
            this.lastAction = obj;
            playSessions.put(obj, ingo);
        }
    }

    /**
     * Stops the record of play history.
     *
     * @param key Identifier of state
     */
    public final void stopPlay(String key) {
        // Null or empty keys return at once without touching stopTimestamp.
        if (key == null || key.length() == 0 || key.equals("")) {
            return;
        }
        stopTimestamp = getCurrentTimestamp();
        if (playSessions == null) {
            return;
        }
        // An unknown key produces no report but still reaches the removal below.
        HashMap playSession = (HashMap) playSessions.get(key);
        if (playSession != null) {
            String startTime = (String) playSession.get("STARTDT");

            // length is the seconds between STARTDT and the stop time as computed by
            // durationSeconds, for example 2.5.
            String length = durationSeconds(startTime, stopTimestamp.toString());
            if (stopTimestamp != null) {
                playSession.put("STOPDT", stopTimestamp.toString());
            }
            // PRG_Content_Stopdt carries the stop time only for records that have a url entry;
            // others get none.
            if (playSession.get("url") == null) {
                playSession.put("PRG_Content_Stopdt", "none");
            } else {
                playSession.put("PRG_Content_Stopdt", stopTimestamp);
            }

            playSession.put("length", length);
            // Closed records go through submitCsm, whose task may keep the map in pendingReports
            // for another attempt.
            submitCsm(playSession);
        }

        // Removing the key lets the same action be started again.
        playSessions.remove(key);
    }

    /**
     * Computes the time in seconds between two timestamps.
     * @param param1 the value of startTime.
     * @param param2 the value of endTime.
     * @return the duration in seconds as text.
     */
    public final String durationSeconds(String param1, String param2) {
        // Parses both stamps with the formatTimestamp pattern and divides the millisecond
        // difference by 1000 as a double: 00:00:10:250 to 00:00:12:750 is 2500 ms, returned as
        // 2.5.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        try {
            Date date = formatter.parse(param1);
            long timeInterval = date.getTime();

            date = formatter.parse(param2);
            timeInterval = (date.getTime() - timeInterval) ;
            double doubleValue = timeInterval;
            durationBuilder = new StringBuilder();
            durationBuilder.append(doubleValue / 1000);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Returns null only when the builder has never been filled by a successful parse.
        if (durationBuilder == null) {
            return null;
        } else {
            return durationBuilder.toString();
        }
    }
}
