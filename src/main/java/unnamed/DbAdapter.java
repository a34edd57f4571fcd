/*
 * Thin wrapper over the SQLiteDatabase that open() gets from FeeDatabaseHelper. Each method builds
 * ContentValues or a where clause whose ? placeholders args() fills, and each query returns a
 * Cursor that the caller must close. open() must run before any other call, and close() ends the
 * session. Only the reserve and mycolumn inserts check for an existing row first. The update
 * methods of info, signs and cache_files return false when no row matches, which is the cue to
 * insert. Channel, info, sign, epg, cache and cloudrecord writes never go through changed(), so
 * only the account lists raise the local version.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The tables of "galmevel_fee.db" (FeeDatabaseHelper), one method per statement DbOperator needs.
 * Writes to the lists kept with the account (reserve, mycolumn, favourites, play times) made
 * outside a pull from the server (DbOperator.debug) count as local changes: they raise the local
 * version kept in the info table ("mydopoolversion") and mark "my galmevel" as changed, so that
 * the next sync, in this process or a later one, uploads them.
 */
final class DbAdapter {

	/**
	 * Used to build the helper on each open() and handed to CloudSync when a local change is
	 * flagged.
	 */
	private final Context context;

	private FeeDatabaseHelper helper;

	/**
	 * Null until open(), so any query or write before open() throws a NullPointerException.
	 */
	private SQLiteDatabase db;

	DbAdapter(Context context) {
		this.context = context;
	}

	void open() {
		// A new helper is made on every open(), and getWritableDatabase creates or upgrades the
		// file if needed.
		helper = new FeeDatabaseHelper(context);
		db = helper.getWritableDatabase();
	}

	void close() {
		// Closing the helper closes db as well; the field still holds it, so open() must run again
		// before further use.
		helper.close();
	}

	/**
	 * Turns each value into text for a ? placeholder. For example, args(7, 1500L) gives {"7",
	 * "1500"}, and a null value becomes the string "null".
	 */
	private static String[] args(Object... values) {
		String[] ret = new String[values.length];
		for (int i = 0; i < values.length; i++)
			ret[i] = String.valueOf(values[i]);
		return ret;
	}

	/**
	 * Returns the rowid of the first matching row, or -1 when none matches; only the first row is
	 * read, so with duplicates any one of them may come back.
	 */
	private long find(String table, String where, String[] whereArgs) {
		Cursor cursor = db.query(table, new String[] { "rowid" }, where, whereArgs, null, null, null);
		long ret = cursor.moveToFirst() ? cursor.getLong(0) : -1;
		cursor.close();
		return ret;
	}

	private boolean exists(String table, String where, String[] whereArgs) {
		return find(table, where, whereArgs) != -1;
	}

	/**
	 * Returns done unchanged so callers can wrap a write in it. The version is max(getDbVersion()
	 * + 1, now): if getDbVersion() is 5000 and the clock reads 4000, 5001 is stored, so the new
	 * value is always above getDbVersion(). updateInfo only changes an existing "mydopoolversion"
	 * row, so nothing is stored when that row is absent.
	 */
	private boolean changed(boolean done) {
		if (done && !DbOperator.getInstance().debug) {
			updateInfo("mydopoolversion", String.valueOf(Math.max(DbOperator.getInstance().getDbVersion() + 1,
					System.currentTimeMillis())));
			CloudSync.setMyGalmevelChanged(true, context);
		}
		return done;
	}

	/**
	 * The local version is the stored one: the server's after each pull or upload, raised to the
	 * time of each local change by changed().
	 */
	long adjustTimestamp(long version) {
		return version;
	}

	// reserve: one row per channel and start time (an existing row's id is returned as is)

