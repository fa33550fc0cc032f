package com.drateno.android.ops.payment;

/**
 * Receives the state of an order, with the server's reply text, on the UI thread.
 */
public interface SyncPayResultListener {

    void callBack(QueryResult queryResult, String extra);
}
