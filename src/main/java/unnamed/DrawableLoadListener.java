package unnamed;

import android.graphics.drawable.Drawable;

import galmevel.MediaPlay.VideoActivity;

/**
 * Attaches loaded drawables to an ImageAd, but only for request code 7.
 */
public final class DrawableLoadListener
    implements DrawableCallback
{

    public DrawableLoadListener(VideoActivity videoactivity)
    {
        activity = videoactivity;
    }

    @Override
    public final void onDrawablesLoaded(int i, Object obj, Drawable drawables[])
    {
        if(i == 7 && obj != null)
        {
            ImageAd imagead = (ImageAd)obj;
            if(drawables.length > 0)
                imagead.icon = drawables[0];
            // GIF ads also get their cached file opened as a stream, since one drawable frame
            // cannot animate. The path is tested, as AdLoadTask has appended a query to the URL.
            String path = android.net.Uri.parse(imagead.iconUrl).getPath();
            if(path != null && path.toLowerCase().endsWith(".gif"))
            {
                VideoActivity.getApp(activity).getRequestQueue();
                imagead.stream = FileCacheManager.openCachedFile(imagead.iconUrl);
            }
        }
    }

    final VideoActivity activity;
}
