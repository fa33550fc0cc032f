package com.drateno.android.sdk.callback;

import com.drateno.android.sdk.entity.AdError;
import com.drateno.android.sdk.entity.AdEvent;

/**
 * 广告回调, called on the UI thread. A shown ad reports DISPLAY and ends with CLOSE (a video
 * reports FINISH before CLOSE when it was watched to the end); an ad that cannot be shown after
 * its show call returned true reports onAdError instead.
 */
public interface Yodo1AdvertCallback {

    /**
     * advertCode is the factory key of the network that raised the event. AdEvent.getName gives
     * its label.
     */
    void onEvent(AdEvent event, String advertCode);

    void onAdError(AdError error, String advertCode);
}
