package com.drateno.sdk.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {

    @Test
    public void configKeysComeFromTheAssetAndResourcesByName() {
        Context context = RuntimeEnvironment.getApplication();
        Yodo1PropertiesUtils.getInstance().initProperties(context);
        assertEquals("CCYX_01", Yodo1PropertiesUtils.getInstance().getBasicConfigValue("CHANNEL_CODE_PUBLISH"));
        assertEquals("", Yodo1PropertiesUtils.getInstance().getBasicConfigValue("check_sign"));
        assertNull(Yodo1PropertiesUtils.getInstance().getBasicConfigValue("no_such_key"));

        assertTrue(RR.drawable(context, "icon") > 0);
        assertEquals(context.getString(com.drateno.timetravel.R.string.app_name), RR.stringTo(context, "app_name"));
        assertEquals(0, RR.layout(context, "no_such_layout"));
        assertEquals("", RR.stringTo(context, "no_such_string"));
    }
}
