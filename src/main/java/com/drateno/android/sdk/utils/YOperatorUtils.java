/*
 * Maps the operator code string that TelephonyManager.getSimOperator reports for the SIM to a
 * channel id. Each of three fixed groups of codes gives 1, 2 or 4.
 */
package com.drateno.android.sdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class YOperatorUtils {

    /**
     * @return the SIM's operator: 1 China Mobile (CMCC), 2 China Telecom (CT), 4 China Unicom (CU),
     * 0 no SIM or another operator
     */
    public static int getOperatorChannelId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service the operator stays null, and the check below returns 0.
        String operator = tm == null ? null : tm.getSimOperator();
        if (operator == null) {
            return 0;
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46007":
            case "46008":
                return 1;
            case "46003":
            case "46005":
            case "46011":
                return 2;
            case "46001":
            case "46006":
            case "46009":
                return 4;
            // An empty string, which can be reported when no SIM is ready, lands here as well, as
            // does any code outside the three groups.
            default:
                return 0;
        }
    }
}
