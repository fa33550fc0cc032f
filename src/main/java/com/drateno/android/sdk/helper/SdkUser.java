/*
 * Mutable record of one user's login state and profile: player and OPS identifiers, third-party
 * UID and token, source, nickname, level, age, gender and game server. Every field has a plain
 * getter and setter, except thirdpartyChannel, which is set by parsing the integer "channel" from
 * a JSON string. Until set, fields hold Java defaults: false, 0 or null. The constants give the
 * integer codes for login channels and genders.
 */
package com.drateno.android.sdk.helper;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 登录用户
 */
public class SdkUser {

    /** 未指定 */
    public static final int CONST_CHANNEL_UNKNOWN = 0;

    /** 微信登录 */
    public static final int CONST_CHANNEL_WECHAT = 1;

    /** QQ登录 */
    public static final int CONST_CHANNEL_QQ = 2;

    /** QQ大厅 */
    public static final int CONST_CHANNEL_QQ_HALL = 4;

    /** 新浪微博 */
    public static final int CONST_CHANNEL_SINA_WEIBO = 5;

    /** 用户女性 */
    public static final int CONST_GENDER_FEMALE = 2;

    /** 用户男性 */
    public static final int CONST_GENDER_MALE = 1;

    /** 当前是否是新注册用户 */
    private boolean isNewUser;

    /** 用户是否处于已登录状态 */
    private boolean isLogin;

    /** 用户玩家ID */
    private String playerId;

    /** OPS UID */
    private String opsUid;

    /** OPS TOKEN */
    private String opsToken;

    /** 第三方UID */
    private String thirdpartyUid;

    /** 第三方TOKEN */
    private String thirdpartyToken;

    /** 渠道 */
    private String from;

    /** 昵称 */
    private String nickName;

    /** 等级 */
    private int level;

    /** 年龄 */
    private int age;

    /** 性别 */
    private int gender;

    /**
     * Stored as given, with no format check.
     */
    private String gameServerId;

    /**
     * 第三方登录渠道 {@link #CONST_CHANNEL_WECHAT}:微信登录,
     * {@link #CONST_CHANNEL_QQ}:QQ登录, {@link #CONST_CHANNEL_QQ_HALL}:QQ大厅,
     * {@link #CONST_CHANNEL_SINA_WEIBO}:新浪微博
     */
    private int thirdpartyChannel;

    public boolean isNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(boolean flag) {
        isNewUser = flag;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean flag) {
        isLogin = flag;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getOpsUid() {
        return opsUid;
    }

    public void setOpsUid(String uid) {
        opsUid = uid;
    }

    public String getOpsToken() {
        return opsToken;
    }

    public void setOpsToken(String token) {
        opsToken = token;
    }

    public String getThirdpartyUid() {
        return thirdpartyUid;
    }

    public void setThirdpartyUid(String uid) {
        thirdpartyUid = uid;
    }

    public String getThirdpartyToken() {
        return thirdpartyToken;
    }

    public void setThirdpartyToken(String token) {
        thirdpartyToken = token;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getThirdpartyChannel() {
        return thirdpartyChannel;
    }

    /**
     * Expects JSON object text such as {"channel":2}, which sets the QQ code 2. Null or empty text
     * leaves the current value unchanged. Text that is not a JSON object prints a stack trace and
     * also leaves it unchanged.
     */
    public void setThirdpartyChannel(String extra) {
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject json = new JSONObject(extra);
                // optInt returns 0 when "channel" is missing or cannot be read as a number, which
                // resets the value to CONST_CHANNEL_UNKNOWN.
                thirdpartyChannel = json.optInt("channel");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
