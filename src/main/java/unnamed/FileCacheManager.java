/*
 * Keeps a disk cache of downloaded images, ad videos and channel lists, and records each source
 * URL's local path and time in the DbOperator key-value store. loadDrawables and openCachedFile
 * read from that cache. requestImages puts downloads on requestQueue, and the static on…Downloaded
 * handlers later receive the bytes, write them to disk and report results through the callbacks
 * held in each request's payload. Before an image is written, hasRoomFor and ensureCapacity prune
 * the matching root directory using its CacheConfig limits on size, file age and file count.
 * display ties an ImageLoadTask to an ImageView through a RecyclingDrawable so that getLoadTask
 * can find and reuse or cancel it later.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.widget.ImageView;

import galmevel.player.camera.GalmevelApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Disk cache manager for downloaded images and ad videos.
 */
public final class FileCacheManager {
    // Display type
    public static final int IMAGE_VIEW_TYPE_SOURCE = 0;
    public static final int IMAGE_VIEW_TYPE_BACKGROUND = 1;
    /**
     * onImageDownloaded compares this value with VideoInfo.fps and, on a match, gives the channel
     * image file a "recommended_cnl_" prefix.
     */
    public static final int CHANNEL_IMAGE_TYPE_RECOMMAND = 999999;
    public static final int CHANNEL_IMAGE_TYPE_NORMAL = 0;

    // Video type
    public static final int VIDEO_TYPE_NONE = 101;
    public static final int VIDEO_TYPE_AD_ENDING = 102;

    // File type
    public static final int DRAWABLE_TYPE_NONE = -1;
    /**
     * These codes are the imageViewType values that loadDrawables and requestImages switch on.
     * onImageDownloaded reports the same code back to DrawableCallback, so a caller gets the type
     * it asked for.
     */
    public static final int DRAWABLE_TYPE_CP = 1;
    public static final int DRAWABLE_TYPE_CHANNEL = 2;
    public static final int DRAWABLE_TYPE_LOADING_CP = 3;
    public static final int DRAWABLE_TYPE_LOADING_CHANNEL = 4;
    public static final int DRAWABLE_TYPE_AD_LOADING = 5;
    public static final int DRAWABLE_TYPE_AD_BANNER = 6;
    public static final int DRAWABLE_TYPE_AD_IMAGE = 7;
    public static final int DRAWABLE_TYPE_AD_COUPLET = 8;
    public static final int DRAWABLE_TYPE_AD_FLOATING = 9;
    public static final int DRAWABLE_TYPE_LOADING_APP_AUDIO = 10;
    public static final int DRAWABLE_TYPE_LOADING_APP_VIDEO = 11;
    public static final int DRAWABLE_TYPE_AD_LOGO = 12;
    public static final int DRAWABLE_TYPE_APP_SPLASH = 13;
    public static final int DRAWABLE_TYPE_COLUMN = 14;
    public static final int DRAWABLE_TYPE_CHANNEL_SMALL = 15;

    public static final int DRAWABLE_TYPE_RECOMMEND = 16;
    public static final int DRAWABLE_TYPE_RECOMMEND_TAG = 17;

    /**
     * When requestImages gets this type, source must be an ImageRequest: its id selects the real
     * type, and the resolved download kind is written back into it.
     */
    public static final int DRAWABLE_TYPE_WORKER_TASK = 18;

    /**
     * Maps a cache root directory path to its CacheConfig. hasRoomFor picks every root that is a
     * string prefix of the target directory.
     */
    private HashMap cacheConfigs;

    private String cacheDirPath;

    public Context context;

    /**
     * Ends up as the external storage root plus "/SampleVideo", or null when no external storage
     * was mounted when the object was built.
     */
    private String externalCacheDir;

    private String filesDirPath;

    /**
     * requestImages needs this set beforehand. While it is null, requestImages reports null
     * drawables to the callback straight away and queues nothing.
     */
    public NetworkManager requestQueue;

    /**
     * The listener attached to every NetworkRequest that requestImages builds.
     */
    public DataCallback loadListener = new CacheDownloadCallback(this);

    DrawableCallback imageCallback;

