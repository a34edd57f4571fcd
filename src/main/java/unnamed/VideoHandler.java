/*
 * Drives the video activity's screens from handler messages: dialogs for no network, purchase and
 * trial end; polling loops that wait for the controller to pause before opening the video; and a
 * rotation of image and text ads. Many cases first remove pending messages with their own code, so
 * repeated posts collapse into one run. Every dialog and ad step checks isClosing first. Listeners
 * built here send codes 6 and 16 back through the activity's handler, so one dialog can lead into
 * further messages. retryCount is the only field that messages change.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import galmevel.MediaPlay.VideoActivity;
import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.R;

import java.util.ArrayList;
import java.util.List;

public final class VideoHandler extends Handler {
    final VideoActivity activity;
    /**
     * Counts the 300 ms re-polls of message 7 made while keepAlive is set. Message 7 resets it to
     * 0 when it finishes the activity after three of them and when it first sets keepAlive.
     */
    int retryCount = 0;

    public VideoHandler(final VideoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            // The no-network dialog is made non-cancelable, so only its OK button closes it; that
            // button's ExitDialogListener finishes the activity.
            case 0:
                // 网络不可用, 确认后退出
                if (!VideoActivity.isClosing(activity)) {
                    MessageDialog dialog = new MessageDialog(activity, 1, (byte) 0);
                    dialog.setTitle(activity.getString(R.string.prompt))
                            .setMessage(activity.getString(R.string.no_network))
                            .setOkButton(activity.getString(R.string.ok), new ExitDialogListener(this, dialog))
                            .show();
                    dialog.setCancelable(false);
                }
                break;
            // A device uid of 0 or less only raises the not_login prompt; nothing else changes and
            // no message is posted.
            case 1:
                if (((GalmevelApplication) activity.getApplicationContext()).getDeviceInfo().uid <= 0
                        && !VideoActivity.isClosing(activity)) {
                    CloudSync.showPrompt(activity, activity.getString(R.string.not_login));
                }
                break;
            // Drops any other pending 4, so the activity is marked and finished once, from this
            // message.
            case 4: {
                removeMessages(4);
                VideoActivity.markFinishing(activity);
                activity.finish();
                break;
            }
            // Builds a one-row purchase list: the row text is the channel's logoUrl and its count
            // is quality / 100 by integer division, so 250 gives 2 and 99 gives 0. Choosing the
            // row or cancelling sends message 6, and the OK button queues message 16 in 30
            // seconds.
            case 5: {
                removeMessages(5);
                List<LabelItem> items = new ArrayList<LabelItem>();
                LabelItem item = new LabelItem();
                item.text = VideoActivity.getChannelInfo(activity).logoUrl;
                item.count = VideoActivity.getChannelInfo(activity).quality / 100;
                items.add(item);
                if (!VideoActivity.isClosing(activity)) {
                    BuyDialog dialog2 = new BuyDialog(activity, 1);
                    dialog2.setOkButton(activity.getString(R.string.cancle), new RetryDelayListener(this, dialog2))
                            .setItems(items, new PurchaseItemListener(this, dialog2), new PurchaseCancelListener(this, dialog2))
                            .show();
                    dialog2.setCancelable(false);
                }
                break;
            }
            // The confirmation text fills the format with logoUrl and with quality followed by the
            // price_unit string, so a quality of 250 appears as "250" plus that unit.
            case 6:
                removeMessages(6);
                if (!VideoActivity.isClosing(activity)) {
                    String prompt = String.format(activity.getString(R.string.buy_video_prompt),
                            VideoActivity.getChannelInfo(activity).logoUrl,
                            VideoActivity.getChannelInfo(activity).quality + activity.getString(R.string.price_unit));
                    BuyDialog dialog = new BuyDialog(activity, 2);
                    dialog.setOkButton(activity.getString(R.string.ok), new ExecuteTaskDismissListener(this, dialog))
                            .setCancelButton(activity.getString(R.string.cancle), new DelayedMessageDismissListener(this, dialog))
                            .setMessage(prompt)
                            .show();
                    dialog.setCancelable(false);
                }
                break;
            // Waits until the controller is absent or paused before opening the video. After that,
            // with keepAlive set, three more 300 ms polls go through the activity's handler, and
            // the fourth pass, with retryCount at 3, resets it and finishes the activity. Without
            // keepAlive, keepAlive is set, the layout is built, and playback starts here or passes
            // to message 8.
            case 7:
                removeMessages(7);
                // 播放界面尚未准备好, 继续循环
                if (VideoActivity.getController(activity) != null && !VideoActivity.getController(activity).isPaused()) {
                    sendEmptyMessageDelayed(7, 300L);
                    break;
                }
                if (activity.keepAlive && retryCount < 3) {
                    retryCount++;
                    VideoActivity.getHandler(activity).sendEmptyMessageDelayed(7, 300L); //继续循环
                    break;
                }
                if (activity.keepAlive && retryCount == 3) {
                    retryCount = 0;
                    activity.finish();
                    break;
                }
                if (!activity.keepAlive) {
                    retryCount = 0;
                    activity.keepAlive = true;
                    VideoActivity.setUpLayout(activity);
                    // The controller is checked again after setUpLayout; if it exists and is not
                    // paused, message 8 takes over the waiting and the opening.
                    if (VideoActivity.getController(activity) != null && !VideoActivity.getController(activity).isPaused()) {
                        //继续循环
                        sendEmptyMessageDelayed(8, 300L);
                        break;
                    }
                    // Opens the channel's media URL with the current media type and seeks to the
                    // position saved in prefs under that URL, or 0 if none is saved. Case 8
                    // repeats this sequence, so a change here belongs there too.
                    VideoActivity.applyUrlType(activity);
                    VideoActivity.getVideoView(activity).open(VideoActivity.getChannelInfo(activity).mediaInfo.url, VideoActivity.getMediaType(activity));
                    VideoActivity.getVideoView(activity).seekTo(VideoActivity.getPrefs(activity).getInt(VideoActivity.getChannelInfo(activity).mediaInfo.url, 0));
                    // For every media type except 4, the app's reporter, when present, gets the
                    // current time as its start time.
                    if (VideoActivity.getMediaType(activity) != 4) {
                        AnalyticsReporter reporter = ((GalmevelApplication) (activity.getApplication())).getDataManager();
                        if (reporter != null) {
                            reporter.startTime = System.currentTimeMillis();
                        }
                    }
                }
                break;
            // Polls every 300 ms until the controller is absent or paused, then opens and seeks as
            // case 7 does. It neither removes pending 8s nor counts retries, so it keeps polling
            // as long as the controller stays unpaused.
            case 8:
                if (VideoActivity.getController(activity) != null && !VideoActivity.getController(activity).isPaused()) {
                    sendEmptyMessageDelayed(8, 300L);//继续循环
                    break;
                }
                VideoActivity.applyUrlType(activity);
                VideoActivity.getVideoView(activity).open(VideoActivity.getChannelInfo(activity).mediaInfo.url, VideoActivity.getMediaType(activity));
                VideoActivity.getVideoView(activity).seekTo(VideoActivity.getPrefs(activity).getInt(VideoActivity.getChannelInfo(activity).mediaInfo.url, 0));
                if (VideoActivity.getMediaType(activity) != 4) {
                    AnalyticsReporter reporter = ((GalmevelApplication) (activity.getApplication())).getDataManager();
                    if (reporter != null) {
                        reporter.startTime = System.currentTimeMillis();
                    }
                }
                break;
            case 9:
                VideoActivity.getPlayController(activity).show();
                break;
            // Skipped for media type 4. Otherwise the EPG loader's queues are cleared before a
            // request for the channel's streamUrl, carrying the activity's status listener, is
            // enqueued.
            case 11:
                if (VideoActivity.getMediaType(activity) != 4) {
                    NetworkRequest record = new NetworkRequest(1, VideoActivity.getChannelInfo(activity).streamUrl, VideoActivity.getStatusListener(activity));
                    VideoActivity.getApp(activity).getEpgLoader().clearQueues();
                    VideoActivity.getApp(activity).getEpgLoader().enqueue(record);
                }
                break;
            // Pauses, clears ad state and saves the current STREAM_MUSIC volume so that case
            // 200034 can restore it. The referrer becomes 7 in the play controller's remote mode
            // and 10 otherwise; the controller shows loading_data, two image files are removed and
            // a ViewResetTask starts.
            case 12: {
                VideoActivity.setPaused(activity, true);
                VideoActivity.clearAdState(activity);
                AudioManager manager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                VideoActivity.setSavedVolume(activity, manager.getStreamVolume(AudioManager.STREAM_MUSIC));

                if (VideoActivity.getPlayController(activity).remoteMode) {
                    VideoActivity.setReferrer(activity, 7);
                } else {
                    VideoActivity.setReferrer(activity, 10);
                }

                if (VideoActivity.getController(activity) != null) {
                    VideoActivity.getController(activity).setProgressText(activity.getString(R.string.loading_data));
                    VideoActivity.getController(activity).setBackground();
                    VideoActivity.getController(activity).show();
                }

                VideoActivity.getApp(activity).getRequestQueue().removeFile("HomeScreenshot.jpg");
                VideoActivity.getApp(activity).getRequestQueue().removeFile("SignPic.png");
                VideoActivity.getPlayController(activity).reset();
                new ViewResetTask(activity, (byte) 0).execute();
                break;
            }
            // Acts only while the ready flag is false. Case 21 sets that flag, so a pending 16
            // does nothing once the pay overlay has been shown. Message 16 is queued by case 23 in
            // play mode 0, by RetryDelayListener and by AdCheckCallback.
            case 16:
                // 试用结束提示
                if (!VideoActivity.isReady(activity)) {
                    new ViewResetTask(activity, (byte) 0).execute();
                    if (!VideoActivity.isClosing(activity)) {
                        MessageDialog dialog2 = new MessageDialog(activity, 1, (byte) 0);
                        dialog2.setTitle(activity.getString(R.string.prompt))
                                .setMessage(activity.getString(R.string.test_play_over))
                                .setOkButton(activity.getString(R.string.ok), new ExitDismissListener(this, dialog2))
                                .show();
                        dialog2.setCancelable(false);
                    }
                }
                break;
            // Cancels any pending message 16 without running it.
            case 17:
                removeMessages(16);
                break;
            // An ad load starts only when the controller is absent or hidden and no overlay,
            // channel popup, OAuth, menu, login or share panel is up. Otherwise 18 is tried again
            // in 10 seconds; removing pending 18s first keeps these retries from piling up.
            case 18:
                removeMessages(18);
                if (!VideoActivity.isClosing(activity)) {
                    if ((VideoActivity.getController(activity) == null || !VideoActivity.getController(activity).isShowing())
                            && !VideoActivity.isOverlayVisible(activity)
                            && !VideoActivity.getPlayController(activity).isChannelPopupShowing()
                            && !VideoActivity.getPlayController(activity).isOAuthShowing()
                            && !VideoActivity.getPlayController(activity).isMenuShowing()
                            && !VideoActivity.getPlayController(activity).isLoginPanelShowing()
                            && !VideoActivity.getPlayController(activity).isSharePanelShowing()) {
                        new AdLoadTask(activity, (byte) 0).execute();
                        break;
                    }
                    VideoActivity.getHandler(activity).sendEmptyMessageDelayed(18, 10000L);
                }
                break;
            // Shows the image ad when no overlay or panel is up. showImageAd is called last, after
            // every panel check has passed, and a false result also retries 18 in 10 seconds. With
            // ad data present an ImpressionTask runs, and message 20 follows after duration
            // seconds if duration is positive (15 gives 15000 ms), after 10 s if it is negative,
            // and not at all if it is 0.
            case 19:
                removeMessages(19);
                if (!VideoActivity.isClosing(activity)) {
                    if (!VideoActivity.isOverlayVisible(activity)
                            && !VideoActivity.getPlayController(activity).isChannelPopupShowing()
                            && !VideoActivity.getPlayController(activity).isOAuthShowing()
                            && !VideoActivity.getPlayController(activity).isMenuShowing()
                            && !VideoActivity.getPlayController(activity).isLoginPanelShowing()
                            && !VideoActivity.getPlayController(activity).isSharePanelShowing()
                            && VideoActivity.showImageAd(activity, VideoActivity.getAdData(activity))) {
                        if (VideoActivity.getAdData(activity) != null) {
                            new ImpressionTask(activity, (byte) 0).execute(VideoActivity.getAdData(activity));
                            if (VideoActivity.getAdData(activity).duration > 0) {
                                sendEmptyMessageDelayed(20, VideoActivity.getAdData(activity).duration * 1000);
                            } else if (VideoActivity.getAdData(activity).duration < 0) {
                                sendEmptyMessageDelayed(20, 10000L);
                            }
                        }
                    } else {
                        Log.e("VideoActivity", "the advertisement can't be displayed");
                        sendEmptyMessageDelayed(18, 10000L);
                    }
                }
                break;
            // Once the overlay is gone, the current item and the ad view's data are cleared,
            // refreshAd runs and 18 starts the next cycle. While the overlay is still visible the
            // check repeats after duration seconds, or after 10 s for 0 and below, unlike case 19,
            // where 0 schedules nothing.
            case 20:
                removeMessages(20);
                if (!VideoActivity.isClosing(activity)) {
                    if (VideoActivity.isOverlayVisible(activity)) {
                        if (VideoActivity.getAdData(activity).duration > 0) {
                            sendEmptyMessageDelayed(20, VideoActivity.getAdData(activity).duration * 1000);
                        } else {
                            sendEmptyMessageDelayed(20, 10000L);
                        }
                    } else {
                        VideoActivity.setCurrentItem(activity, null);
                        VideoActivity.getAdView(activity).setAdData(null);
                        activity.refreshAd();
                        sendEmptyMessage(18);
                    }
                }
                break;
            case 21: {
                // 试用到期, 显示购买界面
                removeMessages(21);
                // The ready flag is set before the pay URL overlay appears, which turns any
                // pending message 16 into a no-op.
                VideoActivity.setReady(activity, true);
                String url = activity.getString(R.string.HOST_PAY_URL);
                VideoActivity.showOverlay(activity, url);
                break;
            }
            case 22: {
                removeMessages(22);
                new BuyCheckTask(activity, (byte) 0).execute();
                break;
            }
            case 23: {
                // In play mode 0, message 16 is armed for 60 seconds; PlayCheckTask starts in
                // every mode.
                if (VideoActivity.getPlayMode(activity) == 0) {
                    VideoActivity.getHandler(activity).sendEmptyMessageDelayed(16, 60000L);
                }
                new PlayCheckTask(activity, (byte) 0).execute();
                break;
            }
            case 24:
                removeMessages(24);
                // Runs the same checks as case 19, here for a text ad. showTextAd is called before
                // the null check on the current item, so it can receive null. showSeconds follows
                // the duration rule: a positive value schedules 25 after that many seconds, a
                // negative one after 10 s, and 0 schedules nothing.
                if (!VideoActivity.isClosing(activity)
                        && !VideoActivity.isOverlayVisible(activity)
                        && !VideoActivity.getPlayController(activity).isChannelPopupShowing()
                        && !VideoActivity.getPlayController(activity).isOAuthShowing()
                        && !VideoActivity.getPlayController(activity).isMenuShowing()
                        && !VideoActivity.getPlayController(activity).isLoginPanelShowing()
                        && !VideoActivity.getPlayController(activity).isSharePanelShowing()
                        && VideoActivity.showTextAd(activity, VideoActivity.getCurrentItem(activity))
                        && VideoActivity.getCurrentItem(activity) != null) {
                    new ImpressionTask(activity, (byte) 0).execute(VideoActivity.getCurrentItem(activity));
                    if (VideoActivity.getCurrentItem(activity).showSeconds > 0) {
                        sendEmptyMessageDelayed(25, VideoActivity.getCurrentItem(activity).showSeconds * 1000);
                    } else if (VideoActivity.getCurrentItem(activity).showSeconds < 0) {
                        sendEmptyMessageDelayed(25, 10000L);
                    }
                }
                break;
            // Ends the text ad started in case 24 by clearing the current item and dismissing the
            // overlay.
            case 25:
                removeMessages(25);
                if (!VideoActivity.isClosing(activity)) {
                    VideoActivity.setCurrentItem(activity, null);
                    VideoActivity.dismissOverlay(activity);
                }
                break;
            case 1000:
                if (VideoActivity.getController(activity) != null) {
                    VideoActivity.getController(activity).showBackButton();
                }
                break;
            case 1009:
                VideoActivity.getVideoView(activity).start();
                break;
            case 10008:
                VideoActivity.getVideoView(activity).pause();
                break;
            case 65536:
                VideoActivity.getRootLayout(activity).invalidate();
                break;
            case 200033:
                removeMessages(200033);
                if (VideoActivity.getPlayController(activity) != null) {
                    VideoActivity.getPlayController(activity).setActive(true);
                }
                break;
            // Starts the status-check and float-ad tasks, hides the controller and restores the
            // music volume saved by case 12, playing the volume sound.
            case 200034: {
                removeMessages(200034);
                new StatusCheckTask(activity, (byte) 0).execute();
                new FloatAdTask(activity, (byte) 0).execute();
                if (VideoActivity.getController(activity) != null) {
                    VideoActivity.getController(activity).hide();
                }
                // 恢复保存的音量
                VideoActivity.disableVolumeRestore(activity);
                AudioManager audioService = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                audioService.setStreamVolume(AudioManager.STREAM_MUSIC,
                        VideoActivity.getSavedVolume(activity), AudioManager.FLAG_PLAY_SOUND);
                // The play controller is shown, with its hide scheduled, only when both
                // controllers exist, the controller is hidden and no overlay is visible.
                if (VideoActivity.getPlayController(activity) != null && VideoActivity.getController(activity) != null
                        && !VideoActivity.getController(activity).isShowing()
                        && !VideoActivity.isOverlayVisible(activity)) {
                    VideoActivity.getPlayController(activity).show();
                    VideoActivity.getPlayController(activity).scheduleHide();
                }
                break;
            }
            default:
                break;
        }
    }
}
