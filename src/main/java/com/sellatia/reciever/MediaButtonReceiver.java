package com.sellatia.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.sellatia.Constant;

/**
 * Receives the headset / media buttons and passes them on to the players as app broadcasts:
 * next or fast-forward as ACTION_FORWARD15, previous or rewind as ACTION_BACK15, any other key as
 * ACTION_MEDIA_BUTTON.
 */
public class MediaButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null || event.getAction() != KeyEvent.ACTION_UP) {
            return;
        }
        String action;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                action = Constant.ACTION_FORWARD15;
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                action = Constant.ACTION_BACK15;
                break;
            default:
                action = Constant.ACTION_MEDIA_BUTTON;
                break;
        }
        Intent out = new Intent(action);
        out.setPackage(context.getPackageName());
        context.sendBroadcast(out);
    }
}
