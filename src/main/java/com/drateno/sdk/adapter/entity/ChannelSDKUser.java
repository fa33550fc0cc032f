/*
 * Mutable holder for a player's ids, nickname, server, third-party token and uid, gender, age and
 * level. Callers fill it through setters and pass it to an account adapter's submitUser.
 */
package com.drateno.sdk.adapter.entity;

/**
 * The player as the channel adapters see it.
 */
public class ChannelSDKUser {
    private String uid;
    private String nickName;
    private String gameServerId;
    private String thirdpartyToken;
    private String thirdpartyUid;
    /**
     * An int that is never set stays 0, so a missing gender, age or level arrives as 0.
     */
    private int gender;
    private int age;
    private int level;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public void setThirdpartyToken(String thirdpartyToken) {
        this.thirdpartyToken = thirdpartyToken;
    }

    public void setThirdpartyUid(String thirdpartyUid) {
        this.thirdpartyUid = thirdpartyUid;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
