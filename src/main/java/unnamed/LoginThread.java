/*
 * Runs the own-account login off the UI thread with the username and password held by the
 * controller. It then posts the returned text under "error" to the panel's handler: code 900 when
 * the text equals the login_success resource, 901 otherwise.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import galmevel.player.camera.R;

final class LoginThread extends Thread {

    final WeiboLoginController controller;

    LoginThread(WeiboLoginController weibologincontroller) {
        controller = weibologincontroller;
    }

    @Override
    public final void run() {
        super.run();
        String string = CloudSync.getInstance().login(controller.panel.context,
                controller.activity.getGalmevelApp().getDeviceInfo(),
                controller.activity.getGalmevelApp().getSystemInfo(),
                controller.username, controller.password, controller.activity
                        .getGalmevelApp().getEpgLoader());
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("error", string);
        message.setData(bundle);
        if (string.equals(controller.panel.context
                .getString(R.string.login_success))) {
            message.what = 900; // 登陆成功
        }
        else {
            message.what = 901; // 登陆失败
        }
        // The handler processes the message on the looper of the thread that created the panel,
        // not on this worker.
        controller.panel.handler.sendMessage(message);
    }
}
