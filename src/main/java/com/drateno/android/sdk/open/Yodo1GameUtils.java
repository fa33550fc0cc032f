package com.drateno.android.sdk.open;

import android.app.Activity;
import android.content.Context;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.utils.YDeviceIDUtils;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

public class Yodo1GameUtils {

    /**
     * @return the SDK config value, "" when the key is absent
     */
    public static String getConfigParameter(String key) {
        String value = Yodo1PropertiesUtils.getInstance().getBasicConfigValue(key);
        // Maps null to "", so callers never get null but cannot tell an absent key from an empty
        // value.
        return value == null ? "" : value;
    }

    public static String getDeviceId(Context context) {
        return YDeviceIDUtils.getDeviceId(context);
    }

    /**
     * @return the TalkingData device id; "" since this build has no TalkingData plugin
     */
    public static String getTalkingDataDeviceId(Activity activity) {
        return "";
    }

    public static String getChannelCode() {
        return Yodo1Builder.getInstance().getChannelCode();
    }
}
