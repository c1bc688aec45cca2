package com.ss.android.common.app;

import android.support.v4.app.Fragment;

/**
 * A fragment that knows whether it is resumed and whether its views still exist.
 */
public class BaseFragment extends Fragment {
    private boolean mActive;

    @Override
    public void onResume() {
        super.onResume();
        mActive = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mActive = false;
    }

    public boolean isActive() {
        return mActive;
    }

    /**
     * False once the activity is gone or finishing or the view is destroyed; check it before
     * touching views from a late callback.
     */
    public boolean isViewValid() {
        return getActivity() != null && !getActivity().isFinishing() && getView() != null;
    }
}
