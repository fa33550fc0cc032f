package com.drateno.android.sdk.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Static helpers with no state of their own; only getDeviceId touches storage, through the SDK's
 * preferences.
 */
public class YDeviceIDUtils {

    private static final String KEY_DEVICE_ID = "drateno_device_id";

    /**
     * A 1, then 3 to 9, then nine more digits: exactly 11 digits with no spaces, dashes or country
     * prefix.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * A stable id of this install: the Android id, else an id made once and kept in the SDK's
     * preferences. A null context falls back to the SDK's application.
     */
    public static String getDeviceId(Context context) {
        if (context == null) {
            context = Yodo1Builder.getInstance().getApplication();
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null and "" both count as no Android id.
        if (TextUtils.isEmpty(id)) {
            id = Yodo1SharedPreferences.getString(context, KEY_DEVICE_ID);
            if (TextUtils.isEmpty(id)) {
                // 32 hex characters. It is stored, so later calls return the same value until the
                // preferences are cleared.
                id = UUID.randomUUID().toString().replace("-", "");
                Yodo1SharedPreferences.put(context, KEY_DEVICE_ID, id);
            }
        }
        return id;
    }

    /**
     * @return whether the text is a mainland China mobile number (11 digits starting 13-19)
     */
    public static boolean isMobile(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
