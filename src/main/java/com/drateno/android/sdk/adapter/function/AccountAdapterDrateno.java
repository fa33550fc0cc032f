/*
 * Account adapter that reports support and handles login by opening Yodo1AccountActivity from the
 * given activity.
 */
package com.drateno.android.sdk.adapter.function;

import android.app.Activity;
import android.content.Intent;

import com.drateno.android.sdk.view.account.Yodo1AccountActivity;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.function.AccountAdapterBase;

public class AccountAdapterDrateno extends AccountAdapterBase{

    @Override
    public boolean hasSupport() {
        return true;
    }

    @Override
    public void login(Activity activity, boolean isChange, String params, ChannelSDKLoginCallback callback) {
        // isChange, params and callback are not used here, so no login result reaches the callback
        // from this method.
        Intent intent = new Intent(activity, Yodo1AccountActivity.class);
        activity.startActivity(intent);
    }
}
