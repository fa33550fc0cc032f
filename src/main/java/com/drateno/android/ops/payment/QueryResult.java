package com.drateno.android.ops.payment;

/**
 * What the ops server said about an order, as the pay loops act on it.
 */
public enum QueryResult {
    /** No answer from the server: try again. */
    NET_ERROR,
    /** The order is not paid yet: keep polling. */
    CONTINUE_LOOP,
    /** The order is paid (or the local order was accepted as paid). */
    STOP_LOOP_SUCCESSFUL,
    /** The order is paid and its goods have already been delivered. */
    STOP_LOOP_SUCCESSFUL_SYNCHRO,
    /** The server refused: e.g. it does not know the order. */
    STOP_LOOP_FAILED,
    /** The server's answer could not be read (HTTP error or no JSON). */
    STOP_LOOP_UNKNOWN
}
