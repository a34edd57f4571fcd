/*
 * Follows a fixed user through the Sina client on a worker thread and maps the outcome to handler
 * codes. Success gives 903, error 20506 gives 905, the listed token codes give 909, and any other
 * failure gives 904.
 */
package unnamed;

import android.os.Message;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

final class SinaFollowThread extends Thread {

    final LoginPanel panel;

    SinaFollowThread(LoginPanel loginPanel) {
        this.panel = loginPanel;
    }

    @Override
    public final void run() {
        super.run();
        Message msg = new Message();
        try {
            ((SinaWeiboClient) ApiManager.getInstance().getAccount(1)).followUser("YOUR_WEIBO_UID");
            msg.what = 903; // 关注成功
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            msg.what = 904; // 关注失败
            // The return still runs the finally block, so 904 is sent.
            return;
        } catch (IOException e) {
            e.printStackTrace();
            msg.what = 904; // 关注失败
            return;
        } catch (SinaException e) {
            e.printStackTrace();
            // Error 20506 is treated as an existing follow, and the six codes that follow it as an
            // expired token.
            switch (e.getErrorCode()) {
            case 20506:
                msg.what = 905; // 关注重复
                break;
            case 21315:
            case 21316:
            case 21317:
            case 21319:
            case 21327:
            case 21332: // token过期
                msg.what = 909;
                break;
            default:
                msg.what = 904; // 关注失败
                break;
            }
        } finally {
            // If an unchecked exception escapes, what stays 0, which the panel's handler ignores.
            // The pending flag is cleared either way.
            this.panel.handler.sendMessage(msg);
            this.panel.sinaFollowPending = false;
        }
    }
}
