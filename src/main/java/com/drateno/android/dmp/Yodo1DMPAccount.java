package com.drateno.android.dmp;

/**
 * The player account handed to the analytics plugins on login and on account updates.
 */
public class Yodo1DMPAccount {
    /**
     * Level value meaning "not set": plugins send no level for it.
     */
    public static final int LEVEL_UNSET = -100;

    /**
     * The fields are final, so an account is fixed once built; a level change goes through
     * setPlayerLevel instead.
     */
    private final String accountId;
    private final String accountType;
    private final int level;

    /**
     * @param accountId   the player id
     * @param accountType the channel code the player logged in through (the account's "from")
     * @param level       the player level, or LEVEL_UNSET
     */
    public Yodo1DMPAccount(String accountId, String accountType, int level) {
        // Stored as given. toAccount passes "" rather than null when an id or type is missing.
        this.accountId = accountId;
        this.accountType = accountType;
        this.level = level;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountType() {
        return accountType;
    }

    public int getLevel() {
        return level;
    }
}
