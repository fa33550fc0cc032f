package com.zaldelix.zframework.socialgamingnetwork;

/**
 * Interface for social gaming networks.
 */
public interface ZSocialGamingNetwork {

	/**
	 * Whether achievements are incremental
	 */
	public boolean isIncremental();
	
	/**
	 * Whether percent achievements are available
	 */
	public boolean isPercentTypeAvailable();
	
	/**
	 * Whether sync mode is available
	 */
	public boolean isSyncModeAvailable();
	
	/**
	 * Get state of the sign in button
	 */
	public boolean isSignInButtonNeeded();

	/**
	 * Reset achievements
	 */
	public void resetAchievements();
	
	/**
	 * Whether user is logged in SGN
	 */
	public boolean isPlayerLoggedIn();
	
	/**
	 * Whether notifications are hided
	 */
	public boolean isNotificationHided();
	
	/**
	 * Get locked achievements
	 */
	public int getLockedAchievementsCount();
	
	/**
	 * Report achievement
	 */
	public boolean reportAchievementValue(final String id, final int step);
	
	/**
	 * Report achievement
	 * 
	 * @param id		Identifier
	 * @param percent	Percent value
	 */
	public boolean reportAchievementPercent(final String id, final double percent);
	
	/**
	 * View achievements
	 */
	public void showAchievementsView();
	
	/**
	 * View leaderboards
	 */
	public void showLeaderboardsView();
	
	/**
	 * Send score to SGN
	 */
	public void reportScoreForCategory(final int score, final String lid);
	
	/**
	 * Sign in button pressed
	 */
	public void signInButtonPressed();
	
}
