/*
 * Maps the channel code "CMCC" to the class objects of its basic, pay and UI adapters; it returns
 * classes, not instances, and holds no state.
 */
package com.drateno.sdk.channel;

import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.basic.BasicAdapterCMCC;
import com.drateno.sdk.pay.PayAdapterCMCC;
import com.drateno.sdk.ui.UIAdapterCMCC;

public class ChannelAdapterCMCC extends ChannelAdapterBase {

    @Override
    public String getChannelCode() {
        return "CMCC";
    }

    @Override
    public Class<?> getBasicAdapterClass() {
        return BasicAdapterCMCC.class;
    }

    @Override
    public Class<?> getPayAdapterClass() {
        return PayAdapterCMCC.class;
    }

    @Override
    public Class<?> getUIAdapterClass() {
        // Of the three channel adapters here, only this one names a UI adapter class.
        return UIAdapterCMCC.class;
    }
}
