/*
 * Maps the channel code "CU" to the Unicom3C basic and pay adapter classes, returning class
 * objects only; like the CT mapping it does not override the UI adapter lookup.
 */
package com.drateno.sdk.channel;

import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.basic.BasicAdapterUnicom3C;
import com.drateno.sdk.pay.PayAdapterUnicom3C;

public class ChannelAdapterCU extends ChannelAdapterBase {

    @Override
    public String getChannelCode() {
        return "CU";
    }

    @Override
    public Class<?> getBasicAdapterClass() {
        return BasicAdapterUnicom3C.class;
    }

    @Override
    public Class<?> getPayAdapterClass() {
        return PayAdapterUnicom3C.class;
    }

}
