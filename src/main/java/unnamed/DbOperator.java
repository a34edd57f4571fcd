/*
 * Routes all database work through one lazily created singleton whose public methods are all
 * synchronized on it. Callers must call open(Context) first; until then, and after close(), most
 * methods return a null, false or -1 default instead of calling the helper. Writes take model
 * objects (TimedRef, ProgramState, VideoInfo, Record, RecordInfo) and pass their fields to
 * DbAdapter. Reads walk a Cursor, rebuild those objects column by column, and close the cursor
 * before returning. Channel rows are keyed by index and fps, and several writers insert a missing
 * channel before updating it.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

public class DbOperator
{

	/**
	 * 创建DBHelper
	 */
    private DbAdapter dbHelper;

    /**
     * Set by open and cleared by close; isOpen reports this flag without asking the helper.
     */
    private boolean opened = false;

    /**
     * 是否调试
     */
    public boolean debug = false;

    /**
     * 设置buffer大小
     */
    public static final int bufferSize = 63 * 1024;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile DbOperator instance;

    private DbOperator()
    {

    }

    /**
     * 单例方法DBOperator
     * @return DbOperator
     */
    public static DbOperator getInstance()
    {
        // The outer check skips locking once the instance exists; the inner one, under the class
        // lock, stops two threads that both saw null from creating two instances.
        if (instance == null)
        {
            synchronized (DbOperator.class)
            {
                if (instance == null)
                    instance = new DbOperator();
            }
        }
        return instance;
    }

	/**
	 * 绑定DBAdapter
	 * @param context context
	 * */
    public final synchronized void open(Context context)
    {
        // opened is set only after the helper's open() returns, so an exception there leaves the
        // flag unchanged.
        dbHelper = new DbAdapter(context);
        dbHelper.open();
        opened = true;
    }

    /**
     * 释放DBAdapter对象
     * */
    public final synchronized void close()
    {
        // Does nothing when no helper is held, so repeated calls are harmless; clearing dbHelper
        // makes later calls take their not-open defaults.
        if (dbHelper != null)
        {
            dbHelper.close();
            dbHelper = null;
            opened = false;
        }
    }

    /**
     * 判断DB是否打开
     * @return true/false
     * */
    public final synchronized boolean isOpen()
    {
        return opened;
    }

    /**
     * 增加预约
     * @param ref 预约信息
     * @return id
     */
    public final synchronized long addReserve(TimedRef ref)
    {
        // Returns -1 when nothing is open or the reservation lacks its program state, channel,
        // slot or column, so all three parts must be set before saving.
        if (ref == null || dbHelper == null)
        {
            return -1;
        }

        ProgramState rec = ref.ref;
        if (rec == null)
        {
            return -1;
        }

        VideoInfo cnl = rec.program;
        FileInfo slot = rec.currentSlot;
        Topic col = rec.epg;
        if (cnl == null || slot == null || col == null)
        {
            return -1;
        }
        // The channel fields, the slot's path, size and lastModified, the column id and name, and
        // the reservation time go to insertReserve; getAllReserved reads them back from video_id
        // through createtime.
        return dbHelper.insertReserve(cnl.index, cnl.logoUrl, cnl.fps, cnl.actors, cnl.playType, slot.path, col.id,
                col.name, slot.size, slot.lastModified, ref.time);
    }

    public final synchronized boolean setReserveTime(int cid, long time)
    {
        // Short-circuits: a cid of 0 or less, or no open helper, returns false without calling
        // deleteReserve.
        return cid > 0 && dbHelper != null && dbHelper.deleteReserve(cid, time);
    }

    /**
     * 获取所有的预约
     * @return
     */
    public final synchronized ArrayList getAllReserved()
    {
        if (dbHelper == null)
        {
            Log.e("galmevel.database.DBOperator", "getAllReserved illegal state");
            // Returns null, not an empty list, both here and when the query yields no rows.
            return null;
        }

        ArrayList ret = null;
        Cursor cursor = dbHelper.queryReserves();

        // 获得查询结果
        if (cursor != null && cursor.getCount() > 0)
        {
            ret = new ArrayList();
            // 循环查看查询结果
            while (cursor.moveToNext())
            {
                // Each row becomes a TimedRef wrapping a fresh ProgramState whose VideoInfo,
                // FileInfo and Topic are filled from the stored columns, the reverse of
                // addReserve.
                ProgramState rec = new ProgramState();
                rec.program = new VideoInfo();
                rec.currentSlot = new FileInfo();
                rec.epg = new Topic();
                rec.program.index = cursor.getInt(cursor.getColumnIndex("video_id"));
                rec.program.logoUrl = cursor.getString(cursor.getColumnIndex("video_name"));
                rec.program.fps = cursor.getInt(cursor.getColumnIndex("cp_id"));
                rec.program.actors = cursor.getString(cursor.getColumnIndex("cp_name"));
                rec.program.playType = cursor.getInt(cursor.getColumnIndex("cnl_type"));
                rec.currentSlot.path = cursor.getString(cursor.getColumnIndex("epg_name"));
                rec.currentSlot.size = cursor.getLong(cursor.getColumnIndex("starttime"));
                rec.currentSlot.lastModified = cursor.getLong(cursor.getColumnIndex("endtime"));
                rec.epg.id = cursor.getInt(cursor.getColumnIndex("columnid"));
                rec.epg.name = cursor.getString(cursor.getColumnIndex("columnname"));
                TimedRef ref = new TimedRef();
                ref.ref = rec;
                ref.time = cursor.getLong(cursor.getColumnIndex("createtime"));
                ret.add(ref);
            }

        }
        // The cursor is closed even when it held no rows.
        if (cursor != null)
            cursor.close();
        return ret;
    }

    public final synchronized boolean hasReserve(int cid, long time)
    {
        if (dbHelper == null)
        {
            Log.e("galmevel.database.DBOperator", "getAllReserved illegal state");
            return false;
        }

        return dbHelper.hasReserve(cid, time);
    }

    public final synchronized long addReserveSimple(TimedRef ref)
    {
        if (ref == null || dbHelper == null)
        {
            return -1;
        }

        ProgramState rec = ref.ref;
        if (rec == null)
        {
            return -1;
        }

        VideoInfo cnl = rec.program;
        FileInfo slot = rec.currentSlot;
        Topic col = rec.epg;

        // A missing channel or slot is replaced by a placeholder (channel index -1 with null name,
        // slot with null path), so only the column is required; without a column the method
        // returns -1.
        if (cnl == null)
        {
            cnl = new VideoInfo();
            cnl.index = -1;
            cnl.logoUrl = null;
        }
        if (slot == null)
        {
            slot = new FileInfo();
            slot.path = null;
        }
        if (col != null)
        {
            // Only the channel index and name, column id and name, slot path and time reach
            // insertMyColumn; getAllMyColumn reads back the same subset.
            return dbHelper.insertMyColumn(cnl.index, cnl.logoUrl, col.id, col.name, slot.path, ref.time);
        }
        return -1;
    }

    public final synchronized boolean removeReserveById(int id)
    {
        // Ids of 0 or less give false before deleteMyColumn is called.
        return id > 0 && dbHelper != null && dbHelper.deleteMyColumn(id);
    }

    public final synchronized ArrayList getAllMyColumn()
    {
        if (dbHelper == null)
        {
            Log.e("galmevel.database.DBOperator", "getAllMyColumn illegal state");
            return null;
        }

        ArrayList ret = null;
        Cursor cursor = dbHelper.queryMyColumns();

        // 获得查询结果
        if (cursor != null && cursor.getCount() > 0)
        {
            ret = new ArrayList();
            // 循环查看查询结果
            while (cursor.moveToNext())
            {
                // Rows are rebuilt as in getAllReserved but without the cp, type, start and end
                // fields, matching what addReserveSimple writes.
                ProgramState rec = new ProgramState();
                rec.program = new VideoInfo();
                rec.currentSlot = new FileInfo();
                rec.epg = new Topic();
                rec.program.index = cursor.getInt(cursor.getColumnIndex("video_id"));
                rec.program.logoUrl = cursor.getString(cursor.getColumnIndex("video_name"));
                rec.currentSlot.path = cursor.getString(cursor.getColumnIndex("epg_name"));
                rec.epg.id = cursor.getInt(cursor.getColumnIndex("columnid"));
                rec.epg.name = cursor.getString(cursor.getColumnIndex("columnname"));
                TimedRef ref = new TimedRef();
                ref.ref = rec;
                ref.time = cursor.getLong(cursor.getColumnIndex("createtime"));
                ret.add(ref);
            }

        }
        if (cursor != null)
            cursor.close();
        return ret;
    }

    public final synchronized boolean isFavColumn(int cid)
    {
        if (dbHelper == null)
        {
            Log.e("galmevel.database.DBOperator", "isFavColumn illegal state");
            return false;
        }

        return dbHelper.hasMyColumn(cid);
    }

    /**
     * 频道记录不存在时先插入，再写入时间
     * @param cnl
     * @param time
     * @return
     */
    public final synchronized boolean updateChannelVersion(VideoInfo cnl, long time)
    {
        if (cnl != null && dbHelper != null)
        {

                // The channel is looked up by index and fps; if absent it is inserted first and
                // marked only when the insert succeeds. Since insertChannel refuses an fps of 0 or
                // less, such a channel that is not yet stored yields false.
                VideoInfo cursorItem = findChannel(cnl.index, cnl.fps);
                return cursorItem != null ? dbHelper.markFavorite(cnl.index, cnl.fps, time) :
                                            (insertChannel(cnl) != -1 && (dbHelper.markFavorite(cnl.index, cnl.fps, time)));
        }
        return false;
    }

    /**
     * 判断频道是否存在
     * @param cnl 频道
     * @return true/false
     */
    public final synchronized boolean channelExists(VideoInfo cnl)
    {
        if (dbHelper == null || cnl == null)
        {
            return false;
        }
        // Returns isFavorite's answer for the channel's index and fps; false for a null channel or
        // before open().
        return dbHelper.isFavorite(cnl.index, cnl.fps);
    }

    /**
     * 清除喜爱标识
     * @param cnl 频道
     * @return true/false
     */
    public final synchronized boolean isChannelFav(VideoInfo cnl)
    {
        // Returns unmarkFavorite's result for the channel's index and fps; a null channel or no
        // helper gives false.
        return cnl != null && dbHelper != null && dbHelper.unmarkFavorite(cnl.index, cnl.fps);
    }

    public final synchronized boolean saveChannel(VideoInfo cnl)
    {
        // Calls clearPlayTime with no null check on dbHelper, so open() must have run first.
        return dbHelper.clearPlayTime(cnl);
    }

    /**
     * 清属性
     * @return true/false
     */
    public final synchronized boolean hasFavorites()
    {
        // Returns clearAllPlayTime's result; like saveChannel it needs an open helper.
        return dbHelper.clearAllPlayTime();
    }

    /**
     * 清喜爱标识
     */
    public final synchronized void clearFavorites()
    {
        if (dbHelper != null)
            dbHelper.clearFavorites();
    }

    /**
     * 清预约信息
     */
    public final synchronized void clearReserves()
    {
        // Delegates to clearMyColumns, the helper family that addReserveSimple and getAllMyColumn
        // also use.
        if (dbHelper != null)
            dbHelper.clearMyColumns();
    }

    /**
     * 获取所有喜爱频道
     * @return ArrayList
     */
    public final synchronized ArrayList getFavChannels()
    {
        if (dbHelper == null)
        {
            Log.e("galmevel.database.DBOperator", "getAllFAV illegal state");
            return null;
        }

        ArrayList ret = null;
        Cursor cursor = dbHelper.queryFavorites();

        // moveToFirst both positions the cursor and detects an empty result; an empty or missing
        // cursor is closed and null is returned.
        if (cursor == null || !cursor.moveToFirst())
        {
            if (cursor != null)
                cursor.close();
            return ret;
        }

        ret = new ArrayList();

        // Rows are converted one by one from first to last with cursorToChannel.
        while (!cursor.isAfterLast())
        {
            VideoInfo cnl = cursorToChannel(cursor);
            ret.add(cnl);
            cursor.moveToNext();
        }

        cursor.close();
        return ret;
    }

    /**
     * 根据时间返回喜爱频道
     * @return ArrayList
     */
    public final synchronized ArrayList getFavWithTime()
    {
        if (dbHelper == null)
        {
            Log.e("galmevel.database.DBOperator", "getAllFAV illegal state");
            return null;
        }

        ArrayList ret = null;
        Cursor cursor = dbHelper.queryFavorites();

        if (cursor == null || !cursor.moveToFirst())
        {
            if (cursor != null)
                cursor.close();
            return ret;
        }

        ret = new ArrayList();

        while (!cursor.isAfterLast())
        {
            TimedRef ref = new TimedRef();
            ref.ref = new ProgramState();
            ref.ref.program = cursorToChannel(cursor);
            // Besides the channel columns, each favourite row carries fav_createtime, which
            // becomes the TimedRef time.
            ref.time = cursor.getLong(cursor.getColumnIndex("fav_createtime"));
            ret.add(ref);
            cursor.moveToNext();
        }
        cursor.close();
        return ret;
    }

    /**
     * 存在喜爱频道
     * @return
     */
    public final synchronized boolean hasAnyFav()
    {
        // Returns clearChannelOrder's result, or false when nothing is open.
        return dbHelper != null && dbHelper.clearChannelOrder();
    }

    /**
     * 删除频道
     * @param cnlid 频道id
     * @return true/false
     */
    public final synchronized boolean removeChannel(int cnlid)
    {
        return dbHelper != null && dbHelper.deleteChannel(cnlid);
    }

    /**
     * 获取指定频道
     * @return
     */
    public final synchronized ArrayList getAllChannels()
    {
        if (dbHelper == null)
            return null;

        ArrayList ret = null;
        // Rows from queryChannelOrderChannels are converted the same way as favourites; an empty
        // or missing result gives null.
        Cursor cursor = dbHelper.queryChannelOrderChannels();

        if (cursor == null || !cursor.moveToFirst())
        {
            if (cursor != null)
                cursor.close();
            return ret;
        }

        ret = new ArrayList();

        while (!cursor.isAfterLast())
        {
            VideoInfo cnl = cursorToChannel(cursor);
            ret.add(cnl);
            cursor.moveToNext();
        }
        cursor.close();
        return ret;
    }

    /**
     * 更新某个签名
     * @param vid
     * @param uid
     * @param name
     * @param duration
     * @param sign
     * @return
     */
    private boolean upsertSign(int vid, int uid, String name, long duration, String sign)
    {
        boolean op = false;
        // A null sign or closed helper writes nothing and returns false.
        if (sign != null && dbHelper != null)
        {
            // updateSign is tried first and insertSign runs only when the update reports false, so
            // the result is true if either step succeeds; note uid is passed before vid to the
            // helper.
            op = dbHelper.updateSign(uid, vid, name, duration, sign);
            op = op ? true : dbHelper.insertSign(uid, vid, name, duration, sign) != -1;
        }
        return op;
    }

    /**
     * 保存某个频道的签名
     * @param rec
     * @param cnl
     * @return
     */
    public final synchronized boolean saveSignForChannel(Record rec, VideoInfo cnl)
    {
        boolean op = false;
        if (rec != null && cnl != null)
        {

            // The channel must already exist or be insertable before the signature is saved; for
            // an unstored channel with fps 0 or less nothing is written and false is returned.
            op = findChannel(cnl.index, cnl.fps) != null || insertChannel(cnl) != -1;
            if (op)
                op = upsertSign(rec.width, rec.height, rec.source, rec.length, rec.label);
        }
        return op;
    }

    public final synchronized boolean saveSign(Record rec)
    {
        // The Record's width and height are passed as vid and uid, matching how getSign fills them
        // back from sign_vid and sign_uid.
        return rec == null ? false : upsertSign(rec.width, rec.height, rec.source, rec.length, rec.label);
    }

    public final synchronized boolean hasSign(int vid, int uid)
    {
        // Returns deleteSign's result for the vid and uid pair; false before open().
        return dbHelper == null ? false : dbHelper.deleteSign(vid, uid);
    }

    public final synchronized boolean hasCnlRecord(int vid)
    {
        // Returns deleteSignsByVid's result for that vid; false before open().
        return dbHelper == null ? false : dbHelper.deleteSignsByVid(vid);
    }

    public final synchronized Record getSign(int vid, int uid)
    {
        if (dbHelper == null)
        {
            return null;
        }

        Record ret = null;
        Cursor cursor = dbHelper.querySign(vid, uid);
        if (cursor != null)
        {
            // Only the first matching row is read; with no match the result stays null.
            if (cursor.moveToFirst())
            {
                ret = new Record();
                ret.width = cursor.getInt(cursor.getColumnIndex("sign_vid"));
                ret.height = cursor.getInt(cursor.getColumnIndex("sign_uid"));
                ret.source = cursor.getString(cursor.getColumnIndex("sign_name"));
                ret.length = cursor.getLong(cursor.getColumnIndex("sign_duration"));
                ret.label = cursor.getString(cursor.getColumnIndex("sign_sign"));
            }
            cursor.close();
        }
        return ret;
    }

    /**
     * 更新频道版本
     * @param cnl
     * @param versionCode
     * @return
     */
    public final synchronized boolean updateChannelFlag(VideoInfo cnl, long versionCode)
    {
        // updateLoadingVersion runs only when the channel exists or the insert succeeds; otherwise
        // false comes back without an update.
        boolean ret = cnl != null && dbHelper != null && (findChannel(cnl.index, cnl.fps) != null || insertChannel(cnl) != -1);
        return ret ? dbHelper.updateLoadingVersion(cnl.index, cnl.fps, versionCode) : ret;
    }

    public final synchronized boolean updateChannelLoadTime(VideoInfo cnl, long loadTime)
    {
        boolean ret = cnl != null && dbHelper != null && (findChannel(cnl.index, cnl.fps) != null || insertChannel(cnl) != -1);
        // Same pattern as updateChannelFlag, writing the load time through updateLoadTime.
        return ret ? dbHelper.updateLoadTime(cnl.index, cnl.fps, loadTime) : ret;
    }

    private synchronized long insertChannel(VideoInfo cnl)
    {
        long ret = -1;

        // Channels with fps 0 or below are not inserted and give -1, which the callers here treat
        // as failure.
        if (cnl != null && dbHelper != null && cnl.fps > 0)
        {
            ret = dbHelper.insertChannel(cnl.index, cnl.logoUrl, cnl.duration, cnl.expireTime, cnl.size, cnl.timestamp,
                    cnl.title, cnl.playType, cnl.quality, cnl.fps, cnl.actors, cnl.backupUrl, cnl.tag);
        }
        return ret;
    }

    private synchronized VideoInfo findChannel(int cnlid, int cpid)
    {
        VideoInfo ret = null;
        if (dbHelper != null)
        {
            // The lookup uses both index and fps, and only the first row is converted.
            Cursor cursor = dbHelper.queryChannel(cnlid, cpid);
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                    ret = cursorToChannel(cursor);
                cursor.close();
            }
        }
        return ret;
    }

    public final synchronized ArrayList getPlayableChannels()
    {
        if (dbHelper == null)
        {
            return null;
        }
        ArrayList ret = null;
        // Errors while reading are swallowed, so the caller may get a partial list, or null if the
        // cursor had no first row; the finally block closes the cursor in both cases.
        Cursor cursor = dbHelper.queryRecentlyPlayed();
        if (cursor == null)
            return ret;
        try
        {
            if (cursor.moveToFirst())
            {
                ret = new ArrayList();
                while (!cursor.isAfterLast())
                {
                    ret.add(cursorToChannel(cursor));
                    cursor.moveToNext();
                }
            }
        }
        catch (Exception ex)
        {

        }
        finally
        {
            cursor.close();
        }
        return ret;
    }

    public final synchronized ArrayList getPlayHistory()
    {
        if (dbHelper == null)
        {
            return null;
        }
        ArrayList ret = null;
        Cursor cursor = dbHelper.queryRecentlyPlayed();
        if (cursor == null)
            return ret;
        try
        {
            if (cursor.moveToFirst())
            {
                ret = new ArrayList();
                while (!cursor.isAfterLast())
                {
                    TimedRef ref = new TimedRef();
                    ref.ref = new ProgramState();
                    ref.ref.program = cursorToChannel(cursor);
                    // Each entry's time comes from cnl_play_time, on top of the channel fields
                    // that getPlayableChannels also reads.
                    ref.time = cursor.getLong(cursor.getColumnIndex("cnl_play_time"));
                    ret.add(ref);
                    cursor.moveToNext();
                }
            }
        }
        catch (Exception ex)
        {

        }
        finally
        {
            cursor.close();
        }
        return ret;
    }

    /**
     * 获取info
     *
     * @param key
     * @return
     */
    public final synchronized String getInfoValue(String key)
    {
        String ret = null;
        if (dbHelper != null)
        {
            Cursor cursor = null;
            try
            {
                // A query exception is printed and treated as no value, so null is returned.
                cursor = dbHelper.queryInfo(key);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                    ret = cursor.getString(cursor.getColumnIndex("info_value"));
                cursor.close();
            }
        }
        return ret;
    }

    public final synchronized long insertInfo(String key, String value)
    {
        return dbHelper == null ? -1 : dbHelper.insertInfo(key, value);
    }

    public final synchronized boolean updateInfo(String key, String value)
    {
        return dbHelper == null ? false : dbHelper.updateInfo(key, value);
    }

    public final synchronized long getDbVersion()
    {
        String v = getInfoValue("mydopoolversion");
        // A missing or empty stored value counts as 0, while a non-numeric one makes
        // Long.parseLong throw; the result then passes through adjustTimestamp, which is called
        // without a null check and so needs an open helper.
        long ret = v == null || v.length() <= 0 ? 0 : Long.parseLong(v);
        return dbHelper.adjustTimestamp(ret);
    }

    public final synchronized void saveInfo(String key, String value)
    {
        if (dbHelper == null)
            return;

        // An existing key is updated and a new one inserted; a null cursor from the query means
        // nothing is written.
        Cursor cursor = dbHelper.queryInfo(key);
        if (cursor == null)
            return;

        // 当有查询结果时，说明数据库中存在对应的信息，调用更新方法
        if (cursor.moveToFirst())
        {
            cursor.close();
            dbHelper.updateInfo(key, value);
        }
        else
            dbHelper.insertInfo(key, value);
        cursor.close();
    }

    /**
     * 删除某条Info表中的记录
     *
     * @param key
     * @return
     */
    public final synchronized boolean removeInfo(String key)
    {
        return dbHelper == null ? false : dbHelper.deleteInfo(key);
    }

    public final synchronized boolean updateColumn(int id, String name, String filename)
    {
        // Returns saveEpgInfo's result for the id, name and filename; false before open().
        return dbHelper == null ? false : dbHelper.saveEpgInfo(id, name, filename);
    }

    public final synchronized ArrayList getAllColumns()
    {
        // This and the next three methods return the helper's epg results unchanged, with null or
        // -1 before open().
        return dbHelper == null ? null : dbHelper.deleteExpiredEpg();
    }

    public final synchronized ArrayList getColumnsByCp(int cpId)
    {
        return dbHelper == null ? null : dbHelper.deleteEpgByChannel(cpId);
    }

    public final synchronized String getColumnName(int columnId, String filename)
    {
        return dbHelper == null ? null : dbHelper.getEpgSaveFile(columnId, filename);
    }

    public final synchronized int getColumnCount(int columnId)
    {
        return dbHelper == null ? -1 : dbHelper.getEpgChannelId(columnId);
    }

    /**
     * Maps the cursor's current row to a VideoInfo; the caller positions and closes the cursor.
     */
    private static VideoInfo cursorToChannel(Cursor cursor)
    {
        VideoInfo ret = new VideoInfo();
        ret.index = cursor.getInt(cursor.getColumnIndex("cnl_id"));
        ret.logoUrl = cursor.getString(cursor.getColumnIndex("cnl_name"));
        ret.duration = cursor.getInt(cursor.getColumnIndex("cnl_version"));
        ret.expireTime = cursor.getInt(cursor.getColumnIndex("cnl_bversion"));
        ret.size = cursor.getInt(cursor.getColumnIndex("cnl_sversion"));
        ret.timestamp = cursor.getInt(cursor.getColumnIndex("cnl_loading_version"));
        ret.playType = cursor.getInt(cursor.getColumnIndex("cnl_type"));
        ret.quality = cursor.getInt(cursor.getColumnIndex("cnl_price"));
        ret.fps = cursor.getInt(cursor.getColumnIndex("cnl_cpid"));
        ret.actors = cursor.getString(cursor.getColumnIndex("cnl_cpname"));
        ret.height = cursor.getInt(cursor.getColumnIndex("cnl_flag_fav"));
        ret.backupUrl = cursor.getString(cursor.getColumnIndex("cnl_epg_date"));
        ret.tag = cursor.getString(cursor.getColumnIndex("cnl_video_list"));
        ret.title = cursor.getString(cursor.getColumnIndex("cnl_loading_url"));
        // For a channel with a positive cnl_loading_version, coverUrl keeps the part after the
        // last slash: "a/b/c.zip" gives "c.zip", and with no slash lastIndexOf is -1 so the whole
        // string is kept.
        if (ret.title != null && ret.timestamp > 0)
        {
            // 取URL最后一个'/'之后的文件名
            int pos = ret.title.lastIndexOf('/');
            ret.coverUrl = ret.title.substring(pos + 1);
        }
        return ret;
    }

    public final synchronized long insertKeyValue(String key, String value, long now)
    {
        // Returns -1 without writing when key, value or helper is null; otherwise
        // insertCacheFile's result for the given timestamp.
        return key != null && value != null && dbHelper != null ? dbHelper.insertCacheFile(key, value, now) : -1;
    }

    public final synchronized boolean updateKeyValue(String key, String value, long now)
    {
        return key != null && value != null && dbHelper != null ? dbHelper.updateCacheFile(key, value, now) : false;
    }

    public final synchronized boolean saveKeyTime(String key, long now)
    {
        // touchCacheFile changes only the stored time for the key; a null key or closed helper
        // gives false.
        return key != null && dbHelper != null ? dbHelper.touchCacheFile(key, now) : false;
    }

    public final synchronized String getFilePath(String key)
    {
        if (dbHelper == null)
            return null;
        String ret = null;
        Cursor cursor = dbHelper.queryCacheFile(key);
        if (cursor == null)
            return ret;
        // Only the first matching row's path is returned; no match gives null.
        if (cursor.moveToFirst())
        {
            ret = cursor.getString(cursor.getColumnIndex("path"));
            cursor.close();
        }
        else
            cursor.close();
        return ret;
    }

    public final synchronized boolean isTableEmpty()
    {
        // Returns deleteExpiredCache's result, false before open().
        return dbHelper != null ? dbHelper.deleteExpiredCache() : false;
    }

    /**
     * 增加播放记录
     *
     * @param rec
     * @return
     */
    public final synchronized long addPlayRecord(RecordInfo rec)
    {
        return dbHelper != null ? dbHelper.insertCloudRecord(rec) : -1;
    }

    /**
     * 如果记录存在修改，否则增加
     *
     * @param rec
     * @return
     */
    public final synchronized long updateOrAddPlayRecord(RecordInfo rec)
    {
        // Calling hasPlayRecord while holding this lock is fine because Java monitors are
        // reentrant; an existing record is updated, a new one inserted, and -1 comes back before
        // open().
        return dbHelper != null ? (hasPlayRecord(rec) ? dbHelper.updateCloudRecord(rec) : dbHelper
                .insertCloudRecord(rec)) : -1;
    }

    /**
     * 删除一条云记录
     *
     * @param id
     * @return
     */
    public final synchronized long deleteRecord(int id)
    {
        if (dbHelper != null)
        {
            dbHelper.deleteCloudRecordById(id);
        }
        return -1;
    }

    /**
     * 删除播放记录
     *
     * @param rec
     * @return
     */
    public final synchronized long removePlayRecord(RecordInfo rec)
    {
        if (dbHelper != null)
        {
            dbHelper.deleteCloudRecord(rec);
        }
        return -1;
    }

    /**
     * 删除全部播放记录
     *
     * @return
     */
    public final synchronized boolean hasPlayRecords()
    {
        // Returns clearCloudRecords' result, false before open().
        return dbHelper != null ? dbHelper.clearCloudRecords() : false;
    }

    /**
     * 判断播放记录是否存在
     *
     * @param rec
     * @return
     */
    public final synchronized boolean hasPlayRecord(RecordInfo rec)
    {
        boolean result = false;
        if (dbHelper != null)
        {
            Cursor cursor = null;
            try
            {
                // A record exists when the query returns at least one row; a query exception is
                // printed and counted as absent, and the cursor is closed in finally.
                cursor = dbHelper.queryCloudRecord(rec);
                if (cursor != null && cursor.getCount() > 0)
                {
                    result = true;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }

        return result;
    }

}
