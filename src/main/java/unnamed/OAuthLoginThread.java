/*
 * Finishes a login off the UI thread once the redirect has been recognized. It requests the access
 * token, caches and decodes the user's avatar (falling back to a bundled image) and saves the
 * session. For account types 1 and 2, when a network manager is set, it also sends the account
 * details to the server. It posts 306 to the controller's handler after all steps succeed, or 307
 * if a protocol, I/O or API error is thrown.
 */
package unnamed;

import android.util.Log;

import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.R;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

final class OAuthLoginThread extends Thread {
    final OAuthController owner;

    OAuthLoginThread(OAuthController owner2) {
        owner = owner2;
    }

    @Override
    public final void run() {
        super.run();
        try {
            // The token is requested before the account slot and token fields used by the later
            // steps are read.
            ApiManager.getInstance()
                    .getAccount(owner.loginType).requestToken();
            // download user's header img
            FileCacheManager cacheManager = ((GalmevelApplication)owner.context.getApplicationContext()).getRequestQueue();
            AccountSlot slot = ApiManager
                    .getInstance().getAccount(owner.loginType).account;
      
            // The avatar is saved to the file cache and then decoded from its URL; a null result
            // selects the fallback.
            cacheManager.saveToFile(slot.headUrl, slot.getFileName());
            slot.headDrawable = FileUtils.createDrawableFromUrl(slot.headUrl);
            if (slot.headDrawable == null) {
                // Fallback image: types 1 and 2 each have their own head image, and any other type
                // gets the app icon.
                int drawableRes = R.drawable.icon;
                switch (owner.loginType) {
                    case 1:
                        drawableRes = R.drawable.sina_head;
                        break;
                    case 2:
                        drawableRes = R.drawable.qq_head;
                        break;
                    default:
                        break;
                }
                slot.headDrawable = owner.context.getResources().getDrawable(
                        drawableRes);
            }
            // save session
            SocialAccountManager.getInstance().saveSession(
                    owner.loginType);

            // send account info to the server
            if (owner.loginType != 1 && owner.loginType != 2
                    || owner.requestParams == null) {
                Log.w("OAutnController", "missing network manager.");
            } else {
                // Only type 2 supplies an openId, taken from its token cast to the type-2 token
                // class; for type 1 both stay null.
                QqAccessToken token = null;
                if(owner.loginType == 2)
                {
                    token = (QqAccessToken) ApiManager.getInstance().getAccount(owner.loginType).token;
                }
                String openId = null;
                if(owner.loginType == 2)
                {
                    openId = token.openId;
                }
                ApiClient.getUserInfo(
                        owner.requestParams,
                        ApiManager.getInstance()
                                .getAccount(owner.loginType).token.token,
                        slot.screenName,
                        slot.headUrl,
                        owner.loginType,
                        slot.uid,
                        ApiManager.getInstance()
                                .getAccount(owner.loginType).token.uid,openId);
            }
            // Returning here means the 307 below is sent only after one of the caught exceptions.
            owner.handler.sendEmptyMessage(306);
            return;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GraphApiException e) {
            e.printStackTrace();
        }
        owner.handler.sendEmptyMessage(307);
    }
}
