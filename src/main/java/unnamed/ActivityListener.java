/*
 * Holds the video activity it was created with and adds no callback behaviour of its own.
 */
package unnamed;

import galmevel.MediaPlay.VideoActivity;

public final class ActivityListener
    implements ActivityCallback
{

    public ActivityListener(VideoActivity videoactivity)
    {
        activity = videoactivity;
    }

    final VideoActivity activity;
}
