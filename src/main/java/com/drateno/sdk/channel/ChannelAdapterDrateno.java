package com.drateno.sdk.channel;

import com.drateno.android.sdk.adapter.function.AccountAdapterDrateno;
import com.drateno.sdk.adapter.ChannelAdapterBase;

/**
 * The publisher's own channel "Drateno": its account screen, and the default basic, pay and UI
 * adapters.
 */
public class ChannelAdapterDrateno extends ChannelAdapterBase {

    @Override
    public String getChannelCode() {
        return "Drateno";
    }

    @Override
    public Class<?> getAccountAdapterClass() {
        // Only the account adapter is replaced here; the other adapters are ChannelAdapterBase's
        // defaults.
        return AccountAdapterDrateno.class;
    }
}
