/*
 * Forwards a click on the share view to the owning DetailActivity's share(), keeping a strong
 * reference to that activity.
 */
package com.ss.android.sdk.stream.activity;

import android.view.View;

class DetailClickListener implements View.OnClickListener {
    
    final DetailActivity  detailActivity;
    
    DetailClickListener(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(View v) {
        detailActivity.share();
    }

}
