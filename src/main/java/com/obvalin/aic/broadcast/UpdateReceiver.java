/*
 * Receives a broadcast and calls a private dialog method whose body is empty; the Context passed
 * to the constructor is kept in a field.
 */
package com.obvalin.aic.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateReceiver extends BroadcastReceiver {

    private Context mContext;

    public UpdateReceiver(Context context) {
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
