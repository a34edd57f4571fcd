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
            // cannot animate.
            if(imagead.url.endsWith(".gif") || imagead.url.endsWith(".GIF"))
            {
                VideoActivity.getApp(activity).getFileCacheManager();
                imagead.stream = FileCacheManager.openCachedFile(imagead.iconUrl);
            }
        }
    }

    final VideoActivity activity;
}
