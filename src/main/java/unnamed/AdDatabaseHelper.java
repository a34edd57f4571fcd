/*
 * Defines the SQLite schema for the local ad store in ad.db at schema version 9. onCreate builds
 * eleven tables: one per ad kind, plus frequency, local-file and platform-mapping tables.
 * onUpgrade drops every one of those tables and calls onCreate again, so any version change
 * discards all stored rows instead of migrating them.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class AdDatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Ad type codes 1 to 5; none of them is read inside this class.
	 */
	public static final int BANNERTYPE = 1;
	public static final int STANDINGFLOATTYPE = 2;
	public static final int COUPLETTYPE = 3;
	public static final int ENDINGTYPE = 4;
	public static final int LOADINGTYPE = 5;
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an existing ad.db is
	 * opened, which wipes all stored ad data.
	 */
	public static final int DB_VERSION = 9;
	
	/**
	 * The null cursor factory selects SQLite's default cursors; the database file itself is only
	 * opened or created on the first getReadableDatabase or getWritableDatabase call.
	 */
	public AdDatabaseHelper(Context context) {
		super(context, "ad.db", null, DB_VERSION);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// No table declares a primary key or unique constraint, so inserting the same ad twice
		// stores two rows.
		db.execSQL("create table adimagetable (videoids text , " +
				"name text, allposition integer, icon text, zoom text, " +
				"location text, showtime integer, statisturl text, THIRDCLICK text, THIRDSTA text, duration integer)");
		db.execSQL("create table adbannertable (videoids text , icon text , " +
				"location text, endtime long, duration integer," +
				" impressions integer, frequencymax integer," +
				" frequencytime integer, showindex integer, name text, statisturl text, THIRDCLICK text, THIRDSTA text, params text )");
		db.execSQL("create table adcouplettable (cpids text, left_icon text, right_icon text, " +
				"left_name text, right_name text, location text, endtime long, " +
				"duration integer, frequencymax integer, frequencytime integer, statisturl text, THIRDCLICK text, THIRDSTA text, params text )");
		db.execSQL("create table adendingtable (videoids text , name text," +
				" video text, endtime long, frequencymax integer," +
				" frequencytime integer, statisturl text, THIRDCLICK text, THIRDSTA text, params text )");
		db.execSQL("create table adfloatingtable (videoids text , icon text," +
				" name text, location text, endtime long, frequencymax integer," +
				" frequencytime integer, statisturl text, THIRDCLICK text, THIRDSTA text, params text )");
		db.execSQL("create table adloadingtable (videoids text , name text," +
				" icon text, location text, endtime long, loadingposition integer," +
				" statisturl text, duration integer,THIRDCLICK text, THIRDSTA text, params text )");
		db.execSQL("create table adlogotable (videoids text , icon text , " +
				"location text, endtime long, name text, statisturl text, THIRDCLICK text, THIRDSTA text, params text )");
		db.execSQL("create table adtitletable (videoids text , content text , " +
				"location text, endtime long, statisturl text, THIRDCLICK text, THIRDSTA text, params text )");
		// Unlike the ad tables, videoid and cpid here are integer columns, and frequencytime is
		// long rather than integer.
		db.execSQL("create table adfrequencytable (adtype text, fromtype text, videoid integer, " +
				"cpid integer, icon text, impressions integer, " +
				"frequencymax integer, frequencytime long, endtime long )");
		db.execSQL("create table localadtable (icon text, localdir text, endtime long )");
		// Maps a cpid to an ad platform name such as "RLM" or "GALMEVEL".
		db.execSQL("create table adthirdplatformtable (cpid text, adplatform text)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every table created in onCreate must also be dropped here, because onCreate uses plain
		// create table, which fails if the table already exists.
		db.execSQL("DROP TABLE IF EXISTS adimagetable");
		db.execSQL("DROP TABLE IF EXISTS adbannertable");
		db.execSQL("DROP TABLE IF EXISTS adcouplettable");
		db.execSQL("DROP TABLE IF EXISTS adendingtable");
		db.execSQL("DROP TABLE IF EXISTS adfloatingtable");
		db.execSQL("DROP TABLE IF EXISTS adloadingtable");
		db.execSQL("DROP TABLE IF EXISTS adlogotable");
		db.execSQL("DROP TABLE IF EXISTS adtitletable");
		db.execSQL("DROP TABLE IF EXISTS localadtable");
		db.execSQL("DROP TABLE IF EXISTS adfrequencytable");
		db.execSQL("DROP TABLE IF EXISTS adthirdplatformtable");
		// oldVersion and newVersion are never consulted; every upgrade ends with the same empty
		// schema.
		onCreate(db);
	}
	
}