	long insertReserve(int vid, String vname, int cpid, String cpname, int type, String epg, int colId,
			String colName, long start, long end, long ctime) {
		// A second reserve for the same channel and start returns the existing rowid without
		// updating its other columns and without marking a change.
		long row = find("reserve", "video_id = ? and starttime = ?", args(vid, start));
		if (row != -1)
			return row;
		ContentValues values = new ContentValues();
		values.put("video_id", vid);
		values.put("video_name", vname);
		values.put("cp_id", cpid);
		values.put("cp_name", cpname);
		values.put("cnl_type", type);
		values.put("epg_name", epg);
		values.put("columnid", colId);
		values.put("columnname", colName);
		values.put("starttime", start);
		values.put("endtime", end);
		values.put("createtime", ctime);
		long ret = db.insert("reserve", null, values);
		// insert returns -1 on failure, so only a real new row counts as a local change.
		changed(ret != -1);
		return ret;
	}

	boolean deleteReserve(int vid, long start) {
		// A delete that matches no row returns false and is not counted as a change.
		return changed(db.delete("reserve", "video_id = ? and starttime = ?", args(vid, start)) > 0);
	}

	boolean hasReserve(int vid, long start) {
		return exists("reserve", "video_id = ? and starttime = ?", args(vid, start));
	}

	/**
	 * Latest start first: ReserveLoadTask then finds the first programme already begun right after
	 * the coming ones.
	 */
	Cursor queryReserves() {
		return db.query("reserve", null, null, null, null, null, "starttime desc");
	}

	// mycolumn: one row per column

	long insertMyColumn(int vid, String vname, int colId, String colName, String epg, long ctime) {
		// Duplicates are judged by columnid alone, so the same column saved under another video_id
		// returns the existing row.
		long row = find("mycolumn", "columnid = ?", args(colId));
		if (row != -1)
			return row;
		ContentValues values = new ContentValues();
		values.put("video_id", vid);
		values.put("video_name", vname);
		values.put("columnid", colId);
		values.put("columnname", colName);
		values.put("epg_name", epg);
		values.put("createtime", ctime);
		long ret = db.insert("mycolumn", null, values);
		changed(ret != -1);
		return ret;
	}

	boolean deleteMyColumn(int colId) {
		return changed(db.delete("mycolumn", "columnid = ?", args(colId)) > 0);
	}

	boolean hasMyColumn(int colId) {
		return exists("mycolumn", "columnid = ?", args(colId));
	}

	Cursor queryMyColumns() {
		// Newest saved column first.
		return db.query("mycolumn", null, null, null, null, null, "createtime desc");
	}

	void clearMyColumns() {
		// Clearing an already empty table is not counted as a change.
		changed(db.delete("mycolumn", null, null) > 0);
	}

	// channels

	long insertChannel(int id, String name, long ver, long bver, long sver, long loadVer, String loadUrl, int type,
			int price, int cpid, String cpname, String epgDate, String videoList) {
		// New channel rows start as not favourite, never played and unordered. No duplicate check
		// is made, and server-side channel data is not a local change.
		ContentValues values = new ContentValues();
		values.put("cnl_id", id);
		values.put("cnl_name", name);
		values.put("cnl_version", ver);
		values.put("cnl_bversion", bver);
		values.put("cnl_sversion", sver);
		values.put("cnl_loading_version", loadVer);
		values.put("cnl_loading_url", loadUrl);
		values.put("cnl_type", type);
		values.put("cnl_price", price);
		values.put("cnl_cpid", cpid);
		values.put("cnl_cpname", cpname);
		values.put("cnl_flag_fav", 0);
		values.put("fav_createtime", 0);
		values.put("cnl_epg_date", epgDate);
		values.put("cnl_play_time", 0);
		values.put("cnl_video_list", videoList);
		values.put("cnl_channel_order", 0);
		return db.insert("channels", null, values);
	}

	boolean deleteChannel(int id) {
		// Matches cnl_id alone, so rows of that id under every cp id are removed.
		return db.delete("channels", "cnl_id = ?", args(id)) > 0;
	}

