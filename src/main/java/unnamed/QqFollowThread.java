/*
 * Follows a fixed account through the QQ client on a worker thread. It reports the outcome to the
 * panel's handler as 906 (followed), 908 (already followed) or 907 (failed).
 */
package unnamed;

import android.os.Message;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

final class QqFollowThread extends Thread {

    final LoginPanel panel;

    QqFollowThread(LoginPanel loginPanel) {
        this.panel = loginPanel;
    }

    @Override
    public final void run() {
        super.run();
        Message message = new Message();
        // Starts at the failure code, so any caught exception, including one thrown by addFriend,
        // reports 907.
        message.what = 907; // 消息码
        try {
            String str = ((QqClient) ApiManager.getInstance().getAccount(2))
                    .checkFriends("example_account");
            // The check response is parsed as JSON and data.<account name> is read as a boolean.
            // Only false leads to addFriend.
            if (!new JSONObject(str).getJSONObject("data").getBoolean("example_account")) {
                ((QqClient) ApiManager.getInstance().getAccount(2)).addFriend("example_account");
                message.what = 906; // 关注成功
            }
            else {
                message.what = 908; // 重复关注
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (QqException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The result is sent before the pending flag is cleared, so a new follow tap cannot
            // start until this result has been queued.
            this.panel.handler.sendMessage(message);
            this.panel.qqFollowPending = false;
        }
    }
}
