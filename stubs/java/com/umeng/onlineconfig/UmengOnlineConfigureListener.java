// Stand-in for the Umeng online config SDK's listener (com.umeng.onlineconfig.UmengOnlineConfigureListener).
package com.umeng.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {

    /** Called with all online parameters after updateOnlineConfig; data is never null. */
    void onDataReceived(JSONObject data);
}