	Cursor queryChannel(int id, int cpid) {
		return db.query("channels", null, "cnl_id = ? and cnl_cpid = ?", args(id, cpid), null, null, null);
	}

	private boolean updateChannel(int id, int cpid, ContentValues values) {
		// True when at least one row with this id and cp id was updated.
		return db.update("channels", values, "cnl_id = ? and cnl_cpid = ?", args(id, cpid)) > 0;
	}

	boolean markFavorite(int id, int cpid, long time) {
		ContentValues values = new ContentValues();
		values.put("cnl_flag_fav", 1);
		values.put("fav_createtime", time);
		// Marking a channel that is already a favourite still updates its time and counts as a
		// change again.
		return changed(updateChannel(id, cpid, values));
	}

	boolean unmarkFavorite(int id, int cpid) {
		ContentValues values = new ContentValues();
		values.put("cnl_flag_fav", 0);
		// The cnl_flag_fav = 1 condition makes unmarking a non-favourite update nothing, so it is
		// not counted; fav_createtime is left as it was.
		return changed(db.update("channels", values, "cnl_id = ? and cnl_cpid = ? and cnl_flag_fav = 1",
				args(id, cpid)) > 0);
	}

	boolean isFavorite(int id, int cpid) {
		return exists("channels", "cnl_id = ? and cnl_cpid = ? and cnl_flag_fav = 1", args(id, cpid));
	}

	Cursor queryFavorites() {
		// Most recently marked favourite first.
		return db.query("channels", null, "cnl_flag_fav = 1", null, null, null, "fav_createtime desc");
	}

	void clearFavorites() {
		ContentValues values = new ContentValues();
		values.put("cnl_flag_fav", 0);
		changed(db.update("channels", values, "cnl_flag_fav = 1", null) > 0);
	}

	/**
	 * The play time is in ms, like every time of the synced lists.
	 */
	boolean updateLoadTime(int id, int cpid, long time) {
		ContentValues values = new ContentValues();
		values.put("cnl_play_time", time);
		// queryRecentlyPlayed only lists times above 0, so 0 stands for never played.
		return changed(updateChannel(id, cpid, values));
	}

	Cursor queryRecentlyPlayed() {
		return db.query("channels", null, "cnl_play_time > 0", null, null, null, "cnl_play_time desc");
	}

	boolean clearPlayTime(VideoInfo cnl) {
		ContentValues values = new ContentValues();
		values.put("cnl_play_time", 0);
		// Uses cnl.index as the channel id and cnl.fps as the cp id, the same pair updateChannel
		// matches on.
		return changed(updateChannel(cnl.index, cnl.fps, values));
	}

	boolean clearAllPlayTime() {
		ContentValues values = new ContentValues();
		values.put("cnl_play_time", 0);
		return changed(db.update("channels", values, "cnl_play_time > 0", null) > 0);
	}

	boolean updateLoadingVersion(int id, int cpid, long version) {
		ContentValues values = new ContentValues();
		values.put("cnl_loading_version", version);
		// Not a local change, so it does not raise the version.
		return updateChannel(id, cpid, values);
	}

	boolean clearChannelOrder() {
		ContentValues values = new ContentValues();
		values.put("cnl_channel_order", 0);
		return db.update("channels", values, "cnl_channel_order > 0", null) > 0;
	}

	Cursor queryChannelOrderChannels() {
		// Ascending by cnl_channel_order; rows with 0 are unordered and left out.
		return db.query("channels", null, "cnl_channel_order > 0", null, null, null, "cnl_channel_order");
	}

	// infomaiton: key and value

	Cursor queryInfo(String key) {
		// Cursor with the single info_value column for the key; it is empty when the key has no
		// row.
		return db.query("infomaiton", new String[] { "info_value" }, "info_key = ?", args(key), null, null, null);
	}

	long insertInfo(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("info_key", key);
		values.put("info_value", value);
		// No check for an existing key here, and updateInfo then changes every row with that key.
		return db.insert("infomaiton", null, values);
	}

