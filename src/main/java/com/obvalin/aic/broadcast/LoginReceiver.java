/*
 * Receives a broadcast and hands control to a private dialog method whose body is empty; the
 * constructor keeps the given Context in a field.
 */
package com.obvalin.aic.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LoginReceiver extends BroadcastReceiver {

    private Context mContext;

    public LoginReceiver(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        showUpdateDialog();
    }

    private void showUpdateDialog() {
    }

}
