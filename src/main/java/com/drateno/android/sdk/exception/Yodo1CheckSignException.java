package com.drateno.android.sdk.exception;

/**
 * Thrown when the app's signing digest is not listed in the basic config "check_sign".
 */
public class Yodo1CheckSignException extends Exception {

    /**
     * Takes no arguments. The message is fixed and names no digest.
     */
    public Yodo1CheckSignException() {
        super("app signature is not in check_sign");
    }
}
