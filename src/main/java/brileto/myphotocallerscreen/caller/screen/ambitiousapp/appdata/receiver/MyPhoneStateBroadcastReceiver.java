package brileto.myphotocallerscreen.caller.screen.ambitiousapp.appdata.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import brileto.myphotocallerscreen.caller.screen.ambitiousapp.appdata.activity.IncomingCallActivity;

/**
 * Opens the call screen when the phone rings and closes it once the call is answered or ends.
 * HomeActivity's switch enables or disables this component.
 */
public class MyPhoneStateBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            Intent callScreen = new Intent(context, IncomingCallActivity.class);
            callScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            callScreen.putExtra("incoming_number", intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
            context.startActivity(callScreen);
        } else if (IncomingCallActivity.isShowing && IncomingCallActivity.instance != null) {
            // OFFHOOK or IDLE: the call was answered or is over. The screen clears its flags when
            // it is destroyed.
            IncomingCallActivity.instance.finish();
        }
    }
}
