/*
 * Passes a text message inside the app by broadcast. send puts it in the msg extra of an ACTION
 * intent limited to the app's own package, and a registered MyBroadcast hands it to its Message
 * callback. Registering with a filter for ACTION is up to the caller.
 */
package com.draronix.basic.utils.brodcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用内广播：把 Intent 中的 "msg" 交给 Message.getMsg
 */
public class MyBroadcast extends BroadcastReceiver {
    public static final String ACTION = "com.draronix.MY_BROADCAST";
    private Message message;

    public MyBroadcast(Message message) {
        this.message = message;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getStringExtra("msg");
        // Intents without a msg string, and receivers built with a null callback, are ignored.
        if (message != null && msg != null) {
            message.getMsg(msg);
        }
    }

    /**
     * 发送一条应用内消息
     */
    public static void send(Context context, String msg) {
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()).putExtra("msg", msg));
    }

    public interface Message {
        void getMsg(String message);
    }
}