	boolean updateInfo(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("info_value", value);
		return db.update("infomaiton", values, "info_key = ?", args(key)) > 0;
	}

	boolean deleteInfo(String key) {
		return db.delete("infomaiton", "info_key = ?", args(key)) > 0;
	}

	// signs: one per user and channel

	private static ContentValues sign(int uid, int vid, String name, long duration, String sign) {
		ContentValues values = new ContentValues();
		values.put("sign_uid", uid);
		values.put("sign_vid", vid);
		values.put("sign_name", name);
		values.put("sign_duration", duration);
		values.put("sign_sign", sign);
		return values;
	}

	boolean updateSign(int uid, int vid, String name, long duration, String sign) {
		// Returns false when no row exists for this user and channel, so the caller can insert
		// instead.
		return db.update("signs", sign(uid, vid, name, duration, sign), "sign_uid = ? and sign_vid = ?",
				args(uid, vid)) > 0;
	}

	long insertSign(int uid, int vid, String name, long duration, String sign) {
		return db.insert("signs", null, sign(uid, vid, name, duration, sign));
	}

	/**
	 * Takes vid before uid, the reverse of updateSign and insertSign.
	 */
	boolean deleteSign(int vid, int uid) {
		return db.delete("signs", "sign_vid = ? and sign_uid = ?", args(vid, uid)) > 0;
	}

	boolean deleteSignsByVid(int vid) {
		return db.delete("signs", "sign_vid = ?", args(vid)) > 0;
	}

	Cursor querySign(int vid, int uid) {
		return db.query("signs", null, "sign_vid = ? and sign_uid = ?", args(vid, uid), null, null, null);
	}

	// epginfo: the cached EPG file of each channel and day ("yy/MM/dd")

