package com.drateno.android.sdk.open;

import android.app.Activity;
import android.content.Context;

import com.drateno.android.sdk.callback.Yodo1AccountListener;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.entity.Yodo1User;
import com.drateno.android.sdk.helper.SdkUser;
import com.drateno.android.sdk.helper.Yodo1AccountHelper;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;

/**
 * 登录
 */
public class Yodo1UserCenter {
    /**
     * Single helper instance shared by every static method here.
     */
    private static Yodo1AccountHelper helper = Yodo1AccountHelper.getInstance();

    /**
     * 初始化登录
     *
     * @param listener 监听
     */
    public static void init(Yodo1AccountListener listener) {
        helper.setAccountListener(listener);
    }

    /**
     * 开启录制视频
     */
    public static void showRecordVideo(Activity activity,LoginType tag) {
        helper.showVideo(activity,tag);
    }

    /**
     * 判断当前渠道是否支持录制功能
     *
     * @param activity 当前activity
     * @param tag      登录标签
     * @return 是否支持
     */
    public static boolean isCaptureSupported(Activity activity,
                                             LoginType tag) {
        return helper.isCaptureSupported(activity, tag);
    }



    /**
     * 调起登录
     *
     * @param activity 上下文
     * @param tag      登录标签
     * @param extraParam 附加参数
     */
    public static boolean login(Activity activity, LoginType tag,
                                String extraParam) {
        // false marks a normal login; changeAccount calls the same helper method with true.
        return helper.login(activity, false, tag, extraParam);
    }

    /**
     * 默认调起渠道账号登录
     *
     * @param activity 上下文
     * @param extraParam 附加参数
     */
    public static boolean login(Activity activity, String extraParam) {
        // Same as the tagged overload, with the tag fixed to LoginType.Channel.
        return helper.login(activity, false, LoginType.Channel, extraParam);
    }

    /**
     * 调起切换账号
     *
     * @param activity 上下文
     * @param tag      登录标签
     * @param extraParam 附加参数
     */
    public static boolean changeAccount(Activity activity, LoginType tag,
                                        String extraParam) {
        // Same helper login path as login(), with the account-switch flag set to true.
        return helper.login(activity, true, tag, extraParam);
    }


    /**
     * 登出
     *
     * @param activity 上下文
     */
    public static void logout(Activity activity) {
        helper.logout(activity);
    }

    /**
     * UserCenter用户信息上报
     *
     * @param activity activity
     * @param user     user
     */
    public static void sumbitUser(Activity activity, Yodo1User user) {
        helper.submitUser(activity,user);
    }

    /**
     * 游戏服务 打开指定排行榜（需要提供id）
     *
     * @param activity 上下文
     */
    public static boolean openAssignLeaderboards(Activity activity, String leaderboardId) {
        return helper.openAssignLeaderboards(activity, leaderboardId);
    }

    /**
     * 游戏服务 打开所有排行榜
     *
     * @param activity 上下文
     */
    public static boolean openLeaderboards(Activity activity) {
        return helper.openLeaderboards(activity);
    }

    /**
     * 游戏服务 上报排行榜
     *
     * @param activity 上下文
     */
    public static boolean updateScore(Activity activity, String leaderboardId, long score) {
        return helper.updateScore(activity, leaderboardId, score);
    }

    /**
     * 游戏服务 成就解锁
     *
     * @param activity 上下文
     * @param id       成就id
     */
    public static boolean achievementsUnlock(Activity activity, String id) {
        // Without a progress value, -1 is passed to the helper; the three-argument overload
        // forwards the caller's value.
        return helper.achievementsUnlock(activity, id, -1);
    }

    /**
     * 游戏服务 成就解锁
     *
     * @param activity 上下文
     * @param id       成就id
     */
    public static boolean achievementsUnlock(Activity activity, String id, int progress) {
        return helper.achievementsUnlock(activity, id, progress);
    }

    /**
     * 游戏服务 打开成就
     *
     * @param activity 上下文
     */
    public static boolean achievementsOpen(Activity activity) {
        return helper.achievementsOpen(activity);
    }

    /**
     * 游戏服务 获取成就进度
     *
     * @param activity 上下文
     * @param callback 回调
     */
    public static boolean getAchievementSteps(Activity activity, Yodo1ResultCallback callback) {
        return helper.getAchievementSteps(activity, callback);
    }

    /**
     * SDK存盘功能    保存数据到云端
     */
    public static void saveToCloud(Context context, String key, String value) {
        helper.saveToCloud(context, key, value);
    }

    /**
     * SDK存盘功能    从云端加载数据
     */
    public static void loadToCloud(Context context, String key, Yodo1ResultCallback callback) {
        helper.loadToCloud(context, key, callback);
    }

    /**
     * 使用 Drateno 账号登录
     *
     * @param username 用户名
     * @param password 密码
     */
    public static void loginDrateno(String username, String password) {
        // false marks a normal login; changeAccountDrateno passes true through the same helper call.
        helper.loginDrateno(username, password, false);
    }


    /**
     * 切换 Drateno 账号
     *
     * @param username 用户名
     * @param password 密码
     */
    public static void changeAccountDrateno(String username, String password) {
        helper.loginDrateno(username, password, true);
    }


    /**
     * Guest用户转Uid
     *
     * @param context  上下文
     * @param uid      uid
     * @param callback 回调
     */
    public static void guestUserConvertTransfer(Context context, String uid, Yodo1ResultCallback callback) {
        // Same signature as guestUserConvertReplace, but routed to a different helper method.
        helper.guestUserConvertTransfer(context, uid, callback);
    }

    /**
     * Guest用户转Uid
     *
     * @param context  上下文
     * @param uid      uid
     * @param callback 回调
     */
    public static void guestUserConvertReplace(Context context, String uid, Yodo1ResultCallback callback) {
        helper.guestUserConvertReplace(context, uid, callback);
    }


    /**
     * 判断用户是否登录成功
     *
     * @return true 表示已登录
     */
    public static boolean isLogin() {
        // Dereferences helper.getUser() directly; this is the same object that getUser() below
        // returns.
        return helper.getUser().isLogin();
    }

    /**
     * 判断用户登录的是否是渠道账号
     *
     * @return true 表示渠道账号
     */
    public static boolean isLoginByChannel(Context context) {
        return helper.isLoginByChannel(context);
    }


    public static boolean hasSupport() {
        return helper.hasSupport();
    }


    /** 获取当前用户
     *
     * @return 当前用户
     */
    public static SdkUser getUser() {
        return helper.getUser();
    }
}
