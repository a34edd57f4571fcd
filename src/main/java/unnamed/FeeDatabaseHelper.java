/*
 * Opens or creates the SQLite database "galmevel_fee.db" at schema version 11 through
 * SQLiteOpenHelper. onCreate builds ten tables from fixed SQL strings. onUpgrade drops those same
 * ten tables and rebuilds them by calling onCreate, so an upgrade keeps no stored rows.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite helper for "galmevel_fee.db", with schema version 11.
 */
final class FeeDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * 
	 * 构造方法
	 * 
	 * @param context
	 */
	FeeDatabaseHelper(final Context context) {
		// 构造方法，创建一个数据库
		super(context, "galmevel_fee.db", null, 11);
	}
	
	/**
	 * SQLiteOpenHelper calls this only when the database is first created. No foreign keys link
	 * the tables, so the statements need no particular order.
	 */
	@Override
	public void onCreate(final SQLiteDatabase db) {
		// 创建 数据库表

		// CP列表的表结构
		db.execSQL("create table content_providers (_id integer primary key autoincrement, cp_id "
				+ "integer, cp_name text not null, cp_version integer, cp_bversion integer, cp_sversion "
				+ "integer ,cp_loading_version integer);");
		// CNL列表的表结构
		db.execSQL("create table channels (_id integer primary key autoincrement, cnl_id "
				+ "integer, cnl_name text not null, cnl_version integer, cnl_bversion integer, cnl_sversion "
				+ "integer, cnl_loading_version integer, cnl_loading_url text, cnl_type integer,"
				+ " cnl_price integer, cnl_cpid integer, cnl_cpname text, cnl_flag_fav integer , fav_createtime long, "
				+ "cnl_epg_date text , cnl_play_time long, cnl_video_list text, cnl_channel_order integer );");
		// 系统信息
		db.execSQL("create table infomaiton (_id integer primary key autoincrement, info_key"
				+ " text, info_value text not null);");
		// SIGN列表的表结构
		db.execSQL("create table signs (_id integer primary key autoincrement, sign_uid integer, sign_vid "
				+ "integer, sign_name varchar(64), sign_duration integer, "
				+ "sign_sign varchar(128) not null);");

		// URL列表的表结构
		db.execSQL("create table URLS (_id integer primary key autoincrement, url_cnl_id "
				+ "integer ,url_level_zero text ," + "url_level_one text ,"
				+ "url_level_two text ,url_share_image text )");

		// The declared type long gives NUMERIC affinity in SQLite, so whole-number values in
		// epg_date_long are stored as integers.
		db.execSQL("create table epginfo (_id integer primary key autoincrement, epg_cnl_id "
				+ "integer not null, epg_date text, epg_date_long long, epg_savefile text);");

		// Nothing makes key unique, so the table accepts several rows with the same key.
		db.execSQL("create table cache_files (_id"
				+ " integer primary key autoincrement, key text, path text, last_accessed "
				+ "long )");

		// This table has no _id column or primary key, so its rows are told apart only by SQLite's
		// implicit rowid.
		db.execSQL("create table reserve (video_id integer not null, video_name text, cp_id"
				+ " integer, cp_name text, cnl_type integer, epg_name text, columnid integer, columnname text, "
				+ "starttime long, endtime long, createtime long );");

		// None of these columns is declared not null.
		db.execSQL("create table mycolumn (video_id integer, video_name text, columnid "
				+ "integer, " + "columnname text, epg_name text, createtime long );");

		// cloudrecord_id is a plain integer rather than a key, so duplicate values are accepted;
		// only video_id must be present.
		db.execSQL("create table cloudrecord (cloudrecord_id integer, video_id integer "
				+ "not null, video_name text, columnid integer,"
				+ " columnname text, epg_name text, starttime long, "
				+ "endtime long, playurl text, recordstate integer, recordduration long,"
				+ "createtime long );");

	}

	/**
	 * oldVersion and newVersion are not read, so every version step takes the same
	 * drop-and-rebuild path.
	 */
	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		// 在上级版本升级时，完成新版的数据库设定

		db.execSQL("DROP TABLE IF EXISTS content_providers");
		// IF EXISTS lets each drop succeed even when that table is absent.
		db.execSQL("DROP TABLE IF EXISTS channels");
		db.execSQL("DROP TABLE IF EXISTS infomaiton");
		db.execSQL("DROP TABLE IF EXISTS signs");
		db.execSQL("DROP TABLE IF EXISTS epginfo");
		db.execSQL("DROP TABLE IF EXISTS URLS");
		db.execSQL("DROP TABLE IF EXISTS cache_files");
		db.execSQL("DROP TABLE IF EXISTS reserve");
		db.execSQL("DROP TABLE IF EXISTS mycolumn");
		db.execSQL("DROP TABLE IF EXISTS cloudrecord");

		// This must follow every drop, because create table without IF NOT EXISTS fails on a table
		// that still exists.
		onCreate(db);
	}

}
