/*
 * Singleton that keeps the ad catalogue in a SQLite helper and answers per-video lookups from it.
 * init replaces the helper and starts a background fetch, which save writes in one transaction.
 * The getters read rows whose comma list of video ids contains the id. All public methods
 * synchronize on the one instance, so the background save and the lookups never interleave. While
 * no helper is open, every getter returns null.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import galmevel.player.camera.GalmevelApplication;

import java.util.ArrayList;

/**
 * The ad catalogue: init fetches every ad (AdParser.getAds) into ad.db; the controllers then ask
 * it which platform serves a CP ("RLM" or "GALMEVEL") and which ad of each kind runs on a video.
 */
public final class AdConfigManager {

	/**
	 * Created lazily by getInstance. The helper stays null until init, and close sets it back to
	 * null.
	 */
	private static AdConfigManager instance;
	private AdDatabaseHelper helper;

	/**
	 * Synchronized on the class, so concurrent first calls still create only one instance.
	 */
	public static synchronized AdConfigManager getInstance() {
		if (instance == null) {
			instance = new AdConfigManager();
		}
		return instance;
	}

	/**
	 * Opens ad.db and refreshes the catalogue from the ad server in the background; until that
	 * ends the ads stored by the last run answer.
	 */
	public final synchronized void init(final Context context) {
		// Closing the previous helper first lets init run again without leaving the old database
		// open.
		close();
		helper = new AdDatabaseHelper(context);
		new AsyncTask() {
			@Override
			protected Object doInBackground(Object[] params) {
				try {
					// The application context must be a GalmevelApplication or the cast throws. An
					// AdException is only printed, and the stored ads stay in place.
					save(AdParser.getAds(context, ((GalmevelApplication) context.getApplicationContext()).getEpgLoader()));
				} catch (AdException e) {
					e.printStackTrace();
				}
				return null;
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/** Stores a fetched catalogue in place of the old one. */
	final synchronized void save(AdData data) {
		// A null catalogue leaves the old tables untouched, so a failed fetch never empties them.
		if (data == null || helper == null) {
			return;
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		// The delete and all inserts share one transaction. Any exception skips
		// setTransactionSuccessful, so endTransaction rolls back everything and the old catalogue
		// remains.
		db.beginTransaction();
		try {
			deleteAds(db);
			if (data.loadingAds != null) {
				for (LoadingAd ad : data.loadingAds) {
					ContentValues v = values(ad);
					v.put("icon", ad.iconUrl);
					v.put("location", ad.locationUrl);
					v.put("loadingposition", ad.position);
					v.put("duration", ad.duration);
					db.insert("adloadingtable", null, v);
				}
			}
			if (data.floatingAds != null) {
				for (FloatingAd ad : data.floatingAds) {
					// Float ads need nothing extra, because values already adds their icon,
					// location and frequency columns.
					db.insert("adfloatingtable", null, values(ad));
				}
			}
			if (data.logoAds != null) {
				for (VideoAdInfo ad : data.logoAds) {
					ContentValues v = values(ad);
					v.put("icon", ad.iconUrl);
					v.put("location", ad.locationUrl);
					db.insert("adlogotable", null, v);
				}
			}
			if (data.contentAds != null) {
				for (ContentAd ad : data.contentAds) {
					ContentValues v = values(ad);
					// Title ads keep their name in the content column instead of name, and
					// getContentAd reads it back from there.
					v.remove("name");
					v.put("content", ad.name);
					v.put("location", ad.locationUrl);
					db.insert("adtitletable", null, v);
				}
			}
			if (data.thirdPlatforms != null) {
				for (ThirdPlatform platform : data.thirdPlatforms) {
					ContentValues v = new ContentValues();
					v.put("cpid", platform.cpId);
					v.put("adplatform", platform.adPlatform);
					db.insert("adthirdplatformtable", null, v);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Builds the columns shared by every table. For a FloatingAd it also maps adUrl and
	 * adLocationUrl to icon and location, plus the two frequency columns.
	 */
	private static ContentValues values(AdItem ad) {
		ContentValues v = new ContentValues();
		v.put("videoids", ad.videoIds);
		v.put("name", ad.name);
		v.put("endtime", ad.endTime);
		v.put("statisturl", ad.statisticUrl);
		v.put("THIRDCLICK", ad.thirdClick);
		v.put("THIRDSTA", ad.thirdSta);
		v.put("params", ad.params);
		if (ad instanceof FloatingAd) {
			FloatingAd floating = (FloatingAd) ad;
			v.put("icon", floating.adUrl);
			v.put("location", floating.adLocationUrl);
			v.put("frequencymax", floating.frequencyMaxSize);
			v.put("frequencytime", floating.frequencyTime);
		}
		return v;
	}

	/**
	 * name, endtime and params are read only when the row has them, since getColumnIndex gives -1
	 * for a missing column. params is read whenever endtime exists.
	 */
	private static void fill(AdItem ad, Cursor c) {
		ad.videoIds = c.getString(c.getColumnIndex("videoids"));
		ad.statisticUrl = c.getString(c.getColumnIndex("statisturl"));
		ad.thirdClick = c.getString(c.getColumnIndex("THIRDCLICK"));
		ad.thirdSta = c.getString(c.getColumnIndex("THIRDSTA"));
		if (c.getColumnIndex("name") >= 0) {
			ad.name = c.getString(c.getColumnIndex("name"));
		}
		if (c.getColumnIndex("endtime") >= 0) {
			ad.endTime = c.getLong(c.getColumnIndex("endtime"));
			ad.params = c.getString(c.getColumnIndex("params"));
		}
	}

	/**
	 * The cursor of the ads of a table that run on the video, or null. VIDEOIDS is a
	 * comma-separated list of ids.
	 */
	private Cursor query(String table, int videoId) {
		if (helper == null) {
			return null;
		}
		// The stored list (with spaces removed) and the id are both wrapped in commas, so only
		// whole ids match. For videoId 12, ',5,12,30,' matches '%,12,%' but ',112,' does not. The
		// id is bound as a parameter; only the table name is concatenated.
		return helper.getReadableDatabase().rawQuery("select * from " + table
				+ " where ',' || replace(videoids, ' ', '') || ',' like ?", new String[]{"%," + videoId + ",%"});
	}

	/** "RLM", "GALMEVEL" or null (no ads) for the CP. */
	public final synchronized String getAdPlatform(String cpId) {
		if (helper == null) {
			return null;
		}
		// If a CP appears in several rows, only the first returned row counts.
		Cursor c = helper.getReadableDatabase().rawQuery("select adplatform from adthirdplatformtable where cpid = ?", new String[]{cpId});
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	public final synchronized LoadingAd getLoadingAd(int videoId) {
		Cursor c = query("adloadingtable", videoId);
		if (c == null) {
			return null;
		}
		try {
			// With several loading ads for one video, the first row returned wins.
			if (!c.moveToFirst()) {
				return null;
			}
			LoadingAd ad = new LoadingAd();
			fill(ad, c);
			// videoId comes from the argument, since the row only holds the comma list.
			ad.videoId = videoId;
			ad.iconUrl = c.getString(c.getColumnIndex("icon"));
			ad.locationUrl = c.getString(c.getColumnIndex("location"));
			ad.position = c.getInt(c.getColumnIndex("loadingposition"));
			ad.duration = c.getInt(c.getColumnIndex("duration"));
			return ad;
		} finally {
			c.close();
		}
	}

	/** The float ad of the channel; platform names the source that asks (only "GALMEVEL"). */
	public final synchronized FloatingAd getAd(int channelId, String platform) {
		Cursor c = query("adfloatingtable", channelId);
		if (c == null) {
			return null;
		}
		try {
			// Unlike the other getters, this one takes the last returned row.
			if (!c.moveToLast()) {
				return null;
			}
			FloatingAd ad = new FloatingAd();
			fill(ad, c);
			ad.id = channelId;
			ad.type = 2;
			ad.adUrl = c.getString(c.getColumnIndex("icon"));
			ad.adLocationUrl = c.getString(c.getColumnIndex("location"));
			ad.frequencyMaxSize = c.getInt(c.getColumnIndex("frequencymax"));
			ad.frequencyTime = c.getLong(c.getColumnIndex("frequencytime"));
			return ad;
		} finally {
			c.close();
		}
	}

	/** Keeps a float ad fetched from the RLM server, so that its frequency is counted. */
	public final synchronized void saveAd(FloatingAd ad) {
		if (helper == null || ad == null) {
			return;
		}
		// A float ad without video ids is keyed by its own id, so its row matches lookups for that
		// id.
		if (ad.videoIds == null) {
			ad.videoIds = String.valueOf(ad.id);
		}
		// Rows with exactly the same videoids string are removed first, leaving one row for that
		// key after the insert.
		helper.getWritableDatabase().delete("adfloatingtable", "videoids = ?", new String[]{ad.videoIds});
		helper.getWritableDatabase().insert("adfloatingtable", null, values(ad));
	}

	public final synchronized VideoAdInfo getLogoAdInfo(int videoId) {
		Cursor c = query("adlogotable", videoId);
		if (c == null) {
			return null;
		}
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			VideoAdInfo ad = new VideoAdInfo();
			fill(ad, c);
			ad.iconUrl = c.getString(c.getColumnIndex("icon"));
			ad.locationUrl = c.getString(c.getColumnIndex("location"));
			return ad;
		} finally {
			c.close();
		}
	}

	public final synchronized ContentAd getContentAd(int videoId) {
		Cursor c = query("adtitletable", videoId);
		if (c == null) {
			return null;
		}
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			ContentAd ad = new ContentAd();
			fill(ad, c);
			ad.name = c.getString(c.getColumnIndex("content"));
			ad.locationUrl = c.getString(c.getColumnIndex("location"));
			return ad;
		} finally {
			c.close();
		}
	}

	/**
	 * Whether the channel's float ad may show now. Each yes counts one showing; an ad with
	 * FREQUENCY "max:seconds" shows at most max times in each window of that many seconds.
	 */
	public final synchronized boolean isAdEnabled(Context context, int channelId) {
		// No ad, or a max of zero or less, means no limit, and nothing is counted.
		FloatingAd ad = getAd(channelId, null);
		if (ad == null || ad.frequencyMaxSize <= 0) {
			return true;
		}
		// helper cannot be null here, because getAd already returned null in that case.
		SQLiteDatabase db = helper.getWritableDatabase();
		// Counts are kept per channel and per ad name, with the name stored in the icon column.
		// String.valueOf turns a null name into the text "null", so such ads share one key.
		String[] key = new String[]{String.valueOf(channelId), String.valueOf(ad.name)};
		long now = System.currentTimeMillis();
		Cursor c = db.rawQuery("select impressions, endtime from adfrequencytable where adtype = 'floating' and videoid = ? and icon = ?", key);
		try {
			ContentValues v = new ContentValues();
			// A missing row or an expired window starts a new window that counts this showing as
			// the first. For example, with max 3 and time 60, calls at 0s, 10s and 20s return true
			// with counts 1, 2 and 3. A call at 30s returns false. The first call after 60s starts
			// over at 1.
			if (!c.moveToFirst() || c.getLong(1) < now) {
				db.delete("adfrequencytable", "adtype = 'floating' and videoid = ? and icon = ?", key);
				v.put("adtype", "floating");
				v.put("videoid", channelId);
				v.put("icon", ad.name);
				v.put("impressions", 1);
				v.put("frequencymax", ad.frequencyMaxSize);
				v.put("frequencytime", ad.frequencyTime);
				// The window end is in ms, because frequencyTime is in seconds.
				v.put("endtime", now + ad.frequencyTime * 1000L);
				db.insert("adfrequencytable", null, v);
				return true;
			}
			// A refusal leaves the count unchanged, so refused calls neither use up nor extend the
			// window.
			if (c.getInt(0) >= ad.frequencyMaxSize) {
				return false;
			}
			v.put("impressions", c.getInt(0) + 1);
			db.update("adfrequencytable", v, "adtype = 'floating' and videoid = ? and icon = ?", key);
			return true;
		} finally {
			c.close();
		}
	}

	/**
	 * adfrequencytable is not cleared, so show counts survive a catalogue refresh and clear.
	 */
	private static void deleteAds(SQLiteDatabase db) {
		db.delete("adloadingtable", null, null);
		db.delete("adfloatingtable", null, null);
		db.delete("adlogotable", null, null);
		db.delete("adtitletable", null, null);
		db.delete("adthirdplatformtable", null, null);
	}

	/** Forgets the catalogue when the app exits; the next start fetches it again. */
	public final synchronized void clear() {
		if (helper != null) {
			deleteAds(helper.getWritableDatabase());
		}
	}

	/**
	 * After close, lookups return null and isAdEnabled returns true until init opens a helper
	 * again.
	 */
	public final synchronized void close() {
		if (helper != null) {
			helper.close();
			helper = null;
		}
	}
}
