// Stand-in for the China Telecom (Egame) billing SDK's pay listener (the vendor SDK can't be had
// here); EgamePay calls exactly one of these per pay.
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {
    void paySuccess(Map<String, String> params);

    void payFailed(Map<String, String> params, int errorInt);

    void payCancel(Map<String, String> params);
}
