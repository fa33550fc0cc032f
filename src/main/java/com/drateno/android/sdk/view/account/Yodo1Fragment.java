package com.drateno.android.sdk.view.account;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base of the pages hosted by Yodo1AccountActivity. {@link #activity} is the host, kept from
 * onAttach so that callbacks arriving later can still reach it.
 */
public abstract class Yodo1Fragment extends Fragment {

    /**
     * Null before onAttach, and also when the context is not an Activity.
     */
    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity host is kept; any other context leaves the field as it was.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    /**
     * Leaves this page and returns to the host's previous page.
     */
    public abstract void onBack(Activity activity);
}
