/*
 * Maps the channel code "CT" to the Telecom3C basic and pay adapter classes; it does not override
 * the UI adapter lookup.
 */
package com.drateno.sdk.channel;

import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.basic.BasicAdapterTelecom3C;
import com.drateno.sdk.pay.PayAdapterTelecom3C;

public class ChannelAdapterCT extends ChannelAdapterBase {

    @Override
    public String getChannelCode() {
        return "CT";
    }

    @Override
    public Class<?> getBasicAdapterClass() {
        return BasicAdapterTelecom3C.class;
    }

    @Override
    public Class<?> getPayAdapterClass() {
        return PayAdapterTelecom3C.class;
    }
}