	boolean saveEpgInfo(int cnlId, String date, String file) {
		long day = 0;
		try {
			// Parsed in the default time zone, the same one deleteExpiredEpg uses for midnight.
			// When parsing fails, day stays 0, so the row counts as expired on the next
			// deleteExpiredEpg.
			day = new SimpleDateFormat("yy/MM/dd").parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		ContentValues values = new ContentValues();
		values.put("epg_cnl_id", cnlId);
		values.put("epg_date", date);
		values.put("epg_date_long", day);
		values.put("epg_savefile", file);
		// Replaces the row for this channel and day in place when one exists, otherwise inserts
		// one; true when either succeeds.
		return db.update("epginfo", values, "epg_cnl_id = ? and epg_date = ?", args(cnlId, date)) > 0
				|| db.insert("epginfo", null, values) != -1;
	}

	private ArrayList deleteEpg(String where, String[] whereArgs) {
		ArrayList ret = new ArrayList();
		// The file names are read before the delete with the same clause, so the caller gets the
		// files of exactly the rows removed and can delete them.
		Cursor cursor = db.query("epginfo", new String[] { "epg_savefile" }, where, whereArgs, null, null, null);
		while (cursor.moveToNext())
			ret.add(cursor.getString(0));
		cursor.close();
		db.delete("epginfo", where, whereArgs);
		return ret;
	}

	/**
	 * Drops the days before today and returns their file names.
	 */
	ArrayList deleteExpiredEpg() {
		// Local midnight today. A day saved for today has epg_date_long equal to it, not below it,
		// so it is kept.
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		return deleteEpg("epg_date_long < ?", args(today.getTimeInMillis()));
	}

	ArrayList deleteEpgByChannel(int cnlId) {
		return deleteEpg("epg_cnl_id = ?", args(cnlId));
	}

	String getEpgSaveFile(int cnlId, String date) {
		String ret = null;
		Cursor cursor = db.query("epginfo", new String[] { "epg_savefile" }, "epg_cnl_id = ? and epg_date = ?",
				args(cnlId, date), null, null, null);
		if (cursor.moveToFirst())
			ret = cursor.getString(0);
		cursor.close();
		return ret;
	}

	/**
	 * A channel other than cnlId whose days are cached, -1 when none: only the channel being
	 * shown keeps its cached days.
	 */
	int getEpgChannelId(int cnlId) {
		int ret = -1;
		// The "1" limit with no order returns any one other cached channel, not a chosen one.
		Cursor cursor = db.query("epginfo", new String[] { "epg_cnl_id" }, "epg_cnl_id != ?", args(cnlId), null, null,
				null, "1");
		if (cursor.moveToFirst())
			ret = cursor.getInt(0);
		cursor.close();
		return ret;
	}

	// cache_files: key, file path and last access

	long insertCacheFile(String key, String path, long now) {
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("path", path);
		values.put("last_accessed", now);
		// No check for an existing key; updateCacheFile returns false when the key is missing,
		// which is the cue to insert.
		return db.insert("cache_files", null, values);
	}

	boolean updateCacheFile(String key, String path, long now) {
		ContentValues values = new ContentValues();
		values.put("path", path);
		values.put("last_accessed", now);
		return db.update("cache_files", values, "key = ?", args(key)) > 0;
	}

	boolean touchCacheFile(String key, long now) {
		ContentValues values = new ContentValues();
		values.put("last_accessed", now);
		return db.update("cache_files", values, "key = ?", args(key)) > 0;
	}

	Cursor queryCacheFile(String key) {
		return db.query("cache_files", new String[] { "path" }, "key = ?", args(key), null, null, null);
	}

	/**
	 * Drops the rows whose file is gone.
	 */
	boolean deleteExpiredCache() {
		boolean ret = false;
		Cursor cursor = db.query("cache_files", new String[] { "key", "path" }, null, null, null, null, null);
		while (cursor.moveToNext()) {
			String path = cursor.getString(1);
			// A null path counts as a missing file, so its row is dropped too.
			if (path == null || !new File(path).exists())
				ret |= db.delete("cache_files", "key = ?", args(cursor.getString(0))) > 0;
		}
		cursor.close();
		return ret;
	}

	// cloudrecord: a record is known by channel and start time until the server gives its id

	private static ContentValues record(RecordInfo rec) {
		// Every column is filled from rec. Update, delete and query match the row by rec.type and
		// rec.startTime, the video_id and starttime columns, and only deleteCloudRecordById uses
		// cloudrecord_id.
		ContentValues values = new ContentValues();
		values.put("cloudrecord_id", rec.id);
		values.put("video_id", rec.type);
		values.put("video_name", rec.name);
		values.put("columnid", rec.state);
		values.put("columnname", rec.errorMessage);
		values.put("epg_name", rec.path);
		values.put("starttime", rec.startTime);
		values.put("endtime", rec.endTime);
		values.put("playurl", rec.checksum);
		values.put("recordstate", rec.retryCount);
		values.put("recordduration", rec.updateTime);
		values.put("createtime", rec.size);
		return values;
	}

	long insertCloudRecord(RecordInfo rec) {
		return db.insert("cloudrecord", null, record(rec));
	}

	long updateCloudRecord(RecordInfo rec) {
		// Returns the number of rows updated, so 0 means no row matched.
		return db.update("cloudrecord", record(rec), "video_id = ? and starttime = ?", args(rec.type, rec.startTime));
	}

	boolean deleteCloudRecordById(int id) {
		return db.delete("cloudrecord", "cloudrecord_id = ?", args(id)) > 0;
	}

	boolean deleteCloudRecord(RecordInfo rec) {
		return db.delete("cloudrecord", "video_id = ? and starttime = ?", args(rec.type, rec.startTime)) > 0;
	}

	boolean clearCloudRecords() {
		return db.delete("cloudrecord", null, null) > 0;
	}

	Cursor queryCloudRecord(RecordInfo rec) {
		return db.query("cloudrecord", null, "video_id = ? and starttime = ?", args(rec.type, rec.startTime), null,
				null, null);
	}
}
