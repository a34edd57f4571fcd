/*
 * Fetches the channel's floating advert off the main thread and stores it on the shared
 * ChannelAdvertController. The platform name configured for the current dispatch state picks the
 * source: "GALMEVEL" reads a locally saved ad, and "RLM" calls the remote API and parses its JSON
 * into a FloatingAd. pendingCount records which source ran, 1 for local and 2 for remote.
 * Afterwards a remote result is saved through the config manager, and any loaded ad sends message
 * 200033 to the controller's handler.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.URLUtil;

import galmevel.ad.ChannelAdvertController;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdvertFetchTask extends AsyncTask {
    final ChannelAdvertController controller;

    private AdvertFetchTask(ChannelAdvertController channelAdvertController) {
        this.controller = channelAdvertController;
    }

    AdvertFetchTask(ChannelAdvertController channelAdvertController, byte b) {
        this(channelAdvertController);
    }

    protected final Object doInBackground(Object[] objArr) {
        return fetchAdvert();
    }

    protected final void onPostExecute(Object obj) {
        super.onPostExecute((Void) obj);
        // Only a remote fetch (pendingCount 2) is saved, so a locally loaded ad is not written
        // back.
        if (controller.pendingCount == 2 && controller.context != null && controller.adList != null) {
            AdConfigManager.getInstance().saveAd(controller.adList);
        }
        if (controller.adList != null) {
            controller.handler.sendEmptyMessage(200033);
        }
    }

    private Void fetchAdvert() {
        // A positive dispatchState becomes its decimal string; zero or a negative value gives an
        // empty string for the platform lookup.
        String str2 = ((controller.dispatchState > 0 && controller.dispatchState != 0) ? String.valueOf(controller.dispatchState) : "");
        AdConfigManager a = AdConfigManager.getInstance();
        Context context = controller.context;
        String a2 = a.getAdPlatform(String.valueOf(str2));
        // Any other platform name, or null, leaves adList and pendingCount unchanged.
        if (a2 != null && a2.equals("GALMEVEL")) {
            controller.adList = AdConfigManager.getInstance().getAd(controller.channelId, "GALMEVEL");
            controller.pendingCount = 1;
        } else if (a2 != null && a2.equals("RLM")) {
            try {
                String valueOf = String.valueOf(controller.channelId);
                FloatingAd floatingAd;
                if (valueOf == null) {
                    floatingAd = null;
                } else {
                    JSONObject object = AdApi.fetchFloating(valueOf, controller.context, controller.advertSource);
                    // A null response and a CODE other than SUCCESS both raise AdException, which
                    // is caught below.
                    if (object == null) {
                        throw new AdException(null);
                    }
                    if (!object.getString("CODE").equals("SUCCESS")) {
                        throw new AdException(object.toString());
                    }
                    JSONObject data = object.getJSONObject("DATA");
                    if (data != null) {
                        floatingAd = new FloatingAd();
                        floatingAd.statisticUrl = data.getString("STATISTURL");
                        floatingAd.adUrl = data.getString("ICON");
                        // THIRDAPI, THIRDSTA and THIRDCLICK are optional. The other keys are read
                        // with getString, which throws JSONException when a key is absent.
                        if (data.has("THIRDAPI")) {
                            floatingAd.thirdApiUrl = data.getString("THIRDAPI");
                        }
                        if (data.has("THIRDSTA")) {
                            floatingAd.thirdSta = data.getString("THIRDSTA");
                        }
                        if (data.has("THIRDCLICK")) {
                            floatingAd.thirdClick = data.getString("THIRDCLICK");
                        }
                        if (floatingAd.adUrl != null) {
                            // The file name is guessed from the icon URL.
                            floatingAd.name = URLUtil.guessFileName(floatingAd.adUrl, null, null);
                        }
                        floatingAd.adLocationUrl = data.getString("LOCATION");
                        // For an ENDTIME of "3600", the end time is 3,600,000 ms past the current
                        // clock.
                        String endTime = data.getString("ENDTIME");
                        // ENDTIME is given in seconds from now
                        floatingAd.endTime = System.currentTimeMillis() + Long.parseLong(endTime) * 1000L;
                        // The numeric channel id becomes the ad id.
                        floatingAd.id = Integer.parseInt(valueOf);
                        floatingAd.type = 2;
                        floatingAd.params = data.getString("PARAMS");
                        String frequency = data.getString("FREQUENCY");
                        if (frequency != null) {
                            // format "count:interval"
                            String[] parts = frequency.split(":");
                            // FREQUENCY "3:600" gives a max size of 3 and a frequency time of 600.
                            // A value without exactly one colon leaves both unset, and non-numeric
                            // parts throw NumberFormatException.
                            if (parts != null && parts.length == 2) {
                                floatingAd.frequencyMaxSize = Integer.parseInt(parts[0]);
                                floatingAd.frequencyTime = Long.parseLong(parts[1]);
                            }
                        }
                    } else {
                        floatingAd = null;
                    }
                }
                controller.adList = floatingAd;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (JSONException e2) {
                e2.printStackTrace();
            } catch (AdException e3) {
                e3.printStackTrace();
            }
            controller.pendingCount = 2;
        }
        return null;
    }
}
