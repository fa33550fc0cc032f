/*
 * Game activity that loads the engine's native library, builds the game view, and passes
 * permission results to the framework and then to the SDK helper.
 */
package com.zaldelix.ctrtt;

import android.widget.RelativeLayout;

import com.zaldelix.zbuild.ZBuildConfig;
import com.zaldelix.zframework.ZActivity;
import com.zaldelix.zframework.ZView;
import com.zaldelix.zframework.billing.drateno.Yodo1SDKHelper;

/**
 * The game's activity: the engine library and the game's GL view.
 */
public class CTRTTActivity extends ZActivity {

    static {
        // The static block runs before any instance exists, so native methods are bound before
        // createView.
        System.loadLibrary(ZBuildConfig.library);
    }

    @Override
    protected ZView createView(RelativeLayout mainLayout) {
        return new CTRTTView(this, mainLayout);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Yodo1SDKHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
