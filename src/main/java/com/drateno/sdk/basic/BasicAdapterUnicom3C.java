package com.drateno.sdk.basic;

import com.drateno.sdk.adapter.function.BasicAdapterBase;

/**
 * Basic adapter for the "CU" channel. The Unicom SDK is set up by its application wrapper, which
 * Yodo1Application extends, so no lifecycle call needs handing on here.
 */
public class BasicAdapterUnicom3C extends BasicAdapterBase {
}