    /**
     * Handles a finished image download. It turns the request's task kind into a file name, source
     * URL, drawable slot(s), storage area and reported type. It writes the bytes once capacity is
     * confirmed, maps URL to path in the database, and fills the LoadResult's drawables. The
     * callback fires only after every slot is filled.
     */
    static void onImageDownloaded(FileCacheManager manager, NetworkRequest request, byte[] data) {
        if (request != null && request.payload != null) {
            LoadResult loadResult = (LoadResult) request.payload;
            // The task kind is read from retryCount. It matches the kind that requestImages chose,
            // for example 1 for a loading ad, which is reported as type 5.
            int taskType = request.retryCount;
            Object source;
            // For type-18 requests the tag is an ImageRequest. The real object and the kind that
            // requestImages stored in it replace the wrapper here.
            if (request.retryCount == 18) {
                ImageRequest imageRequest = (ImageRequest) loadResult.tag;
                source = imageRequest.source;
                taskType = imageRequest.kind;
            } else {
                source = loadResult.tag;
            }
            DrawableCallback callback = loadResult.callback;
            int drawableType;
            int[] indexes;
            String url;
            String fileName;
            // 111: external image cache, 112: ad images, 113: app files dir, 114: recommend images
            int storageType;
            // Each case sets indexes to the slots of loadResult.drawables that this download
            // fills. Almost every kind fills slot 0 only.
            switch (taskType) {
                case 1:
                    {
                        LoadingAd loadingAd = (LoadingAd) source;
                        fileName = loadingAd.name;
                        url = loadingAd.iconUrl;
                        indexes = new int[]{0};
                        storageType = 112;
                        drawableType = 5;
                        break;
                    }
                case 2:
                    {
                        AdInfo adInfo = (AdInfo) source;
                        fileName = adInfo.name;
                        url = adInfo.url;
                        indexes = new int[]{0};
                        storageType = 112;
                        drawableType = 6;
                        break;
                    }
                case 3:
                    {
                        CoupletInfo coupletInfo = (CoupletInfo) source;
                        indexes = new int[]{-1, -1};
                        // A couplet has two URLs, and each download is matched by its own URL.
                        // Slot 0 is filled for the first, slot 1 for the second, and both when the
                        // URLs are equal. When the URLs are equal, requestImages sends a single
                        // request with count 2, so one download fills both slots.
                        if (request.url.compareTo(coupletInfo.firstUrl) == 0) {
                            fileName = coupletInfo.firstFileName;
                            url = coupletInfo.firstUrl;
                            indexes[0] = 0;
                        } else {
                            url = null;
                            fileName = null;
                        }
                        if (request.url.compareTo(coupletInfo.secondUrl) == 0) {
                            fileName = coupletInfo.secondFileName;
                            url = coupletInfo.secondUrl;
                            indexes[1] = 1;
                        }
                        // The URL matched neither couplet image, so url stays null and nothing is
                        // written.
                        if (indexes[0] < 0 && indexes[1] < 0) {
                            drawableType = -1;
                            url = null;
                            storageType = -1;
                            break;
                        }
                        drawableType = 8;
                        storageType = 112;
                        break;
                    }
                case 4:
                    {
                        FloatingAd floatingAd = (FloatingAd) source;
                        fileName = floatingAd.name;
                        url = floatingAd.adUrl;
                        indexes = new int[]{0};
                        storageType = 112;
                        drawableType = 9;
                        break;
                    }
                case 5:
                    {
                        ImageAd imageAd = (ImageAd) source;
                        fileName = imageAd.name;
                        url = imageAd.iconUrl;
                        indexes = new int[]{0};
                        storageType = 112;
                        drawableType = 7;
                        break;
                    }
                case 7:
                    {
                        VideoInfo videoInfo = (VideoInfo) source;
                        fileName = "loading_cnl_" + videoInfo.fps + "_" + videoInfo.index + ".png";
                        url = videoInfo.title;
                        indexes = new int[]{0};
                        storageType = 111;
                        drawableType = 4;
                        break;
                    }
                case 8:
                    {
                        VideoAdInfo videoAdInfo = (VideoAdInfo) source;
                        fileName = videoAdInfo.name;
                        url = videoAdInfo.iconUrl;
                        indexes = new int[]{0};
                        storageType = 112;
                        drawableType = 12;
                        break;
                    }
                case 9:
                    // These fixed-name files live in the app files directory, so each new download
                    // overwrites the previous one.
                    url = ((GalmevelApplication) manager.context.getApplicationContext()).getDeviceInfo().adAudioImageUrl;
                    indexes = new int[]{0};
                    storageType = 113;
                    fileName = "adsaCacheImage.png";
                    drawableType = 10;
                    break;
                case 10:
                    url = ((GalmevelApplication) manager.context.getApplicationContext()).getDeviceInfo().adVideoImageUrl;
                    indexes = new int[]{0};
                    storageType = 113;
                    fileName = "adsvCacheImage.png";
                    drawableType = 11;
                    break;
                case 11:
                    url = (String) source;
                    indexes = new int[]{0};
                    storageType = 113;
                    fileName = "splash.png";
                    drawableType = 13;
                    break;
                case 12:
                    {
                        VideoInfo videoInfo = (VideoInfo) source;
                        if (videoInfo.fps == CHANNEL_IMAGE_TYPE_RECOMMAND) {
                            fileName = "recommended_cnl_" + videoInfo.fps + "_" + videoInfo.index + ".png";
                        } else {
                            fileName = "cnl_" + videoInfo.fps + "_" + videoInfo.index + ".png";
                        }
                        url = videoInfo.subtitle;
                        indexes = new int[]{0};
                        drawableType = 2;
                        storageType = 113;
                        break;
                    }
                case 13:
                    {
                        Topic topic = (Topic) source;
                        fileName = "column_" + topic.id + ".png";
                        url = topic.imageUrl;
                        indexes = new int[]{0};
                        storageType = 113;
                        drawableType = 14;
                        break;
                    }
                case 14:
                    {
                        VideoInfo videoInfo = (VideoInfo) source;
                        fileName = "cnl_small_" + videoInfo.fps + "_" + videoInfo.index + ".png";
                        url = videoInfo.category;
                        indexes = new int[]{0};
                        storageType = 113;
                        drawableType = 15;
                        break;
                    }
                case 15:
                    {
                        ProgramState programState = (ProgramState) source;
                        fileName = "recommend_" + programState.program.fps + "_" + programState.program.index + "_" + programState.epg.id + ".png";
                        url = programState.epg.imageUrl;
                        indexes = new int[]{0};
                        storageType = 114;
                        drawableType = 16;
                        break;
                    }
                case 17:
                    {
                        BaseItem baseItem = (BaseItem) source;
                        fileName = "recommend_tag_" + baseItem.id + ".png";
                        url = baseItem.url;
                        indexes = new int[]{0};
                        storageType = 113;
                        drawableType = 17;
                        break;
                    }
                case 19:
                    {
                        ProgrammeInfo programmeInfo = (ProgrammeInfo) source;
                        fileName = "cp_" + programmeInfo.position + ".png";
                        url = programmeInfo.subtitle;
                        indexes = new int[]{0};
                        storageType = 113;
                        drawableType = 1;
                        break;
                    }
                default:
                    indexes = null;
                    fileName = null;
                    drawableType = -1;
                    url = null;
                    storageType = -1;
                    break;
            }
            // The default case and a couplet URL that matches neither image both leave url null,
            // and the download is then dropped without a callback.
            if (url != null && fileName != null) {
                Context context = manager.context;
                StringBuilder builder = null;
                String dirPath;
                // Storage type 113 always uses the internal files directory. The other types
                // prefer the "/SampleVideo" tree on mounted external storage.
                if (storageType == 113) {
                    dirPath = context.getFilesDir().getAbsolutePath() + File.separator;
                } else {
                    if (Environment.getExternalStorageState().equals("mounted")) {
                        builder = new StringBuilder(Environment.getExternalStorageDirectory() + "/SampleVideo");
                        if (storageType == 111) {
                            builder.append("/cache/image/");
                        } else if (storageType == 112) {
                            builder.append("/ad/image/");
                        } else if (storageType == 114) {
                            builder.append("/cache/image/");
                        }
                    } else if (storageType == 112) {
                        // When no external storage is mounted, ad images fall back to the internal
                        // cache directory. Recommend images (114) go into the cache root itself.
                        // External channel loading images (111) get no directory.
                        builder = new StringBuilder(context.getCacheDir().getAbsolutePath() + "/ad/image/");
                    } else if (storageType == 114) {
                        builder = new StringBuilder(context.getCacheDir().getAbsolutePath());
                    }
                    // A null dirPath matches no CacheConfig, so hasRoomFor returns true. The write
                    // below is then skipped because dirPath is null.
                    if (builder == null) {
                        dirPath = null;
                    } else {
                        dirPath = builder.toString();
                    }
                }
                // Pruning runs before the write, so the room freed already counts this file's
                // length against each matching root's maxSize.
                if (manager.hasRoomFor(data, dirPath)) {
                    String filePath;
                    // isPlainFileName keeps the file directly inside dirPath, because names
                    // containing separators, "." and ".." are rejected.
                    if (data != null && data.length >= 0 && dirPath != null && isPlainFileName(fileName)) {
                        // Colons are replaced, so a name such as "a:b.png" is stored as "a_b.png".
                        // fullPath uses the replaced name.
                        if (fileName.indexOf(':') >= 0) {
                            fileName = fileName.replace(':', '_');
                        }
                        boolean saved = FileUtils.writeFileChecked(dirPath, fileName, data);
                        String fullPath = dirPath + fileName;
                        filePath = !saved ? null : fullPath;
                    } else {
                        filePath = null;
                    }
                    if (filePath != null) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // Upsert: the existing URL row is updated first, and a row is inserted
                        // only when no row was updated.
                        if (!DbOperator.getInstance().updateKeyValue(url, filePath, currentTimeMillis)) {
                            DbOperator.getInstance().insertKeyValue(url, filePath, currentTimeMillis);
                        }
                        if (indexes.length > 0) {
                            Drawable drawable = null;
                            // A single decode is reused for every slot this download fills, so a
                            // couplet with identical URLs shares one Drawable in slots 0 and 1.
                            for (int i = 0; i < indexes.length; i++) {
                                if (indexes[i] >= 0) {
                                    if (drawable == null) {
                                        drawable = FileUtils.createDrawableFromPath(filePath);
                                    }
                                    loadResult.drawables[indexes[i]] = drawable;
                                    // If the saved file cannot be decoded, the handler returns
                                    // without calling back, and the file and database row stay as
                                    // written.
                                    if (loadResult.drawables[indexes[i]] == null) {
                                        return;
                                    }
                                }
                            }
                            if (callback != null) {
                                // report only once every requested drawable has arrived
                                int filled;
                                for (filled = 0; filled < loadResult.drawables.length && loadResult.drawables[filled] != null; filled++) {}
                                if (filled == loadResult.drawables.length) {
                                    callback.onDrawablesLoaded(drawableType, loadResult.tag, loadResult.drawables);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles a finished video download for task kind 6 only. It writes the bytes under the ad
     * video directory, records URL to path, and stores the path in slot 0 of the UnpackRequest's
     * names. The handler is told once every name slot is filled. Any failure while reading the
     * payload leaves url null, which drops the download.
     */
    static void onVideoDownloaded(FileCacheManager manager, NetworkRequest request, byte[] data) {
        UnpackRequest loadResult;
        VideoCache callback;
        String fileName;
        int index;
        String url;
        try {
            if (request.payload == null) {
                return;
            }
            loadResult = (UnpackRequest) request.payload;
            callback = null;
            fileName = null;
            try {
                callback = loadResult.handler;
                // Only kind 6 (a VideoAd) is handled. Every other kind leaves url null.
                switch (request.retryCount) {
                    case 6:
                        {
                            VideoAd videoAd = (VideoAd) loadResult.tag;
                            fileName = videoAd.fileName;
                            url = videoAd.videoUrl;
                            index = 0;
                            break;
                        }
                    default:
                        fileName = null;
                        index = -1;
                        url = null;
                        break;
                }
            } catch (Exception e) {
                index = -1;
                url = null;
            }
        } catch (Exception e) {
            loadResult = null;
            callback = null;
            fileName = null;
            index = -1;
            url = null;
        }
        if (url != null && fileName != null) {
            Context context = manager.context;
            String filePath;
            // No hasRoomFor check runs for videos. The directory depends only on whether external
            // storage is mounted.
            if (data != null && data.length >= 0 && isPlainFileName(fileName)) {
                String dirPath;
                if (Environment.getExternalStorageState().equals("mounted")) {
                    dirPath = Environment.getExternalStorageDirectory() + "/SampleVideo/ad/video/";
                } else {
                    dirPath = context.getCacheDir().getAbsolutePath() + "/ad/video/";
                }
                boolean saved = FileUtils.writeFileChecked(dirPath, fileName, data);
                filePath = dirPath + fileName;
                if (!saved) {
                    filePath = null;
                }
            } else {
                filePath = null;
            }
            if (filePath != null) {
                long currentTimeMillis = System.currentTimeMillis();
                // The database row is updated or inserted the same way as for images, so a later
                // openCachedFile(url) can find this file.
                if (!DbOperator.getInstance().updateKeyValue(url, filePath, currentTimeMillis)) {
                    DbOperator.getInstance().insertKeyValue(url, filePath, currentTimeMillis);
                }
                if (index >= 0) {
                    // The path goes into the request's shared names array, and the handler fires
                    // only when no slot is null.
                    loadResult.names[index] = filePath;
                    if (loadResult.names[index] != null && callback != null) {
                        int filled;
                        for (filled = 0; filled < loadResult.names.length && loadResult.names[filled] != null; filled++) {}
                        if (filled == loadResult.names.length) {
                            Object source = loadResult.tag;
                            String[] paths = loadResult.names;
                            callback.onVideosLoaded(source, paths);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false for any name with '/' or '\\' and for "." or "..". Callers use it to keep
     * written files inside their chosen directory.
     */
    private static boolean isPlainFileName(String name) {
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0 && !name.equals(".") && !name.equals("..");
    }

    /**
     * Parses a downloaded channel list with ChannelListParser and gives the listener the main list
     * plus the parser's extraList. A null or empty main list is reported as null, while extraList
     * is passed as parsed. Nothing is reported when request.url is null.
     */
    static void onChannelListDownloaded(FileCacheManager manager, NetworkRequest request, byte[] data) {
        if (request != null && request.payload != null) {
            ListPairCallback callback = ((LoadRequest) request.payload).listener;
            if (request.url != null) {
                ChannelListParser parser = new ChannelListParser();
                ArrayList list = parser.parse(data);
                ArrayList extraList = parser.extraList;
                if (list != null && list.size() > 0) {
                    // channels are numbered from 1
                    for (int i = 0; i < list.size(); i++) {
                        ((VideoInfo) list.get(i)).priority = i + 1;
                    }
                } else {
                    list = null;
                }
                if (callback != null) {
                    callback.onListsLoaded(list, extraList);
                }
            }
        }
    }

    /**
     * Builds one CacheConfig per storage root. On external storage, maxSize is the lesser of free
     * space and 52428800 bytes (50 MiB), with a 3-day maxAge and 1000 files. The internal cache
     * gets 10 MiB, 3 days and 300 files. The files directory gets 5 MiB, 15 days and 300 files.
     */
    public FileCacheManager(Context applicationContext) {
        long maxSize;
        imageCallback = new ImageLoadCallback(this);
        context = applicationContext;
        cacheConfigs = new HashMap();
        externalCacheDir = null;
        if (Environment.getExternalStorageState().equals("mounted")) {
            externalCacheDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        if (externalCacheDir != null) {
            StatFs statFs = new StatFs(externalCacheDir);
            // Free space is available blocks times block size, computed in long to avoid int
            // overflow. For example, 20,000 free blocks of 4096 bytes give 81,920,000 bytes, which
            // is capped at 52,428,800.
            long size = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
            externalCacheDir += "/SampleVideo";
            if (size <= 52428800L) {
                maxSize = size;
            } else {
                maxSize = 52428800L;
            }
            // The key is the "/SampleVideo" path. hasRoomFor matches it as a prefix of image
            // directories such as ".../SampleVideo/ad/image/".
            cacheConfigs.put(externalCacheDir, new CacheConfig(maxSize, 259200000L, 1000));
        }
        cacheDirPath = context.getCacheDir().getAbsolutePath();
        if (cacheDirPath != null) {
            cacheConfigs.put(cacheDirPath, new CacheConfig(10485760L, 259200000L, 300));
        }
        filesDirPath = context.getFilesDir().getAbsolutePath();
        if (filesDirPath != null) {
            cacheConfigs.put(filesDirPath, new CacheConfig(5242880L, 1296000000L, 300));
        }
    }

    /**
     * Shorthand for the six-argument display with transform off.
     */
    public final void display(int imageViewType, Object source, ImageView imageView, int type, Bitmap bitmap) {
        display(imageViewType, source, imageView, type, bitmap, false);
    }

    /**
     * Shows bitmap as a placeholder on imageView and starts an ImageLoadTask for the request. A
     * task already attached to the same view slot is kept when it has the same type id and the
     * same source object (compared by reference). Otherwise it is cancelled and replaced.
     */
    public final void display(int imageViewType, Object source, ImageView imageView, int type, Bitmap bitmap, boolean transform) {
        boolean cancelExisting = true;
        ImageRequest imageRequest = new ImageRequest();
        imageRequest.id = imageViewType;
        imageRequest.source = source;
        imageRequest.target = type;
        imageRequest.transform = transform;
        ImageLoadTask loadTask = getLoadTask(imageView, imageRequest.target);
        if (loadTask != null) {
            ImageRequest taskRequest = loadTask.request;
            // The source check uses ==, so an equal but distinct source object still cancels and
            // restarts the load.
            if (taskRequest.id == imageRequest.id && taskRequest.source == imageRequest.source) {
                cancelExisting = false;
            } else {
                loadTask.cancel(true);
            }
        }
        // cancelExisting stays true when no task was attached, so a fresh view always gets a new
        // task.
        if (cancelExisting) {
            ImageLoadTask imageLoadTask = new ImageLoadTask(this, imageView, imageRequest);
            RecyclingDrawable attachedDrawable;
            if (imageRequest.transform) {
                bitmap = DrawableUtils.transform(bitmap);
            }
            // The RecyclingDrawable holds the new task, which is how getLoadTask later finds it
            // from the view.
            attachedDrawable = new RecyclingDrawable(context.getResources(), bitmap, imageLoadTask);
            if (type == IMAGE_VIEW_TYPE_SOURCE) {
                imageView.setImageDrawable(attachedDrawable);
            } else {
                imageView.setBackgroundDrawable(attachedDrawable);
            }
            // The task starts only after the placeholder is attached, so a later display call on
            // this view already sees the task.
            imageLoadTask.execute(new ImageRequest[0]);
        }
    }

    /**
     * Reads already cached drawables for a display type without any network access. It maps the
     * type to one URL per slot (two for a couplet), looks up each URL's file path in the database,
     * and decodes the file. It returns null unless the last slot was loaded.
     */
    public final Drawable[] loadDrawables(int imageViewType, Object source) {
        String[] urls;
        switch (imageViewType) {
            case 2:
                if (source != null) {
                    if (source instanceof VideoInfo) {
                        urls = new String[]{((VideoInfo) source).subtitle};
                        break;
                    }
                }
                urls = null;
                break;
            case 4:
                if (source != null) {
                    urls = new String[]{((VideoInfo) source).title};
                    break;
                }
                urls = null;
                break;
            case 6:
                if (source != null) {
                    urls = new String[]{((AdInfo) source).url};
                    break;
                }
                urls = null;
                break;
            case 1:
                if (source != null) {
                    if (source instanceof ProgrammeInfo) {
                        urls = new String[]{((ProgrammeInfo) source).subtitle};
                        break;
                    }
                }
                urls = null;
                break;
            case 5:
                if (source != null) {
                    urls = new String[]{((LoadingAd) source).iconUrl};
                    break;
                }
                urls = null;
                break;
            case 7:
                if (source != null) {
                    urls = new String[]{((ImageAd) source).iconUrl};
                    break;
                }
                urls = null;
                break;
            case 8:
                if (source != null) {
                    CoupletInfo coupletInfo = (CoupletInfo) source;
                    urls = new String[]{coupletInfo.firstUrl, coupletInfo.secondUrl};
                    break;
                }
                urls = null;
                break;
            case 9:
                if (source != null) {
                    urls = new String[]{((FloatingAd) source).adUrl};
                    break;
                }
                urls = null;
                break;
            case 10:
                // Types 10, 11 and 13 need no source object: 10 and 11 read their URL from the
                // application's device info, and 13 uses source itself as the URL string.
                urls = new String[]{((GalmevelApplication) context.getApplicationContext()).getDeviceInfo().adAudioImageUrl};
                break;
            case 11:
                urls = new String[]{((GalmevelApplication) context.getApplicationContext()).getDeviceInfo().adVideoImageUrl};
                break;
            case 12:
                if (source != null) {
                    urls = new String[]{((VideoAdInfo) source).iconUrl};
                    break;
                }
                urls = null;
                break;
            case 13:
                urls = new String[]{(String) source};
                break;
            case 14:
                if (source != null) {
                    urls = new String[]{((Topic) source).imageUrl};
                    break;
                }
                urls = null;
                break;
            case 15:
                if (source != null) {
                    if (source instanceof VideoInfo) {
                        urls = new String[]{((VideoInfo) source).category};
                        break;
                    }
                }
                urls = null;
                break;
            case 16:
                if (source != null) {
                    if (source instanceof ProgramState) {
                        urls = new String[]{((ProgramState) source).epg.imageUrl};
                        break;
                    }
                }
                urls = null;
                break;
            case 17:
                if (source != null) {
                    if (source instanceof BaseItem) {
                        urls = new String[]{((BaseItem) source).url};
                        break;
                    }
                }
                urls = null;
                break;
            default:
                urls = null;
                break;
        }
        // A missing URL, an unknown path or a failed decode stops the loop, which leaves later
        // slots empty.
        if (urls != null && urls.length > 0) {
            Drawable[] loadedDrawables = new Drawable[urls.length];
            for (int i = 0; i < urls.length; i++) {
                String url = urls[i];
                if (url == null || url.length() == 0) {
                    break;
                }
                String filePath = DbOperator.getInstance().getFilePath(url);
                if (filePath == null || filePath.length() <= 0) {
                    break;
                }
                File urlFile = new File(filePath);
                if (urlFile.exists() && urlFile.isFile()) {
                    // Touching the file puts it at the newest end of collectFiles' ordering, so
                    // age and count pruning in ensureCapacity remove it later than unused files.
                    if (!urlFile.setLastModified(System.currentTimeMillis())) {
                        Log.w("GalmevelFileManager", "The File (" + filePath + ") setLastModified failed");
                    }
                    Drawable drawable = FileUtils.createDrawableFromPath(filePath);
                    if (drawable == null) {
                        break;
                    }
                    DbOperator.getInstance().saveKeyTime(url, System.currentTimeMillis());
                    loadedDrawables[i] = drawable;
                }
            }
            // Only the last slot is checked. For a couplet, a stop at slot 0 leaves slot 1 null,
            // so the whole result is null.
            return loadedDrawables[urls.length - 1] == null ? null : loadedDrawables;
        }
        return null;
    }

    /**
     * Starts downloads for a display type. It maps the type to URL(s), a download kind and a slot
     * count, then enqueues one NetworkRequest per non-empty URL. All of them share a single
     * LoadResult, so onImageDownloaded can fill its slots and call back once all have arrived.
     * Unknown types or null sources enqueue nothing and never call back.
     */
    public final void requestImages(int requestType, Object source, DrawableCallback callback) {
        if (this.requestQueue != null) {
            int channelContentId;
            Object channelInfo;
            int imageType;
            // For type 18, the ImageRequest's id picks the case and its source supplies the data,
            // while the wrapper itself becomes the tag.
            if (requestType == 18) {
                ImageRequest imageRequest = (ImageRequest) source;
                channelContentId = imageRequest.id;
                channelInfo = imageRequest.source;
            } else {
                Object obj = source;
                channelContentId = requestType;
                channelInfo = obj;
            }
            String[] urls = null;
            int count = 0;
            int kind = -1;
            switch (channelContentId)
            {
                case 2:
                    if (channelInfo != null) {
                        urls = new String[]{((VideoInfo) channelInfo).subtitle};
                        count = 1;
                        kind = 12;
                    }
                    break;
                case 4:
                    // Channel loading images are requested only while external storage is mounted,
                    // because onImageDownloaded gives them no internal directory.
                    if (channelInfo != null && Environment.getExternalStorageState().equals("mounted")) {
                        VideoInfo videoInfo = (VideoInfo) channelInfo;
                        if (videoInfo.title == null || videoInfo.title.length() <= 0) {
                            urls = null;
                        } else {
                            urls = new String[]{videoInfo.title};
                            kind = 7;
                        }
                        count = 1;
                        break;
                    }
                    break;
                case 6:
                    if (channelInfo != null) {
                        urls = new String[]{((AdInfo) channelInfo).url};
                        count = 1;
                        kind = 2;
                        break;
                    }
                    break;
                case 1:
                    if (channelInfo != null) {
                        urls = new String[]{((ProgrammeInfo) channelInfo).subtitle};
                        count = 1;
                        kind = 19;
                        break;
                    }
                    break;
                case 5:
                    if (channelInfo != null) {
                        urls = new String[]{((LoadingAd) channelInfo).iconUrl};
                        count = 1;
                        kind = 1;
                        break;
                    }
                    break;
                case 7:
                    if (channelInfo != null) {
                        urls = new String[]{((ImageAd) channelInfo).iconUrl};
                        count = 1;
                        kind = 5;
                        break;
                    }
                    break;
                case 8:
                    if (channelInfo != null) {
                        CoupletInfo coupletInfo = (CoupletInfo) channelInfo;
                        // Identical couplet URLs are sent once but still allocate two slots.
                        // onImageDownloaded fills both from that single download.
                        if (coupletInfo.secondUrl.equals(coupletInfo.firstUrl)) {
                            urls = new String[]{coupletInfo.secondUrl};
                            count = 2;
                        } else {
                            urls = new String[]{coupletInfo.secondUrl, coupletInfo.firstUrl};
                            count = 2;
                        }
                        kind = 3;
                        break;
                    }
                    break;
                case 9:
                    if (channelInfo != null) {
                        urls = new String[]{((FloatingAd) channelInfo).adUrl};
                        count = 1;
                        kind = 4;
                        break;
                    }
                    break;
                case 10:
                    urls = new String[]{((GalmevelApplication) context.getApplicationContext()).getDeviceInfo().adAudioImageUrl};
                    kind = 9;
                    count = 1;
                    break;
                case 11:
                    urls = new String[]{((GalmevelApplication) context.getApplicationContext()).getDeviceInfo().adVideoImageUrl};
                    kind = 10;
                    count = 1;
                    break;
                case 12:
                    if (channelInfo != null) {
                        urls = new String[]{((VideoAdInfo) channelInfo).iconUrl};
                        count = 1;
                        kind = 8;
                        break;
                    }
                    break;
                case 13:
                    urls = new String[]{(String) channelInfo};
                    count = 1;
                    kind = 11;
                    break;
                case 14:
                    if (channelInfo != null) {
                        urls = new String[]{((Topic) channelInfo).imageUrl};
                        count = 1;
                        kind = 13;
                        break;
                    }
                    break;
                case 15:
                    if (channelInfo != null) {
                        urls = new String[]{((VideoInfo) channelInfo).category};
                        count = 1;
                        kind = 14;
                        break;
                    }
                    break;
                case 16:
                    if (channelInfo != null) {
                        urls = new String[]{((ProgramState) channelInfo).epg.imageUrl};
                        count = 1;
                        kind = 15;
                        break;
                    }
                    break;
                case 17:
                    if (channelInfo != null) {
                        urls = new String[]{((BaseItem) channelInfo).url};
                        count = 1;
                        kind = 17;
                        break;
                    }
                    break;
            }
            // The kind is stored in the wrapper so onImageDownloaded can recover it. The request
            // itself then carries 18.
            if (requestType == 18) {
                ((ImageRequest) source).kind = kind;
                imageType = 18;
            } else {
                imageType = kind;
            }
            if (count > 0 && urls != null && urls.length > 0) {
                LoadResult loadResult = new LoadResult();
                loadResult.callback = callback;
                loadResult.tag = source;
                loadResult.drawables = new Drawable[count];
                // Empty URLs are skipped but still keep their slot, so the callback for that
                // LoadResult never fires.
                for (int i = 0; i < urls.length; i++) {
                    if (!(urls[i] == null || urls[i].length() <= 0)) {
                        NetworkRequest request = new NetworkRequest(imageType, urls[i], loadListener);
                        request.payload = loadResult;
                        requestQueue.enqueue(request);
                    }
                }
                return;
            }
            return;

        } else {
            // With no network manager, the callback gets the requested type and null drawables at
            // once.
            if (callback != null) {
                callback.onDrawablesLoaded(requestType, source, null);
            }
            Log.w("GalmevelFileManager", "missing network manager.");
            return;
        }
    }

    /**
     * Returns true only if every cache root whose path is a prefix of cacheDirPath can make room
     * for imageData. Each root is checked and pruned as a whole, not only the subdirectory being
     * written. A null cacheDirPath matches no root and returns true.
     */
    private boolean hasRoomFor(byte[] imageData, String cacheDirPath) {
        Iterator iterator = this.cacheConfigs.keySet().iterator();
        ArrayList arrayList = new ArrayList();
        while (iterator.hasNext()) {
            String cacheDir = (String) iterator.next();
            if (cacheDirPath != null && cacheDirPath.startsWith(cacheDir)) {
                arrayList.add(cacheDir);
            }
        }
        Iterator iterator2 = arrayList.iterator();
        while (iterator2.hasNext()) {
            String cacheDir = (String) iterator2.next();
            // Pruning stops at the first root that fails, so roots checked earlier may already
            // have lost files.
            if (!ensureCapacity((long) imageData.length, cacheDir, (CacheConfig) this.cacheConfigs.get(cacheDir))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Makes room in targetDirPath for a new file. It creates the directory if needed, deletes
     * files older than maxAge, halves the set when adding one more would exceed maxFiles, then
     * deletes the oldest files until the total plus the new file fits maxSize. It returns false
     * when any step or deletion fails.
     */
    private boolean ensureCapacity(long incomingFileSize, String targetDirPath, CacheConfig diskCacheConfig) {
        // Empty data needs no room and skips all pruning.
        if (incomingFileSize <= 0) {
            return true;
        }
        // A file bigger than the whole budget is refused without deleting anything.
        if (incomingFileSize > diskCacheConfig.maxSize) {
            return false;
        }
        if (targetDirPath == null || targetDirPath.length() <= 0) {
            return false;
        }
        File targetDirectoryFile = new File(targetDirPath);
        if (targetDirectoryFile.exists() || targetDirectoryFile.mkdirs()) {
            if (!targetDirectoryFile.isDirectory()) {
                return false;
            }
            long currentTime = System.currentTimeMillis();
            ArrayList files = new ArrayList();
            collectFiles(targetDirPath, files);
            // files are sorted newest first, so expired ones sit at the end
            for (int i = files.size() - 1; i >= 0; i--) {
                // Walks from the oldest file and stops at the first file within maxAge. For
                // example, with a 3-day maxAge, a file last touched 4 days ago is deleted.
                File file2 = (File) files.get(i);
                if (currentTime - file2.lastModified() <= diskCacheConfig.maxAge) {
                    break;
                } else if (files.remove(file2) && !file2.delete()) {
                    return false;
                }
            }
            File file4;
            // Count pruning removes the oldest files from the last index down to half of it. For
            // example, 300 files give indices 299 to 149, so 151 are deleted and 149 remain.
            if (files.size() + 1 > diskCacheConfig.maxFiles) {
                int i2 = files.size() - 1;
                int half = i2 / 2;
                for (; i2 >= half; i2--) {
                    file4 = (File) files.get(i2);
                    if (files.remove(file4)) {
                        if (!file4.delete()) {
                            return false;
                        }
                    }
                }
            }
            // Total size of the files that survive age and count pruning.
            long size = 0;
            Iterator it = files.iterator();
            while (it.hasNext()) {
                size += ((File) it.next()).length();
            }
            // Each pass drops the oldest remaining file and subtracts its length. Because the
            // incoming size was already checked against maxSize, the loop can succeed once enough
            // files are gone, and any failed delete ends it with false.
            do {
                if (incomingFileSize + size <= diskCacheConfig.maxSize) {
                    return true;
                }
                file4 = (File) files.get(files.size() - 1);
                size -= file4.length();
                if (!files.remove(file4)) {
                    return false;
                }
            } while (file4.delete());
            return false;
        }
        return false;
    }

    /**
     * Recursively adds every regular file under targetPath to filenameContainer, ordered newest
     * first by lastModified. The result is always true.
     */
    private boolean collectFiles(String targetPath, ArrayList filenameContainer) {
        File file = new File(targetPath);
        if (file.exists()) {
            // listFiles returns null for a non-directory, which is how files are told apart from
            // folders here.
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    collectFiles(files[i].getAbsolutePath(), filenameContainer);
                }
            } else if (file.isFile()) {
                // A file newer than the current head goes to the front.
                if (filenameContainer.size() == 0 || (filenameContainer.size() > 0 && file.lastModified() > ((File) filenameContainer.get(0)).lastModified())) {
                    filenameContainer.add(0, file);
                } else if (filenameContainer.size() <= 0 || file.lastModified() >= ((File) filenameContainer.get(filenameContainer.size() - 1)).lastModified()) {
                    // A file no older than the tail is placed after the run of entries at least as
                    // new as it, which keeps the list newest first with ties after existing
                    // entries.
                    int i2 = 1;
                    while (i2 < filenameContainer.size() && file.lastModified() <= ((File) filenameContainer.get(i2)).lastModified()) {
                        i2++;
                    }
                    filenameContainer.add(i2, file);
                } else {
                    // A file older than the tail is appended at the end.
                    filenameContainer.add(file);
                }
            }
        }
        return true;
    }

    /**
     * Downloads url synchronously through FileUtils.openUrlStream and writes the whole body into
     * the app's private files as fileName. A null fileName or a null stream does nothing, and no
     * database row is recorded for this file.
     */
    public final void saveToFile(String url, String fileName) {
        Context context2 = context;
        if (fileName != null) {
            try
            {
                InputStream openUrlStream = FileUtils.openUrlStream(url);
                if (openUrlStream != null)
                {
                    // MODE_PRIVATE replaces any existing file with this name.
                    FileOutputStream fileOutputStream = context2.openFileOutput(fileName, Context.MODE_PRIVATE);
                    fileOutputStream.write(FileUtils.readAllBytes(openUrlStream));
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    openUrlStream.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                // On an I/O error, any partly written file is deleted so no truncated copy
                // remains.
                FileUtils.deleteCacheFile(context2, fileName);
            }
        }
    }

    /**
     * Deletes fileUrl through FileUtils.deleteCacheFile with this manager's context and returns
     * its result.
     */
    public final boolean removeFile(String fileUrl) {
        return FileUtils.deleteCacheFile(this.context, fileUrl);
    }

    /**
     * Opens the cached file recorded for url. It returns null when the URL has no database row,
     * the path is not a regular file, or opening fails.
     */
    public static InputStream openCachedFile(String url) {
        FileInputStream fileInputStream = null;
        String filePath = DbOperator.getInstance().getFilePath(url);
        if (filePath != null && filePath.length() > 0) {
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                // As in loadDrawables, the file's time is refreshed so cache pruning keeps it
                // longer.
                if (!file.setLastModified(System.currentTimeMillis())) {
                    Log.w("GalmevelFileManager", "The File (" + filePath + ") setLastModified failed");
                }
                try {
                    fileInputStream = new FileInputStream(file);
                } catch (FileNotFoundException fileNotFoundException) {
                }
                // The database access time is updated even when the stream failed to open.
                DbOperator.getInstance().saveKeyTime(url, System.currentTimeMillis());
            }
        }
        return fileInputStream;
    }

    /**
     * Finds the ImageLoadTask that display attached to imageView's source drawable
     * (IMAGE_VIEW_TYPE_SOURCE) or background (any other type). It returns null for a null view or
     * a drawable that is not a RecyclingDrawable.
     */
    static ImageLoadTask getLoadTask(ImageView imageView, int type) {
        if (imageView != null) {
            Drawable drawable;
            if (type == IMAGE_VIEW_TYPE_SOURCE) {
                drawable = imageView.getDrawable();
            } else {
                drawable = imageView.getBackground();
            }
            if (drawable instanceof RecyclingDrawable) {
                return ((RecyclingDrawable) drawable).getTask();
            }
        }
        return null;
    }

}
