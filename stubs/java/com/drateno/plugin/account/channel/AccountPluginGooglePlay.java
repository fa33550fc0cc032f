/*
 * Stand-in for the Google Play Games sign-in / game-services SDK behind the "GooglePlay" account
 * plugin (loaded by AccountPluginFactory as AccountPlugin<code>). No Google service is reached:
 * sign-in gives a player id derived from the device id and a fresh token per sign-in;
 * leaderboard scores, achievements with steps and cloud saves are kept in this object's memory;
 * capture is available to a signed-in player. Every answer goes through the given callback on the
 * UI thread.
 */
package com.drateno.plugin.account.channel;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drateno.android.sdk.utils.YDeviceIDUtils;
import com.drateno.plugin.account.AccountPluginCallback;
import com.drateno.plugin.account.Yodo1AccountPluginBase;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.YLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AccountPluginGooglePlay extends Yodo1AccountPluginBase {

    private boolean signedIn;
    private String playerId;
    private String token;
    private final Map<String, Long> scores = new HashMap<String, Long>();
    private final Map<String, Integer> achievementSteps = new HashMap<String, Integer>();
    private final Set<String> unlockedAchievements = new HashSet<String>();
    private final Map<String, String> cloud = new HashMap<String, String>();

    @Override
    public boolean hasSupport() {
        return true;
    }

    /**
     * Signs in silently: state 1 with {"uid","token","extra"}. Changing account signs out first,
     * so the new sign-in gets a new token.
     */
    @Override
    public void login(Activity activity, boolean changeAccount, String extra, AccountPluginCallback callback) {
        if (changeAccount) {
            signedIn = false;
        }
        if (!signedIn) {
            playerId = "g" + MD5EncodeUtil.MD5Encode("GooglePlay:" + YDeviceIDUtils.getDeviceId(activity)).substring(0, 20);
            token = UUID.randomUUID().toString().replace("-", "");
            signedIn = true;
        }
        String result = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put("uid", playerId);
            obj.put("token", token);
            obj.put("extra", extra == null ? "" : extra);
            result = obj.toString();
        } catch (Exception e) {
            YLog.e("AccountPluginGooglePlay, login " + e);
        }
        YLog.d("AccountPluginGooglePlay, signed in, uid = " + playerId);
        answer(callback, 1, 0, result);
    }

    @Override
    public void logout(Activity activity, AccountPluginCallback callback) {
        signedIn = false;
        token = null;
        answer(callback, 1, 0, "");
    }

    @Override
    public boolean isLoggin(Context context) {
        return signedIn;
    }

    /**
     * A leaderboard keeps the player's best score.
     */
    @Override
    public void updateScore(Activity activity, String leaderboardId, long score) {
        if (!signedIn) {
            return;
        }
        Long best = scores.get(leaderboardId);
        if (best == null || score > best) {
            scores.put(leaderboardId, score);
        }
    }

    /**
     * steps > 0 sets the achievement's progress to at least that many steps (it never goes
     * back); steps <= 0 (the one-argument unlock passes -1) unlocks it outright.
     */
    @Override
    public void achievementsUnlock(Activity activity, String achievementId, int steps) {
        if (!signedIn) {
            return;
        }
        if (steps > 0) {
            Integer current = achievementSteps.get(achievementId);
            if (current == null || steps > current) {
                achievementSteps.put(achievementId, steps);
            }
        } else {
            unlockedAchievements.add(achievementId);
        }
    }

    /**
     * Answers a JSON array of {"id","steps","unlocked"}, one entry per achievement touched.
     */
    @Override
    public void getAchievementSteps(Activity activity, AccountPluginCallback callback) {
        if (!signedIn) {
            answer(callback, 0, 0, "");
            return;
        }
        Set<String> ids = new HashSet<String>(achievementSteps.keySet());
        ids.addAll(unlockedAchievements);
        JSONArray array = new JSONArray();
        try {
            for (String id : ids) {
                JSONObject obj = new JSONObject();
                obj.put("id", id);
                Integer steps = achievementSteps.get(id);
                obj.put("steps", steps == null ? 0 : steps);
                obj.put("unlocked", unlockedAchievements.contains(id));
                array.put(obj);
            }
        } catch (Exception e) {
            YLog.e("AccountPluginGooglePlay, getAchievementSteps " + e);
        }
        answer(callback, 1, 0, array.toString());
    }

    @Override
    public void saveToCloud(Context context, String key, String value) {
        if (!signedIn) {
            YLog.e("AccountPluginGooglePlay, saveToCloud: not signed in");
            return;
        }
        cloud.put(key, value);
    }

    /**
     * State 1 with the saved value; state 0 when not signed in or nothing is saved under key.
     */
    @Override
    public void loadToCloud(Context context, String key, AccountPluginCallback callback) {
        if (signedIn && cloud.containsKey(key)) {
            answer(callback, 1, 0, cloud.get(key));
        } else {
            answer(callback, 0, 0, "");
        }
    }

    /**
     * Screen capture is available to a signed-in player.
     */
    @Override
    public boolean isCaptureSupported(Activity activity) {
        return signedIn;
    }

    /** Best score on a leaderboard, null if none was posted. */
    public Long getScore(String leaderboardId) {
        return scores.get(leaderboardId);
    }

    private void answer(final AccountPluginCallback callback, final int state, final int errorCode, final String result) {
        if (callback == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onResult(state, errorCode, result);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(state, errorCode, result);
                }
            });
        }
    }
}
