package com.drateno.plugin.account;

/**
 * Result of an account plugin call: state 1 ok, 2 cancel, anything else failed.
 */
public interface AccountPluginCallback {

    /**
     * After a successful login, result holds the JSON described on Yodo1AccountPluginBase.login.
     */
    void onResult(int state, int errorCode, String result);
}
