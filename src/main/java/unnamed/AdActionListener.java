/*
 * Handles clicks on ads shown during playback, choosing the branch by ad kind: code 1 is an image
 * ad, 2 a floating ad and 3 a content ad. Each branch pauses playback and stores the ad kind as
 * the activity's load state. It then opens the ad's target, which is a dial or SMS screen, an
 * overlay page or the info overlay, and for image and content ads it starts a background tracking
 * or report task. Closing the info overlay is handled by AdPlayCallback, which reaches the
 * activity through this listener's field.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import galmevel.MediaPlay.VideoActivity;

public final class AdActionListener
    implements OnAdActionListener
{

    public AdActionListener(VideoActivity videoactivity)
    {
        activity = videoactivity;
    }

    @Override
    public final void onAdAction(int i, AdItem item)
    {
        // The code decides which cast is applied to item, so a code that does not match the item's
        // real class throws ClassCastException.
        switch(i)
        {
        case 1:
        {
            VideoActivity.getPlayController(activity).pause();
            ImageAd imagead = (ImageAd)item;
            VideoActivity.setLoadState(activity, 1);
            // Click tracking starts before the type checks, so every image ad that has a type is
            // tracked, whatever action follows.
            if(imagead != null && imagead.type != null)
            {
                (new ClickTrackTask(activity, (byte)0)).execute(new ImageAd[] {
                    imagead
                });
                // Telephone ads never open an overlay: buyType 1 opens the dialer, buyType 2 opens
                // an SMS composer with the default message, and any other buyType does nothing
                // more.
                if(imagead.type.equals("adimage_tel"))
                {
                    if(imagead.buyType == 1)
                    {
                        if(imagead.phoneNum != null)
                        {
                            Uri uri = Uri.parse("tel:" + imagead.phoneNum);
                            // ACTION_DIAL only fills in the number, so no call is placed until the
                            // user confirms it in the dialer.
                            Intent intent = new Intent("android.intent.action.DIAL", uri);
                            activity.startActivity(intent);
                        }
                        break;
                    }
                    if(imagead.buyType == 2 && imagead.phoneNum != null && imagead.messageDef != null)
                    {
                        Intent smsIntent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + imagead.phoneNum));
                        smsIntent.putExtra("sms_body", imagead.messageDef);
                        activity.startActivity(smsIntent);
                    }
                    break;
                }
                // A non-empty location hides the ad view before the overlay opens, but showOverlay
                // is still called when the location is null or empty.
                if(imagead.location != null && imagead.location.length() > 0)
                    VideoActivity.getAdView(activity).hide();
                VideoActivity.showOverlay(activity, imagead.location);
            }
            break;
        }
        case 2:
        {
            VideoActivity.getPlayController(activity).pause();
            FloatingAd floatingad = (FloatingAd)item;
            VideoActivity.setLoadState(activity, 2);
            // The info overlay is used only when both text and html are present and non-empty;
            // otherwise the branch falls back to the overlay at adLocationUrl, if there is one.
            if(floatingad != null && floatingad.text != null && floatingad.html != null && floatingad.html.length() > 0 && !floatingad.text.equals(""))
            {
                VideoActivity.getInfoOverlay(activity).show(floatingad.text, floatingad.html);
                if(floatingad.statisticUrl != null && floatingad.statisticUrl.length() > 0)
                    VideoActivity.getInfoOverlay(activity).loadUrlInBackground(floatingad.statisticUrl);
                VideoActivity.getInfoOverlay(activity).show(VideoActivity.getRootLayout(activity));
                // On close, AdPlayCallback dismisses the overlay and may resume playback and
                // schedule message 16.
                VideoActivity.getInfoOverlay(activity).setListener(new AdPlayCallback(this));
                break;
            }
            if(floatingad != null && floatingad.adLocationUrl != null)
                VideoActivity.showOverlay(activity, floatingad.adLocationUrl);
            break;
        }
        case 3:
        {
            VideoActivity.getPlayController(activity).pause();
            ContentAd contentad = (ContentAd)item;
            VideoActivity.setLoadState(activity, 3);
            // Content ads always open their location overlay and then report their statistics
            // through ReportTask, off the main thread.
            VideoActivity.showOverlay(activity, contentad.locationUrl);
            (new ReportTask(activity, (byte)0)).execute(new ContentAd[] {
                contentad
            });
            break;
        }
        // Any other code leaves playback running and does nothing.
        default:
            break;
        }
    }

    final VideoActivity activity;
}
