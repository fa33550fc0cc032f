package com.zaldelix.zframework;

import android.support.v4.app.FragmentActivity;

/**
 * Resource loader that native code finds under ZView.LoaderJNIKey; it keeps the activity and the
 * GL view it loads resources for.
 */
public class ZResourceLoader {

    /**
     * Strong references: while this loader is reachable, so are the activity and the view.
     */
    protected FragmentActivity activity;
    protected ZView view;

    public ZResourceLoader(FragmentActivity activity, ZView view) {
        this.activity = activity;
        this.view = view;
    }
}
