package com.zaldelix.zframework;

import android.support.v4.app.FragmentActivity;

/**
 * "Rate the app" service that native code finds under ZView.ReviewRequestJNIKey.
 */
public class ZReviewRequest {

    /**
     * Both references stay reachable for as long as this object is.
     */
    protected FragmentActivity activity;
    protected ZView view;

    public ZReviewRequest(FragmentActivity activity, ZView view) {
        this.activity = activity;
        this.view = view;
    }
}
