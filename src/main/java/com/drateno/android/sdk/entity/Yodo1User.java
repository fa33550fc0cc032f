package com.drateno.android.sdk.entity;

import com.drateno.sdk.kit.YLog;

import org.json.JSONObject;

/**
 * 玩家信息, as the game reports it through Yodo1UserCenter.sumbitUser. Empty or zero fields mean
 * "not given"; the gender is UNKNOWN unless set.
 */
public class Yodo1User {

    /**
     * 性别
     */
    public enum Gender {

        UNKNOWN(0), MALE(1), FEMALE(2);

        private final int value;

        Gender(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private String playerId;
    private String nickName;
    private int level;
    private int age;
    /**
     * Stays UNKNOWN when the game never gives a gender.
     */
    private Gender gender = Gender.UNKNOWN;
    private String gameServerId;

    public Yodo1User(String playerId) {
        this.playerId = playerId;
    }

    /**
     * Builds a user from JSON with the keys playerId, nickName, level, age, gender (0 unknown,
     * 1 male, 2 female) and gameServerId; missing keys stay empty. Empty or invalid JSON gives null.
     */
    public static Yodo1User getUserToJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // optString gives "" for a missing key and optInt gives 0. A numeric string converts,
            // e.g. "level":"5" gives 5.
            Yodo1User user = new Yodo1User(obj.optString("playerId"));
            user.nickName = obj.optString("nickName");
            user.level = obj.optInt("level");
            user.age = obj.optInt("age");
            // A missing gender reads as 0 and matches UNKNOWN. An unmatched number such as 7
            // leaves the default UNKNOWN.
            int genderValue = obj.optInt("gender");
            for (Gender g : Gender.values()) {
                if (g.value() == genderValue) {
                    user.gender = g;
                }
            }
            user.gameServerId = obj.optString("gameServerId");
            return user;
        } catch (Exception e) {
            // The raw input is logged, so the failing text can be seen.
            YLog.e("Yodo1User, getUserToJson error, json = " + json);
            return null;
        }
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getNickName() {
        return nickName;
    }

    public int getLevel() {
        return level;
    }

    public int getAge() {
        return age;
    }

    public Gender getGender() {
        return gender;
    }

    public String getGameServerId() {
        return gameServerId;
    }
}
