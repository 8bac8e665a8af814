/*
 * Started, unbound service that keeps a MyEMMessageListener registered with the chat manager while
 * the service is alive. onBind returns null, START_STICKY asks the system to recreate the service
 * after it is killed, and onDestroy removes the listener.
 */
package cn.melvirio.fenxiang.chat;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.hyphenate.chat.EMClient;

public class MyChatService extends Service {

    private MyEMMessageListener listener_msg;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The listener is created and registered on the first start command only.
        if (listener_msg == null) {
            listener_msg = new MyEMMessageListener(this);
            EMClient.getInstance().chatManager().addMessageListener(listener_msg);
        }
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removes the same listener instance that onStartCommand added.
        EMClient.getInstance().chatManager().removeMessageListener(listener_msg);
        super.onDestroy();
    }
}
