package unnamed;

import java.lang.ref.WeakReference;

/**
* epg更新回调
*/
public abstract class EpgCallback {
    /**
     * 响应epg更新
     * @param epgRoot 最新的epg数据引用
     */
    public abstract void onEpgUpdate(WeakReference epgRoot);
}
