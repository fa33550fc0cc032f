package com.drateno.sdk.adapter.callback;

/**
 * One result for a Unity-facing call.
 */
public interface Yodo1ResultCallback {

    /**
     * Numbered as the Unity bridge reads its replies: 0 cancel, 1 success, 2 failed.
     */
    enum ResultCode {
        /**
         * Send value(), not ordinal(); they match only while this constant order stays unchanged.
         */
        Cancel(0), Success(1), Failed(2);

        private final int value;

        ResultCode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    void onResult(ResultCode code, String msg);
}
